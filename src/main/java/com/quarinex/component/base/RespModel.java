package com.quarinex.component.base;

/**
 * Common response envelope: errno 0 means success, errmsg says why not.
 */
public class RespModel implements KidProguardBean {
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
