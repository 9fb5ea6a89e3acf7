/*
 * Defines two request shapes that share transaction code 71000619. QuickPayRequest always sends
 * that code, while Request lets its msgType take its place. Both are written to json by Gson using
 * their field names, and either answer is read into Response.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Pays with a bound card. Function code 71000619.
 */
public class QuickPayAction {

    public static final String FUNCTION_CODE = "71000619";

    public static class QuickPayRequest extends BaseRequest {
        public String accountNo;
        public String amount;
        public String appendMemo;
        public String bankCode;
        public String bankName;
        public String cardId;
        public String cardNo;
        public String feeFlag;
        public String merchantId;
        public String merchantUserId;
        public String notifyUrl;
        public String orderNo;
        public String password;
        public String randomKey;
        public String timeOut;
        public String userId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Request extends BaseRequest {
        public String bankCode;
        public String cardNum;
        public String channelCode;
        public String channelType;
        public String keyData;
        public String merchantId;
        public String merchantUserId;
        public String msgType;
        public String notifyUrl;
        public String orderId;
        public String payChannel;
        public String payMethod;
        public String payType;

        @Override
        public String getFunctionCode() {
            // code returns msgType when it is non-empty, so msgType "A" sends "A"; null or ""
            // sends 71000619.
            return code(FUNCTION_CODE, msgType);
        }
    }

    /**
     * errorCode is a separate json key from the inherited errCode, so Gson fills each one only
     * from its own name.
     */
    public static class Response extends BaseResponse {
        public String errorCode;
        public String respCode;
    }
}
