/*
 * Status bean that accepts two field conventions, code with message or msg, and errno with errmsg;
 * -1 marks an unset number.
 */
package com.quarinex.freshlegend.ui.user.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PicBaseBean implements Serializable, ResStatus {

    public static final int CODE_SUCCESS = 1001;
    protected int code = -1;
    protected int errno = -1;
    protected String message;
    protected String msg;
    protected String errmsg;

    public int getCode() {
        // code wins when it is set; for example, code -1 with errno 0 returns 0.
        return code == -1 ? errno : code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        // Order of preference is msg, then message, then errmsg, skipping any that are null or
        // empty.
        return TextUtils.isEmpty(msg) ? TextUtils.isEmpty(message) ? errmsg : message : msg;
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
        // Either convention is enough: code 1001 or errno 0 gives true, whatever the other field
        // holds.
        return code == CODE_SUCCESS || errno == 0;
    }

    @Override
    public boolean reLogin() {
        return code == 1024;
    }

}
