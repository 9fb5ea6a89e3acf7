/*
 * Defines the request shapes and the answer of transaction 11000396. Request and
 * UploadPasswordRequestBuilder both always send that code. Response turns respCode and respMsg
 * into a success test, a failure test and the error text.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Sends the encrypted password for the pay order. Function code 11000396.
 */
public class UploadPasswordAction {

    public static final String FUNCTION_CODE = "11000396";

    public static class Request extends BaseRequest {
        public String phoneNumber;
        public String reserved;
        public String smsCode;
        public String storedValue;
        public String token;
        public String verifyFlag;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public String respMsg;

        /** "0000": the password was taken. */
        public boolean isCompleted() {
            return "0000".equals(respCode);
        }

        /** The password was wrong (any other answer). */
        public boolean isError() {
            // With a null respCode, neither isCompleted nor isError is true. For example, "0000"
            // gives completed, "1001" gives error and null gives neither, so callers have to
            // handle the third case.
            return respCode != null && !"0000".equals(respCode);
        }

        @Override
        public String getErrorMsg() {
            // Returns respMsg instead of the inherited errMsg, so callers of getErrorMsg get the
            // server's text for a failed respCode.
            return respMsg;
        }
    }

    public static class UploadPasswordRequestBuilder extends BaseRequest {
        public String extra;
        public String keyId;
        public String password;
        public String secureKey;
        public String sessionToken;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }
}
