/*
 * Holds the status envelope shared by the attention and comment replies. It answers two questions
 * about it: whether the call succeeded and whether the user must log in again. Either field may
 * carry the status, so each check reads both.
 */
package com.quarinex.freshlegend.product.ui.model;

import android.text.TextUtils;

import com.quarinex.component.base.KidProguardBean;

import java.io.Serializable;

/**
 * Envelope of the attention and comment services: {"errno": 0, "errmsg": "..."} (or code/message).
 * errno or code 0 is success, 1024 asks for a new login.
 */
public class ProductBaseBean implements KidProguardBean, Serializable {
    /**
     * Both status fields start at -1, so a field the reply leaves out can never count as success
     * (0) or re-login (1024).
     */
    private int errno = -1;
    private int code = -1;
    private String errmsg;
    private String message;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * A null or empty errmsg falls back to message, so errmsg "" with message "x" returns "x".
     */
    public String getMessage() {
        return TextUtils.isEmpty(errmsg) ? message : errmsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * {"code":0} passes even though errno stays -1, because either field being 0 is enough.
     */
    public boolean success() {
        return errno == 0 || code == 0;
    }

    public boolean reLogin() {
        return errno == 1024 || code == 1024;
    }
}
