package com.quarinex.freshlegend.model.base;

/**
 * Store service envelope {"code": "1001", "message": "..."}. FLStroreRespCallBack takes "1001" as success, FLStoreBaseRespCallBack "0" (with "1024" for a new login), so both count.
 */
public class FLStoreBaseBean implements FLProguardBean, FLRespStatus {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {
        return "1001".equals(code) || "0".equals(code);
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
