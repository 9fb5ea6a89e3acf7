/*
 * Supplies the error code that FLRespBaseCallback compares with a failed response's error code
 * before opening the login route.
 */
package com.quarinex.freshlegend.model.base;

public interface IBaseRespError extends FLProguardBean {

    String getReLoginCode();

}
