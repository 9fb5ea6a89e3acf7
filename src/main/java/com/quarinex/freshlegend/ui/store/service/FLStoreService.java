/*
 * Fetches store data through the inherited get helper: a store list filtered by caller-supplied
 * query parameters, and a city list with no parameters, with both results delivered to the given
 * callback.
 */
package com.quarinex.freshlegend.ui.store.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLStoreService extends FLApiService {

    public void storeList(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_STORE_LIST, params, callback);
    }

    public void cityList(IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_STORE_CITY_LIST, callback);
    }
}
