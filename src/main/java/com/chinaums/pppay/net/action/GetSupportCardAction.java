/*
 * Defines the supported-bank lookup. The Request names the business type, sub-business type and
 * payment medium, and reports function code 79903194 with msgType also handed to code().
 * BankListResponse answers the banks.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.BankInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The banks whose cards can be bound. Function code 79903194.
 */
public class GetSupportCardAction {

    public static final String FUNCTION_CODE = "79903194";

    /**
     * bankList and supportedBankList are two separate lists of BankInfo, kept beside errInfo and
     * respCode.
     */
    public static class BankListResponse extends BaseResponse {
        public ArrayList<BankInfo> bankList;
        public String errInfo;
        public String respCode;
        public ArrayList<BankInfo> supportedBankList;
    }

    public static class Request extends BaseRequest {
        public String businessType;
        public String msgType;
        public String paymentMedium;
        public String subBizType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, msgType);
        }
    }
}
