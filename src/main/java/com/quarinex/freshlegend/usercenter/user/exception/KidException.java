/*
 * Unchecked argument exception that can carry an error type. isNetError is true only for the two
 * network codes in ErrorType.
 */
package com.quarinex.freshlegend.usercenter.user.exception;

public class KidException extends IllegalArgumentException {

    /**
     * Stays 0 unless the message-and-type constructor is used, and 0 matches neither network code,
     * so isNetError then returns false.
     */
    private int errorType;

    public KidException() {
        super();
    }

    public KidException(String message) {
        super(message);
    }

    public KidException(String message, Throwable cause) {
        super(message, cause);
    }

    public KidException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public KidException(Throwable cause) {
        super(cause);
    }

    public boolean isNetError() {
        return errorType == ErrorType.TYPE_NET_ERROR ||
                errorType == ErrorType.TYPE_NET_TIMEOUT;
    }

    public interface ErrorType {
        int TYPE_NET_ERROR = 1;
        int TYPE_NET_TIMEOUT = 2;
    }
}
