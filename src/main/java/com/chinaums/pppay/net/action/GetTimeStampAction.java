/*
 * Defines the server-time call. The Request has no fields of its own and reports function code
 * 71000616 through code(). The Response answers timestamp as a string, along with errorMsg and
 * message.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * The server's time, which signs the merchant request. Function code 71000616.
 */
public class GetTimeStampAction {

    public static final String FUNCTION_CODE = "71000616";

    public static class Request extends BaseRequest {

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String errorMsg;
        public String message;
        public String timestamp;
    }
}
