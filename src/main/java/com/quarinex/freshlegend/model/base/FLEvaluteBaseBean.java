/*
 * Maps the string code/message pair of a response onto FLRespStatus. Success is an exact match of
 * code with "1001", and the raw code is returned as both the response code and the error code.
 */
package com.quarinex.freshlegend.model.base;

/**
 * Evaluation service envelope {"code": "1001", "message": "..."}; code "1001" is success, "1024" asks for a new login.
 */
public class FLEvaluteBaseBean implements FLProguardBean, FLRespStatus {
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
        // The constant comes first, so a null code gives false instead of throwing;
        // FLStoreBaseBean widens this to accept "0" too.
        return "1001".equals(code);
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
