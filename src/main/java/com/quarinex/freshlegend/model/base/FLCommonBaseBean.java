package com.quarinex.freshlegend.model.base;

/**
 * Common response envelope {"errno": 0, "errmsg": "...", "data": {...}}. errno 0 is success and
 * 1024 asks for a new login (see FLCommonRespCallBack).
 */
public class FLCommonBaseBean<T> implements FLProguardBean, FLRespStatus {
    private int errno;
    private String errmsg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        return errno == 0;
    }

    @Override
    public String getRespCode() {
        return String.valueOf(errno);
    }

    @Override
    public String getRespErrorCode() {
        return String.valueOf(errno);
    }
}
