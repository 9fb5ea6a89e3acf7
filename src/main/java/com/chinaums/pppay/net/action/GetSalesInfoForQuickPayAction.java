/*
 * Defines the quick-pay discount query. The Request carries account, merchant, amount and pay
 * types, and reports function code 71000614 through code(). The Response answers respCode and a
 * list of SalesInfo.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SalesInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The discounts a quick payment may get. Function code 71000614.
 */
public class GetSalesInfoForQuickPayAction {

    public static final String FUNCTION_CODE = "71000614";

    public static class Request extends BaseRequest {
        public String accountNo;
        public String agentMerchantId;
        public String amount;
        /**
         * defaultPayType and payType are separate fields, so setting one leaves the other null.
         */
        public String defaultPayType;
        public String merchantId;
        public String payType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String respCode;
        public ArrayList<SalesInfo> salesInfoList;
    }
}
