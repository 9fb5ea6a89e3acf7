/*
 * Defines the bound-card list call with two request shapes and one response.
 * BindBankCardListRequestBuilder and Request both report function code 71000608 through code()
 * with no extra argument, so they differ only in the fields they carry. The Response gives the
 * card list info, a default seed and the seed list.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The user's bound cards and their pay seeds. Function code 71000608.
 */
public class GetBindBankCardListAction {

    public static final String FUNCTION_CODE = "71000608";

    /**
     * Carries queryFlag, channelType and paymentMedium. Its user field is spelled usrsysId,
     * whereas Request uses usrSysId.
     */
    public static class BindBankCardListRequestBuilder extends BaseRequest {
        public String accountNo;
        public String channelType;
        public String extraInfo;
        public String extraParam;
        public String keyData;
        public String merchantId;
        public String pageType;
        public String paymentMedium;
        public String queryFlag;
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Carries the key and signing fields (keyData, keyId, keystring, sign, useKeyPool) along with
     * amount and bindFlag.
     */
    public static class Request extends BaseRequest {
        public String accountNo;
        public String amount;
        public String authCode;
        public String bindFlag;
        public String externalAccountId;
        public String extraCode;
        public String keyData;
        public String keyId;
        public String keystring;
        public String merchantId;
        public String mobileBusinessId;
        public String pageType;
        public String paymentMedium;
        public String sign;
        public String useKeyPool;
        public String usrSysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String cardIndex;
        public String cardListInfo;
        public String defaultSeed;
        public String respCode;
        public String resultCode;
        public String resultMsg;
        public ArrayList<SeedItemInfo> seedItems;
    }
}
