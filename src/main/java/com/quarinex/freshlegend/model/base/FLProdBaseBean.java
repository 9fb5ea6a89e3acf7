package com.quarinex.freshlegend.model.base;

/**
 * Product service envelope {"errno": 0, "errmsg": "..."} next to the product fields; errno 0 is success.
 */
public class FLProdBaseBean implements FLProguardBean, FLRespStatus {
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
