/*
 * Holds the request and answer shapes for changing a bound card's phone number. Gson writes
 * Request by field name, and the answer's respCode and respMsg are read back into Response.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Changes the phone number of a bound card. Function code 71000618.
 */
public class ModifyPhoneNumberdAction {

    public static final String FUNCTION_CODE = "71000618";

    public static class Request extends BaseRequest {
        public String cardNum;
        public String dcType;
        public String phoneNumber;
        public String reserved;
        public String verifyCode;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000618.
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public String respMsg;
    }
}
