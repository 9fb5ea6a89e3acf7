/*
 * Status view of a response bean: FLRespBaseCallback casts any bean implementing it to decide
 * success and to read the error code.
 */
package com.quarinex.freshlegend.model.base;

public interface FLRespStatus {

    boolean isSuccess();

    String getRespCode();

    String getRespErrorCode();

}
