package com.quarinex.kidsocket.exception;

/**
 * Reconnecting failed count times in a row.
 */
public class KWReconnectionException extends Exception {

    private final int count;

    public KWReconnectionException(String message, int count) {
        super(message);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
