/*
 * Defines the no-password limit query with two request shapes. FreePasswordThresholdRequestBuilder
 * reports function code 71000645 alone, while Request also hands bizCode to code(). The Response
 * answers the limit as freePwdAmt and threshold, both strings.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * The amount under which no password is asked. Function code 71000645.
 */
public class GetUserFreePasswordThreshold {

    public static final String FUNCTION_CODE = "71000645";

    public static class FreePasswordThresholdRequestBuilder extends BaseRequest {
        public String extraParam;
        public String usrSysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Request extends BaseRequest {
        public String bizCode;
        public String userId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, bizCode);
        }
    }

    public static class Response extends BaseResponse {
        /**
         * This is a plain field named code, distinct from the code() method that the requests
         * call.
         */
        public String code;
        public String freePwdAmt;
        public String respCode;
        public String threshold;
    }
}
