package com.chinaums.pppay.net.base;

import com.google.gson.Gson;

/**
 * One answer of the payment server, parsed from the json of the packet's data part. The
 * transaction's own result is in each response's fields (respCode / resultCode "0000" means
 * done); a packet-level failure never gets this far (see NetManager).
 */
public class BaseResponse {

    public String errCode;
    public String errMsg;

    public static BaseResponse parse(String json, Class<? extends BaseResponse> responseClass) {
        return new Gson().fromJson(json, responseClass);
    }

    public boolean hasError() {
        return false;
    }

    public String getErrorCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errMsg;
    }
}
