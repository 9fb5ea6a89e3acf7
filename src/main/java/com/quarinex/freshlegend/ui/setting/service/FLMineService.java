/*
 * Requests the personal center items, logout and order-count query. Each method passes the
 * caller's params and callback unchanged to the inherited get with a fixed URL constant, so
 * results arrive only through the callback.
 */
package com.quarinex.freshlegend.ui.setting.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLMineService extends FLApiService {

    public void getMineItem(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_MINE, params, callback);
    }

    public void loginOut(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_LOGIN_OUT, params, callback);
    }

    public void orderQueryNum(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_ORDER_QUERY_NUM, params, callback);
    }
}
