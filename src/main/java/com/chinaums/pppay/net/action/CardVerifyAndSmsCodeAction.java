/*
 * Defines the first card-binding step. The Request carries the card number, expiry, CVN, PIN,
 * holder name, id number and phone, and reports function code 71000603 through code(). The
 * Response returns authToken, cacheId, licenseCode and an expirationTime.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Checks the card details and sends the SMS code for binding it. Function code 71000603.
 */
public class CardVerifyAndSmsCodeAction {

    public static final String FUNCTION_CODE = "71000603";

    /**
     * mobile and mobileNo, like cardUsrName and userName, are distinct fields with no link between
     * them in this class.
     */
    public static class Request extends BaseRequest {
        public String authcodeScene;
        public String cardCvn;
        public String cardExpire;
        public String cardNum;
        public String cardPasswd;
        public String cardType;
        public String cardUsrName;
        public String cardbindChannel;
        public String certNo;
        public String channel;
        public String factor;
        public String keyId;
        public String mobile;
        public String mobileNo;
        public String userName;
        public String usrsysid;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String authToken;
        public String cacheId;
        public String expirationTime;
        public String licenseCode;
        public String resultCode;
        public String resultMsg;
    }
}
