/*
 * Defines the payment-code request. PosStringCodeRequestBuilder carries the pay token, session
 * token, amount and merchant order fields, and reports function code 71000611 with txnCode also
 * handed to code(). The Response answers the payment code, its order id and serial number, an
 * invalid time and a timeout.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Makes a payment code (the string a cashier scans) from the pay token. Function code 71000611.
 */
public class GetPosStringCodeAction {

    public static final String FUNCTION_CODE = "71000611";

    public static class PosStringCodeRequestBuilder extends BaseRequest {
        public String accountId;
        public String accountNo;
        public String amount;
        public String extraInfo;
        public String merOrderId;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String notifyUrl;
        public String payToken;
        public String payType;
        public String sessionToken;
        public String subType;
        public String terminalId;
        public String tokenType;
        public String txnCode;
        public String userId;
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, txnCode);
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Reuses the OrderInfo type of the pay-status call, so both answers describe the order
         * with the same orderId, orderState, orderAmt, totalAmt and bankName fields.
         */
        public GetPosStringCodePayStatusAction.OrderInfo orderResult;
        public String payCode;
        public String payOrderId;
        public String paySn;
        public String payTokenInvalidTime;
        public String respCode;
        public String respInfo;
        public String responseCode;
        public String timeout;
    }
}
