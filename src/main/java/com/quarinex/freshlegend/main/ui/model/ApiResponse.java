/*
 * Generic server response envelope holding a string status code, a message and a typed payload,
 * with helpers that classify the code.
 */
package com.quarinex.freshlegend.main.ui.model;

import android.text.TextUtils;

public class ApiResponse<T> {
    public String code;
    public String message;
    public T data;

    public boolean isSuccessful() {
        // Success is only code "0" or "1001". TextUtils.equals returns false for a null code, so
        // an unset code counts as neither success nor expired login.
        return TextUtils.equals("0", this.code) || TextUtils.equals("1001", this.code);
    }

    public String getMessage() {
        return this.message;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isExpireLogin() {
        return TextUtils.equals("1024", this.code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
