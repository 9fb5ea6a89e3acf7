/*
 * Judges a response by its errorCode string alone and returns that string unchanged as both the
 * response code and the error code.
 */
package com.quarinex.freshlegend.model.base;

/**
 * Search service envelope {"errorCode": "0", ...}; "0" or no code is success.
 */
public class FLSearchBaseBean implements FLProguardBean, FLRespStatus {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public boolean isSuccess() {
        // A missing code counts as success: null, an empty string and "0" all pass, while any
        // other value, such as "1", fails.
        return errorCode == null || errorCode.isEmpty() || "0".equals(errorCode);
    }

    @Override
    public String getRespCode() {
        return errorCode;
    }

    @Override
    public String getRespErrorCode() {
        return errorCode;
    }
}
