/*
 * Holds the request and answer shapes of the coupon check for an order, transaction 71000624. Gson
 * writes the request's fields to json by name.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks a coupon for the order. Function code 71000624.
 */
public class VerifyCouponAction {

    public static final String FUNCTION_CODE = "71000624";

    public static class Request extends BaseRequest {
        public String cardNum;
        public String merchantId;
        public String orderId;
        public String payMethod;
        public String payMode;
        public String remark;
        public String timeOut;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000624.
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        /**
         * The amount arrives as text, so any use of it as a number needs parsing first.
         */
        public String couponAmount;
        public String couponName;
        public String couponNo;
        public String respCode;
    }
}
