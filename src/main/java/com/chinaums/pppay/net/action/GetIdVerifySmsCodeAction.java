package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sends the SMS code for identity verification. Function code 71000609.
 */
public class GetIdVerifySmsCodeAction {

    public static final String FUNCTION_CODE = "71000609";

    public static class Request extends BaseRequest {
        /** smsType of a card binding code, verifyType of a plain SMS check, smsType of an identity check. */
        public static final String DEFAULT_SMS_TYPE = "1";
        public static final String DEFAULT_VERIFY_TYPE = "1";
        public static final String TYPE_ID_VERIFY = "2";

        public String cardMobile;
        public String mobile;
        public String phoneNumber;
        public String smsType;
        public String verifyType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public String respMsg;
        public String resultCode;
        public String resultMsg;
    }
}
