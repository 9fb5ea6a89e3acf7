/*
 * Holds the request and answer shapes for setting the amount under which no password is asked,
 * transaction 71000681.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sets the amount under which no password is asked. Function code 71000681.
 */
public class SetUserFreePasswordThreshold {

    public static final String FUNCTION_CODE = "71000681";

    public static class FreePasswordThresholdRequestBuilder extends BaseRequest {
        public String accountId;
        public String keyId;
        public String password;
        public String status;
        public String threshold;
        public String txnCode;
        public String userId;

        @Override
        public String getFunctionCode() {
            // A non-empty txnCode is sent in place of 71000681. threshold and status are strings,
            // so Gson writes them as quoted json strings.
            return code(FUNCTION_CODE, txnCode);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
    }
}
