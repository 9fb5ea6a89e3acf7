/*
 * Sends a POST with the caller's parameters to the shopowner detail URL through the shared API
 * service, and hands the result to the callback.
 */
package com.quarinex.freshlegend.ui.shopowner.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLShopownerService extends FLApiService {

    public void getShopownerDetail(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_SHOPOWNER_DETAIL, params, callback);
    }

}
