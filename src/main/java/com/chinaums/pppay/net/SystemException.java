package com.chinaums.pppay.net;

/**
 * The server refused the request: its 8-digit error code and message.
 */
public class SystemException extends Exception {

    private final String errorCode;

    public SystemException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
