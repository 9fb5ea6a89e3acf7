/*
 * An IllegalArgumentException that can carry an integer error type; isNetError tells whether that
 * type is one of the two network codes.
 */
package com.quarinex.freshlegend.app.exception;

public class KidException extends IllegalArgumentException {
    /**
     * Stays 0 unless the (message, errorType) constructor is used, so exceptions built with the
     * other constructors never count as network errors.
     */
    private int errorType;

    public KidException() {
    }

    public KidException(String s) {
        super(s);
    }

    public KidException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public KidException(String message, Throwable cause) {
        super(message, cause);
    }

    public KidException(Throwable cause) {
        super(cause);
    }

    public boolean isNetError() {
        // For example, errorType 2 gives true, while 0 or 3 gives false.
        return errorType == ErrorType.NET_ERROR_1|| errorType==ErrorType.NET_ERROR_2;
    }

    public interface ErrorType {
        int NET_ERROR_1 = 1;
        int NET_ERROR_2 = 2;
    }
}
