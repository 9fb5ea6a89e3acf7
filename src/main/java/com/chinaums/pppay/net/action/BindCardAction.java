/*
 * Defines the card-binding call: a Request whose getFunctionCode reports 71000601 through code(),
 * and a Response holding the result code, the message and the SeedItemInfo for the card.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Binds a verified bank card to the user. Function code 71000601.
 */
public class BindCardAction {

    public static final String FUNCTION_CODE = "71000601";

    public static class Request extends BaseRequest {
        public String authCode;
        public String externalAccountId;
        public String extraCode;
        public String keystring;
        public String merchantId;
        public String mobileBusinessId;
        public String usrsysid;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String resultCode;
        public String resultMsg;
        /**
         * This is one SeedItemInfo, where the combined bind-and-order call answers a list.
         */
        public SeedItemInfo seedItem;
    }
}
