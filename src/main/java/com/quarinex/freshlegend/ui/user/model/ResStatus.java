/*
 * Status contract with a success flag, a message and a reLogin flag, as PicBaseBean implements.
 */
package com.quarinex.freshlegend.ui.user.model;

public interface ResStatus {
    boolean success();

    String getMessage();

    boolean reLogin();
}
