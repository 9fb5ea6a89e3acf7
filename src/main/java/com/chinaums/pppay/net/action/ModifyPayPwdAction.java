/*
 * Holds the request and answer shapes for changing the pay password. Gson writes
 * ModifyPayPwdRequest to json by field name, and Response is filled from the answer's json the
 * same way.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Changes the pay password. Function code 71000089.
 */
public class ModifyPayPwdAction {

    public static final String FUNCTION_CODE = "71000089";

    public static class ModifyPayPwdRequest extends BaseRequest {
        public String accountId;
        public String confirmPassword;
        public String functionCode;
        public String keyboardVersion;
        public String newPassword;
        public String oldPassword;
        public String operationType;
        public String userId;

        @Override
        public String getFunctionCode() {
            // When functionCode is non-empty it is returned in place of 71000089; null or "" falls
            // back to the constant. The field is also written into the json when set.
            return code(FUNCTION_CODE, functionCode);
        }
    }

    public static class Response extends BaseResponse {
        public String resultCode;
        public String resultMessage;
    }
}
