/*
 * A KidException subtype with no members of its own, told apart only by its type.
 */
package com.quarinex.applogin.exception;

import com.quarinex.component.function.net.KidException;

public class KwPassWordNotValidException extends KidException {
}
