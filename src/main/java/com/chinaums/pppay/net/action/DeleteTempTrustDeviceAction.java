/*
 * Defines the call that drops this device's temporary trust. The Request sends only deviceId and
 * reports function code 71000605 through code(), and the Response answers respCode and respMsg.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Forgets this device as a temporarily trusted one. Function code 71000605.
 */
public class DeleteTempTrustDeviceAction {

    public static final String FUNCTION_CODE = "71000605";

    public static class Request extends BaseRequest {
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
