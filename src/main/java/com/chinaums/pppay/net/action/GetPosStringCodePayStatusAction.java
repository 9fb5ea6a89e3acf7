package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Whether the payment made with a payment code went through. Function code 71000612.
 */
public class GetPosStringCodePayStatusAction {

    public static final String FUNCTION_CODE = "71000612";

    public static class PosStringCodePayStatusRequestBuilder extends BaseRequest {
        public String extraInfo;
        public String payOrderId;
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public OrderInfo orderInfo;
        public String respCode;
        public String respInfo;
    }

    /**
     * The order behind a payment code: its state and amounts.
     */
    public static class OrderInfo {
        public String orderId;
        public String orderState;
        public String orderAmt;
        public String totalAmt;
        public String bankName;
    }
}
