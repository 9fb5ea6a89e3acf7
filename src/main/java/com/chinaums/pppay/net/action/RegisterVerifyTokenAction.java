/*
 * Holds the request and answer shapes of registration with a verified card, transaction 71000620.
 * Gson writes Request's string fields to json by name and leaves out those still null, so only the
 * fields that were set are sent. The answer's json fills Response, including the pay token fields
 * and the nested card and seed data.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Registers the user with the verified card and answers the pay token. Function code 71000620.
 */
public class RegisterVerifyTokenAction {

    public static final String FUNCTION_CODE = "71000620";

    public static class Request extends BaseRequest {
        public String amount;
        public String appDeviceType;
        public String clientVersion;
        public String coordinate;
        public String keyId;
        public String keystring;
        public String licenseCode;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String mobileBusinessId;
        public String notifyUrl;
        public String orderId;
        public String password;
        public String payPassword;
        public String sign;
        public String terminalId;
        public String terminalSerialNo;
        public String userMobile;
        public String usrsysid;

        @Override
        public String getFunctionCode() {
            // No override is passed, so the code is always 71000620.
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Gson builds cardInfo and each element of seedItems from the matching nested json objects. An
     * absent key leaves the field null rather than an empty object or list.
     */
    public static class Response extends BaseResponse {
        public String cacheKey;
        public String cacheValue;
        public CardInfo cardInfo;
        public String defaultSeed;
        public String discountAmount;
        public String extraInfo;
        public String orderAmount;
        public String paidAmount;
        public String payInfo;
        public String payOrderId;
        public String paySn;
        public String payStatus;
        public String payToken;
        public String payTokenEndDate;
        public String payTokenInvalidTime;
        /**
         * Following BaseResponse's rule, resultCode "0000" marks the transaction as done, with
         * resultMsg as its text.
         */
        public String resultCode;
        public String resultMsg;
        public ArrayList<SeedItemInfo> seedItems;
    }
}
