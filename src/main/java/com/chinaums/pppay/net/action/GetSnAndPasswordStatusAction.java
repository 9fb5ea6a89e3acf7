/*
 * Defines the lookup of an order by its pay order id. SnAndPasswordStatusRequestBuilder sends
 * payOrderId and sessionToken and reports function code 71000615. The Response answers the order,
 * the amounts, the card and bank, and pwdFlag.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * The order behind a pay serial number and whether it needs the password. Function code 71000615.
 */
public class GetSnAndPasswordStatusAction {

    public static final String FUNCTION_CODE = "71000615";

    public static class Response extends BaseResponse {
        public String bankName;
        public String cardNum;
        public String cardPhoneNum;
        public String dcType;
        public String errorDesc;
        public String orderAmt;
        public String orderId;
        public String orderState;
        /**
         * pwdFlag holds the server's string as it is, and this class does not interpret it.
         */
        public String pwdFlag;
        public String totalAmt;
    }

    public static class SnAndPasswordStatusRequestBuilder extends BaseRequest {
        public String extra;
        public String payOrderId;
        public String sessionToken;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }
}
