/*
 * Holds the request and answer shapes of the card number check, transaction 71000074. Gson writes
 * Params by field name, and the answer's bank, card type and nested card data fill Response.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks a card number and answers its bank and type. Function code 71000074.
 */
public class VerifyCardAddAction {

    public static final String FUNCTION_CODE = "71000074";

    public static class Params extends BaseRequest {
        public String businessType;
        public String cardName;
        public String cardNum;
        public String payMode;
        public String serviceCode;
        public String subBizType;

        @Override
        public String getFunctionCode() {
            // A non-empty serviceCode is sent in place of 71000074; null or "" keeps the constant.
            return code(FUNCTION_CODE, serviceCode);
        }
    }

    public static class Response extends BaseResponse {
        public String addCardHint;
        public String bankCode;
        public String bankName;
        public String cardBoundChannel;
        /**
         * Gson builds this from a nested json object, and it stays null when the key is absent.
         */
        public CardInfo cardInfo;
        public String cardType;
        public String flag;
        public String resultCode;
    }
}
