/*
 * Holds two request shapes and one response, all for function code 71000602. BindCardRequest and
 * Request both extend BaseRequest and both report the same code through code(), so nothing in
 * getFunctionCode tells them apart. Any field a caller leaves unset stays null. The Response
 * carries the pay token with its end and invalid times, the payment code and order id, the bound
 * card, the seeds, and coupon and login settings.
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
 * Binds a card and places the pending order in one step; answers the pay token and cards. Function code 71000602.
 */
public class BindCardRequestAction {

    public static final String FUNCTION_CODE = "71000602";

    /**
     * Carries the order side of the combined step: the merchant order id, amount, notify URL, sign
     * and sign type, and the encrypted password with its confirmation.
     */
    public static class BindCardRequest extends BaseRequest {
        public String accountSecret;
        public String accountType;
        public String agentMerchantId;
        public String amount;
        public String authCode;
        public String cacheId;
        public String cardMode;
        public String deviceId;
        public String deviceModel;
        public String encryptedConfirmPassword;
        public String encryptedPassword;
        public String expirationTime;
        public String extraPlaceholder;
        public String extraValue;
        public String extraValue2;
        public String licenseCode;
        public String merOrderId;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String notifyUrl;
        public String orderId;
        public String payType;
        public String randomKey;
        public String reserved;
        public String sign;
        public String signType;
        public String specifiedPaymentMedium;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Carries the session and terminal side: keystring and usrsysid, terminal id and serial
     * number, and flags such as useKeyPool, signFlag and forbiddenSign, each kept as a plain
     * string.
     */
    public static class Request extends BaseRequest {
        public String amount;
        public String appDeviceType;
        public String authCode;
        public String cacheId;
        public String coordinate;
        public String expirationTime;
        public String forbiddenSign;
        public String frontNotifyUrl;
        public String keystring;
        public String lastSourceSerial;
        public String licenseCode;
        public String merchantId;
        public String merchantUserId;
        public String mobile;
        public String mobileBusinessId;
        public String orderId;
        public String signFlag;
        public String sourceKeystring;
        public String terminalId;
        public String terminalSerialNo;
        public String useKeyPool;
        public String userMobile;
        public String usrsysid;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public CardInfo cardInfo;
        public String cardOptions;
        public LoginConfig configInfo;
        public String couponKindValue;
        public String payCode;
        public String payOrderId;
        public String paySn;
        public String payToken;
        public String payTokenEndDate;
        public String payTokenInvalidTime;
        public CouponRequest requestInfoBean;
        public String resultCode;
        public String resultMessage;
        /**
         * resultMsg and resultMessage are separate fields, so a value put in one is not seen when
         * reading the other.
         */
        public String resultMsg;
        /**
         * This is a list of SeedItemInfo, where BindCardAction.Response holds a single seedItem.
         */
        public ArrayList<SeedItemInfo> seedItems;
        public String segmentOne;
        public String segmentThree;
        public String segmentTwo;
    }
}
