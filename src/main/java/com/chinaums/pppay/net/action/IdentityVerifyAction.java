/*
 * Holds the request and answer shapes of the identity check, transaction 71000617.
 * BaseRequest.toJson writes the Request's public fields, plus the inherited sessionId, as json
 * with Gson, so each field name becomes the json key and fields still null are left out.
 * BaseResponse.parse reads the server's json into Response and fills only the fields whose names
 * match.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.CouponRequest;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * Verifies the user (SMS code or password) before paying on a new device. Function code 71000617.
 */
public class IdentityVerifyAction {

    public static final String FUNCTION_CODE = "71000617";

    public static class Request extends BaseRequest {
        public String agentMerchantId;
        public String amount;
        public String appVersion;
        public String bizType;
        public String deviceId;
        public String deviceModel;
        public String extendField;
        public String osVersion;
        public String password;
        public String paymentMedium;
        public String randomKey;
        public String sdkVersion;
        public String terminalId;
        public String verifyCode;

        @Override
        public String getFunctionCode() {
            // No override is passed to code, so this request always reports 71000617.
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String couponKind;
        public String paySn;
        public String payToken;
        public String payTokenEndDate;
        public String payTokenInvalidTime;
        public CouponRequest requestInfo;
        /**
         * respCode and respMsg carry this transaction's result. The inherited errCode and errMsg
         * stay null unless the json also has those keys.
         */
        public String respCode;
        public String respMsg;
        public String resultFlag;
        public ArrayList<SeedItemInfo> seedItems;
        public String trustDeviceInfo;
        public CardInfo userInfo;
    }
}
