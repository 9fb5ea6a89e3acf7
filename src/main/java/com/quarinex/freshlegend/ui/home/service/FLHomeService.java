/*
 * Wraps the home-screen HTTP calls: three plain GETs that hand their result straight to the
 * caller's callback, and a barcode lookup that builds its query parameters from the logged-in
 * account and from the store last saved in preferences. Each call returns at once, and results
 * arrive only through the callback passed to the inherited get.
 */
package com.quarinex.freshlegend.ui.home.service;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class FLHomeService extends FLApiService {

    public void getHomeDate(IKWApiClient.Callback callback,String storeCode) {
        // storeCode is placed into the JR_URL_HOME format string itself rather than sent as a
        // query parameter.
        String url=String.format(FLServerUrl.JR_URL_HOME,storeCode);
        get(url, callback);
    }


    public void getHomeTab(IKWApiClient.Callback callback) {
        get(FLServerUrl.JR_URL_HOME_TAB, callback);
    }

    public void getLaunchInfo(IKWApiClient.Callback callback){
        get(FLServerUrl.JR_URL_LAUNCH_INFO, callback);
    }


    public void getScanBuySKuList(String barCode, IKWApiClient.Callback callback) {

        Account account = AccountManager.getInstance().getAccount();
        String uid = account.getUid();
        String skey = account.getSkey();
        String entityid = "";
        // Any exception while loading the saved store JSON, parsing it or reading its code is
        // caught, so the barcode request still goes out with an empty entityid.
        try {
            String storeModelJson = PreferencesUtils.getString("fl_store_model");
            FLStoreInfo flStoreInfo = JSONObject.parseObject(storeModelJson, FLStoreInfo.class);
            entityid = flStoreInfo.getStore_code();
        } catch (Exception e) {
            // no usable stored store: keep the empty entity id
        }
        // Every value goes out as a string; channelid and outstore are fixed for every lookup.
        Map<String, String> mMap = new HashMap();
        mMap.put("barcode", barCode);
        mMap.put("entityid", entityid);
        mMap.put("channelid", "2");
        mMap.put("uid", uid);
        mMap.put("skey", skey);
        mMap.put("outstore", "1");
        get(FLServerUrl.URL_BARCODE_SKU_LIST, mMap, callback);
    }

}
