/*
 * Sends evaluation requests to the server through the API base class. It has a tag lookup chosen
 * by type and two POST submissions, one for a shop-owner evaluation and one for an order
 * evaluation.
 */
package com.quarinex.freshlegend.ui.evlaute.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class EvaluateService extends FLApiService {

    /**
     * 获取评价TAG
     *
     * @param type
     */
    public void getTag(int type, Map<String, String> params, IKWApiClient.Callback callback) {
        // Types 1 and 3 share the order tag list and type 2 uses the shop-owner list; any other
        // type leaves url as initialised here and still issues the GET.
        String url = "";
        switch (type) {
            case 1:
            case 3:
                url = FLServerUrl.URL_ORDER_EVALUATE_TAGS;
                break;
            case 2:
                url = FLServerUrl.URL_SHOPOWNER_EVALUATE_TAGS;
                break;
        }
        get(url, params, callback);
    }


    public void evaluteShopowener(Map<String, String> params, IKWApiClient.Callback callback) {
        String url = FLServerUrl.URL_SHOPOWNER_EVALUATE;
        post(url, params, callback);
    }

    public void evaluateOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_EVALUATE_ORDER, params, callback);
    }
}
