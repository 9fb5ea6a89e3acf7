package com.quarinex.kidsocket.exception;

/**
 * The connection went down; count is how often since the last login.
 */
public class KWInactiveException extends Exception {

    private final int count;

    public KWInactiveException(String message, int count) {
        super(message);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
