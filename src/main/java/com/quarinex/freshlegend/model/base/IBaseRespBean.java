/*
 * Contract for response beans exposing a response code, success flag and error code.
 */
package com.quarinex.freshlegend.model.base;

public interface IBaseRespBean {

    String getRespCode();

    boolean isSuccess();

    String getRespErrorCode();
}
