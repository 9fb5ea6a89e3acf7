/*
 * Defines the lookup of which card fields a bank asks for. Params names the bank, card type,
 * business type and sub-business type, and reports function code 71000607 through code(). The
 * Response answers one string per field.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Which card fields the bank asks for when binding (PIN, expiry, CVN, phone, id). Function code 71000607.
 */
public class DynamicBindCardConfigAction {

    public static final String FUNCTION_CODE = "71000607";

    public static class Params extends BaseRequest {
        public String bankCode;
        public String businessType;
        public String cardType;
        public String subBizType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Each field holds the server's string as it is, and this class does not turn it into a flag.
     */
    public static class Response extends BaseResponse {
        public String bankCardPin;
        public String bankCode;
        public String cardExpire;
        public String cardPhone;
        public String certNo;
        public String cvn2;
        public String message;
        public String resultCode;
    }
}
