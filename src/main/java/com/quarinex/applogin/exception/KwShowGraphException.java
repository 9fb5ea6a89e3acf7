/*
 * A KidException subtype whose only constructor forwards a message string to the superclass.
 */
package com.quarinex.applogin.exception;

import com.quarinex.component.function.net.KidException;

public class KwShowGraphException extends KidException {

    public KwShowGraphException(String message) {
        super(message);
    }
}
