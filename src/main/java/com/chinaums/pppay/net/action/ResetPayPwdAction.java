/*
 * Holds the request shape for setting a new pay password after verification, transaction 71000622,
 * and its answer. Gson writes the request's fields to json by name.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sets a new pay password after verification. Function code 71000622.
 */
public class ResetPayPwdAction {

    public static final String FUNCTION_CODE = "71000622";

    public static class ResetPayPwdRequest extends BaseRequest {
        public String accountToken;
        public String accountType;
        public String confirmPassword;
        public String licenseCode;
        public String newPassword;
        public String randomKey;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Response adds no fields, so only the inherited errCode and errMsg are read from the answer.
     */
    public static class Response extends BaseResponse {
    }
}
