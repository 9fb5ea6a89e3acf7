/*
 * Thin client for the barcode-payment endpoints. Each method posts the caller's parameter map to
 * one fixed FLServerUrl address through the inherited post and hands the server's reply to the
 * given callback. The class keeps no state and does no validation, so callers decide which keys
 * each map must contain and when each request is sent.
 */
package com.quarinex.freshlegend.ui.memcard.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

/**
 * 条码支付
 *
 */
public class FLCodePayService extends FLApiService {

    public void initPayCode(Map<String, String> params, IKWApiClient.Callback callback){
        post(FLServerUrl.URL_CODE_PAY_INIT, params, callback);
    }

    public void getPayInfo(Map<String, String> params,IKWApiClient.Callback callback){
        post(FLServerUrl.URL_GET_PAY_INFO,params,callback);
    }

    public void getPayInfoByPaycode(Map<String, String> params, IKWApiClient.Callback callback){
        post(FLServerUrl.URL_GET_PAY_INFO_BY_PAYCODE, params, callback);
    }

    public void validPassword(Map<String, String> params, IKWApiClient.Callback callback){
        post(FLServerUrl.URL_VALID_PASSWORD, params, callback);
    }

    public void disableCodePay(Map<String, String> params, IKWApiClient.Callback callback){
        post(FLServerUrl.URL_DISABLE_CODE_PAY, params, callback);
    }

    public void enableCodePay(Map<String, String> params, IKWApiClient.Callback callback){
        post(FLServerUrl.URL_ENABLE_CODE_PAY, params, callback);
    }
}
