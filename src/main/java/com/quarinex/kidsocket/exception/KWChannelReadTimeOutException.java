package com.quarinex.kidsocket.exception;

/**
 * Nothing came from the server within the read timeout; count is how often in a row.
 */
public class KWChannelReadTimeOutException extends Exception {

    private final int count;

    public KWChannelReadTimeOutException(String message, int count) {
        super(message);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
