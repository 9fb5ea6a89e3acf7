/*
 * Defines the call that trades the password for a pay token and a payment code.
 * StrCodeAndTokenRequestBuilder carries the card, merchant order and key fields with the password,
 * and reports function code 71000686 with txnCode also handed to code(). The Response answers the
 * token, the payment code, the seed list with seedKey and seedVersion, and a timeout.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Trades the password for a pay token and a payment code. Function code 71000686.
 */
public class GetStrCodeAndTokenAction {

    public static final String FUNCTION_CODE = "71000686";

    public static class Response extends BaseResponse {
        public String payCode;
        public String payOrderId;
        public String paySn;
        public String payToken;
        public String payTokenInvalidTime;
        public String respCode;
        public String responseCode;
        public ArrayList<SeedItemInfo> seedItems;
        public String seedKey;
        public String seedVersion;
        /**
         * This is a third status field besides respCode and responseCode, and each of the three is
         * read on its own.
         */
        public String strCodeRespCode;
        public String stringToken;
        public String timeout;
    }

    public static class StrCodeAndTokenRequestBuilder extends BaseRequest {
        public String accountId;
        public String accountNo;
        public String amount;
        public String bankCode;
        public String cardNum;
        public String cardType;
        public String couponNo;
        public String extraParam;
        public String keyData;
        public String keyId;
        public String merOrderId;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String notifyUrl;
        /**
         * Held as a plain String, with keyData and keyId beside it in the same request.
         */
        public String password;
        public String payType;
        public String sourceType;
        public String terminalId;
        public String txnCode;
        public String userId;
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, txnCode);
        }
    }
}
