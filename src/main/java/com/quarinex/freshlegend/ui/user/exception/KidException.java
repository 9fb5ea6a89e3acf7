/*
 * Argument exception that can carry an integer error type, and isNetError reports whether that
 * type is one of the two codes in ERROR.
 */
package com.quarinex.freshlegend.ui.user.exception;

public class KidException extends IllegalArgumentException {

    private int errorType;

    public KidException() {
        super();
    }

    public KidException(String detailMessage) {
        super(detailMessage);
    }

    public KidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public KidException(String detailMessage, int error) {
        super(detailMessage);
        this.errorType = error;
    }

    public KidException(Throwable throwable) {
        super(throwable);
    }


    /**
     * The type stays 0 unless the message-and-int constructor sets it, so every other constructor
     * gives false here.
     */
    public boolean isNetError() {

        return (this.errorType == ERROR.NET
                || this.errorType == ERROR.PARSE);
    }

    public interface ERROR {
        int NET = 1;
        int PARSE = 2;
    }

}
