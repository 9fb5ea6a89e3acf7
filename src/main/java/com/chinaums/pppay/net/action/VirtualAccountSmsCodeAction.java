/*
 * Holds the request and answer shapes of the SMS code request for the stored-value account,
 * transaction 71000625.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sends the SMS code for the stored-value account. Function code 71000625.
 */
public class VirtualAccountSmsCodeAction {

    public static final String FUNCTION_CODE = "71000625";

    public static class Request extends BaseRequest {
        public String phoneNumber;
        public String reserved;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000625.
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public String respMsg;
    }
}
