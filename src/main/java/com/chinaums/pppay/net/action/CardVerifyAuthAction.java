/*
 * Defines the SMS confirmation of a card binding. The Request repeats the card details, adds
 * certType and the smsCode the user received, and reports function code 71000604 through code().
 * The Response answers extraCode and licenseCode.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Confirms the card binding with the SMS code. Function code 71000604.
 */
public class CardVerifyAuthAction {

    public static final String FUNCTION_CODE = "71000604";

    public static class Request extends BaseRequest {
        public String cardCvn;
        public String cardExpire;
        public String cardNum;
        public String cardPasswd;
        public String cardType;
        public String cardUsrName;
        public String certNo;
        public String certType;
        public String keyId;
        public String mobile;
        public String mobileBusinessId;
        public String mobileNo;
        public String smsCode;
        public String userName;
        public String usrsysid;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Matches BindCardAction.Request.extraCode by name, and licenseCode below matches the
         * field of the same name in BindCardRequestAction.BindCardRequest.
         */
        public String extraCode;
        public String licenseCode;
        public String resultCode;
        public String resultMsg;
    }
}
