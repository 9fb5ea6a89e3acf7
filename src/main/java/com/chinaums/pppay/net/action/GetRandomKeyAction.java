/*
 * Defines three request shapes for one key call and one response. All of them report function code
 * 71000085 through code(). RandomKeyRequest also passes txnCode, functionCode and tradeCode,
 * GetRandomKeyRequest passes msgType, and Request passes nothing extra. The Response answers the
 * key, its id and index, and the keyboard version.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

/**
 * A one-time key the secure keypad encrypts the password with. Function code 71000085.
 */
public class GetRandomKeyAction {

    public static final String FUNCTION_CODE = "71000085";

    public static class RandomKeyRequest extends BaseRequest {
        /**
         * This is only a data field, and getFunctionCode hands its value to code() second, after
         * the constant and txnCode.
         */
        public String functionCode;
        public String keyType;
        public String keyboardVersion;
        public String keypadVersion;
        public String tradeCode;
        public String txnCode;
        public String version;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, txnCode, functionCode, tradeCode);
        }
    }

    public static class GetRandomKeyRequest extends BaseRequest {
        public String keypadVersion;
        public String msgType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, msgType);
        }
    }

    public static class Request extends BaseRequest {
        public String extra;
        public String version;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    public static class Response extends BaseResponse {
        public String encryptKey;
        public String keyId;
        public String keyboardVersion;
        public String randomKey;
        public String randomKeyIndex;
    }
}
