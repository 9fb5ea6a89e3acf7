package com.chinaums.pppay.net;

/**
 * The session is unknown or over (server code 11000001): the user has to start again.
 */
public class NoSessionException extends Exception {

    public NoSessionException(String message) {
        super(message);
    }
}
