/*
 * Holds the request shapes of the sign-in transaction 71000623 and the shape of its answer.
 * Request and TokenLoginRequestBuilder both always send that code and differ only in the fields
 * they carry; the builder adds the host app's bundleName and callerAppName, orderParams,
 * appendMemo and clientVersion. Either one is written to json by Gson, and the answer's json is
 * read into ResponseToken. Gson builds ResponseToken's nested cardInfo, userInfo, config and
 * requestInfo objects and its two lists from matching json objects.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.CouponRequest;
import com.chinaums.pppay.model.LoginConfig;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Signs the merchant's user in and answers the account, cards and pay token. Function code 71000623.
 */
public class TokenLoginAction {

    public static final String FUNCTION_CODE = "71000623";

    public static class Request extends BaseRequest {
        public String agentMerchantId;
        public String amount;
        public String appInfo;
        public String clientInfo;
        public String deviceInfo;
        public String extraParams;
        public String merOrderId;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String mode;
        public String notifyUrl;
        public String orderId;
        public String sign;
        public String specifiedPaymentMedium;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000623.
            return code(FUNCTION_CODE);
        }
    }

    /**
     * cardList and seedItems are separate keys, each filled only from its own json name, and they
     * stay null when absent. The same holds for cardInfo and userInfo.
     */
    public static class ResponseToken extends BaseResponse {
        public CardInfo cardInfo;
        public ArrayList<SeedItemInfo> cardList;
        public String cardToken;
        public LoginConfig config;
        public String couponId;
        public String couponKind;
        public String couponText;
        public String customerType;
        public String errInfo;
        public String loginKey;
        public String passwordLessAmt;
        public String payCardStatus;
        public String payOrderId;
        public String paySn;
        public String payToken;
        public String payTokenInvalidTime;
        public CouponRequest requestInfo;
        public String respCode;
        public String respMsg;
        public ArrayList<SeedItemInfo> seedItems;
        public String selectedIndex;
        /**
         * respCode and statusCode are distinct keys. hasError is not overridden here, so it
         * returns false whatever their values are.
         */
        public String statusCode;
        public CardInfo userInfo;
        public String userToken;
    }

    /**
     * bundleName and callerAppName are ordinary instance fields. AppInfo's static values reach the
     * json only if they are assigned to these fields before toJson runs.
     */
    public static class TokenLoginRequestBuilder extends BaseRequest {
        public String agentMerchantId;
        public String amount;
        public String appendMemo;
        public String bundleName;
        public String callerAppName;
        public String clientInfo;
        public String clientVersion;
        public String deviceInfo;
        public String extendField;
        public String merOrderId;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String mode;
        public String notifyUrl;
        public String orderId;
        public String orderParams;
        public String sign;
        public String specifiedPaymentMedium;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }
}
