package com.quarinex.component.function.net;

/**
 * 网络层异常。Unchecked, because it extends IllegalArgumentException. Only the (message, errorType)
 * constructor sets errorType; the others leave it at 0, so isNetError is false.
 */
public class KidException extends IllegalArgumentException {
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

    /**
     * The type given to the (message, errorType) constructor, e.g. a server errno such as 1024.
     */
    public int getErrorType() {
        return errorType;
    }

    /**
     * True only for NET_ERROR_1 (transport) or NET_ERROR_2 (unreadable reply).
     */
    public boolean isNetError() {
        return errorType == ErrorType.NET_ERROR_1 || errorType == ErrorType.NET_ERROR_2;
    }

    public interface ErrorType {
        int NET_ERROR_1 = 1;
        int NET_ERROR_2 = 2;
    }
}
