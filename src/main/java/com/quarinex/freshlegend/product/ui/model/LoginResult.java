/*
 * Contract for a login outcome: whether it succeeded, whether the user must log in again, and a
 * message.
 */
package com.quarinex.freshlegend.product.ui.model;

public interface LoginResult {
    boolean success();

    boolean reLogin();

    String getMessage();
}
