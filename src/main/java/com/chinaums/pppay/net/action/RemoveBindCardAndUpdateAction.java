/*
 * Defines two request shapes for unbinding a card, transaction 71000621.
 * RemoveBindCardRequestBuilder and Request both always send that code, and Gson writes each to
 * json under its own field names. The answer fills Response, which carries the remaining cards
 * both as the cardListInfo text and as the parsed seedItems list.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Unbinds a card and answers the cards left. Function code 71000621.
 */
public class RemoveBindCardAndUpdateAction {

    public static final String FUNCTION_CODE = "71000621";

    public static class RemoveBindCardRequestBuilder extends BaseRequest {
        public String accountNo;
        public String agentMerchantId;
        public String bankCode;
        public String cardNum;
        public String extraInfo;
        public String keyData;
        public String keyId;
        public String merchantId;
        public String merchantUserId;
        public String pageType;
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000621.
            return code(FUNCTION_CODE);
        }
    }

    public static class Request extends BaseRequest {
        public String accountNo;
        public String agentMerchantId;
        public String bankCode;
        public String cardNum;
        public String keyData;
        public String keyId;
        public String merchantId;
        public String merchantUserId;
        public String pageType;
        public String sign;
        /**
         * Gson writes this field under the key usrSysId, while the builder's field is written as
         * usrsysId. The key that reaches the server depends on which class is sent.
         */
        public String usrSysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * cardListInfo arrives as a single string, whereas seedItems is parsed into objects. Either
     * one is null when its key is absent.
     */
    public static class Response extends BaseResponse {
        public String cardIndex;
        public String cardListInfo;
        public String respCode;
        public ArrayList<SeedItemInfo> seedItems;
    }
}
