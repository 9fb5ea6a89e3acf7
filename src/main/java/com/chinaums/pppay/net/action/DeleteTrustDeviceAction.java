/*
 * Defines the call that removes a trusted device. The Request sends deviceId with a deleteType
 * string and reports function code 71000606 through code(), and the Response answers respCode and
 * respMsg.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Removes a trusted device of the user. Function code 71000606.
 */
public class DeleteTrustDeviceAction {

    public static final String FUNCTION_CODE = "71000606";

    public static class Request extends BaseRequest {
        public String deleteType;
        public String deviceId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public String respMsg;
    }
}
