package com.quarinex.freshlegend.model.base;

/**
 * After-sales service envelope {"code": "0", "msg": "..."}; code "0" is success, "1024" asks for a new login.
 */
public class FLRefundsBaseBean implements FLProguardBean, FLRespStatus {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return successCode().equals(code);
    }

    /** The code this service sends on success. */
    protected String successCode() {
        return "0";
    }

    @Override
    public String getRespCode() {
        return code;
    }

    @Override
    public String getRespErrorCode() {
        return code;
    }
}
