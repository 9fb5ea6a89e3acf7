/*
 * A KidException subtype whose only constructor passes a message string to the superclass.
 */
package com.quarinex.applogin.exception;

import com.quarinex.component.function.net.KidException;

public class KwRefreshGraphicException extends KidException {

    public KwRefreshGraphicException(String message) {
        super(message);
    }
}
