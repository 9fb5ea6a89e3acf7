/*
 * Defines the call that places the order and answers the discount. The Request carries merchant,
 * amount, card, channel, instalment and signing fields, and reports function code 71000613 with
 * msgType also handed to code(). The Response answers the coupon applied (number, name and
 * amount), the order id and respCode.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Places the order and answers the discount applied. Function code 71000613.
 */
public class GetSalesInfoAndPlaceOrderAction {

    public static final String FUNCTION_CODE = "71000613";

    public static class Request extends BaseRequest {
        public String agentMerchantId;
        public String amount;
        public String appendMemo;
        public String cardNum;
        public String channelCode;
        public String channelType;
        public String extendField;
        /**
         * installNum and installPeriod are kept as strings, so nothing here checks or parses the
         * instalment choice.
         */
        public String installNum;
        public String installPeriod;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String msgType;
        public String notifyUrl;
        public String orderId;
        public String pageType;
        public String payChannel;
        public String payMethod;
        public String payType;
        public String sign;
        public String signType;
        public String timeOut;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, msgType);
        }
    }

    public static class Response extends BaseResponse {
        public String couponAmount;
        public String couponName;
        public String couponNo;
        public String orderId;
        public String respCode;
    }
}
