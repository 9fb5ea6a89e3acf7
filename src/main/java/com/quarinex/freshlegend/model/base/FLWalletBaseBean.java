package com.quarinex.freshlegend.model.base;

/**
 * Wallet service envelope {"code": "1", "msg": "..."}; code "1" is success, "8001" asks for a new login and "8000" is handled by FLWalletCommonRespCallBack.
 */
public class FLWalletBaseBean implements FLProguardBean, FLRespStatus {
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
