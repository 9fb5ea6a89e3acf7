package com.quarinex.freshlegend.model.base;

/**
 * Shop-owner service envelope {"code": "1", "msg": "..."}; code "1" is success.
 */
public class FLShopownerBaseBean implements FLProguardBean, FLRespStatus {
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
        return "1".equals(code);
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
