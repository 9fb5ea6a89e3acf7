/*
 * Response base that accepts two naming schemes for the result code (code or errno) and three for
 * the message (msg, message, errmsg), so payloads using any of them resolve to one code, one
 * message and one success flag.
 */
package com.quarinex.freshlegend.model.upload;

import android.text.TextUtils;

import java.io.Serializable;

public class PicBaseBean implements ApiResult, Serializable {
    protected int code = -1;
    protected int errno = -1;
    protected String msg;
    protected String message;
    protected String errmsg;

    public static final int CODE_SUCCESS = 1001;

    public int getCode() {
        // -1 means the field was never filled, so code wins when set; for example, code -1 with
        // errno 0 returns 0.
        return code != -1 ? code : errno;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        // Falls through msg, then message, then errmsg, treating null and empty strings alike as
        // absent.
        return !TextUtils.isEmpty(msg) ? msg : (!TextUtils.isEmpty(message) ? message : errmsg);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public boolean success() {
        // Either scheme can signal success, so errno 0 counts as success even while code is still
        // -1.
        return code == CODE_SUCCESS || errno == 0;
    }

    @Override
    public boolean reLogin() {
        return code == 1024;
    }
}
