/*
 * Contract for server responses: a message, a success flag and whether the user must log in again.
 */
package com.quarinex.freshlegend.model.upload;

public interface ApiResult {
    String getMessage();

    boolean success();

    boolean reLogin();

}
