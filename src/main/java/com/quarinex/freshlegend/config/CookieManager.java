/*
 * Builds the cookie maps attached to web pages and HTTP requests. generateWebCookies fills a fresh
 * map with client, device, app, screen, optional phone, store and account values.
 * generateHttpCookies starts from that map and adds a timestamp and a signature computed over the
 * request parameters. The single instance holds no state, so every call rebuilds its map from the
 * current account, preference and device data.
 */
package com.quarinex.freshlegend.config;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.MD5Utils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.ss.util.encryption.KWKeyUtils;

import java.util.HashMap;
import java.util.Map;

public class CookieManager {

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily
     * and only once.
     */
    private static class CookieManagerHolder {
        public static CookieManager INSTANCE = new CookieManager();
    }

    private CookieManager() {
        // do nothing
    }

    public static CookieManager getInstance() {
        return CookieManagerHolder.INSTANCE;
    }

    /**
     * Returns a new empty map on each call, so callers may add to it freely.
     */
    private Map<String, String> generateCookie() {
        AppContextWrapper.getInstance().getBaseContext();
        Map<String, String> cookieMap = new HashMap<>();
        return cookieMap;
    }

    /**
     * 生成HTTP请求带的cookie
     *
     * @param params 原始请求参数
     * @return cookie
     */
    public Map<String, String> generateHttpCookies(Map<String, String> params) {
        Map<String, String> cookieMap = generateWebCookies();
        // Seconds since the epoch as decimal text, e.g. 1234567 ms becomes "1234"; the same value
        // is passed to the signer and sent, so the two stay in step.
        String signtimestamp = Long.toString(System.currentTimeMillis() / 1000);
        String sign = "";
        // An exception thrown by the signer itself is swallowed too, so a signing failure still
        // sends an empty signature rather than failing the request.
        try {
            // 确认加密类存在，否则签名留空
            Class.forName("com.quarinex.ss.util.encryption.KWKeyUtils");
            sign = KWKeyUtils.getNetworkKey(params, signtimestamp, false);
        } catch (Exception e) {
        }

        // put signtimestamp & signature
        cookieMap.put("signtimestamp", signtimestamp);
        cookieMap.put("signature", sign);

        Account account = AccountManager.getInstance().getAccount();
        // A null uid or skey is sent as an empty string.
        if (account != null) {
            cookieMap.put("uid", account.getUid() == null ? "" : account.getUid());
            cookieMap.put("skey", account.getSkey() == null ? "" : account.getSkey());
        }
        return cookieMap;
    }

    public Map<String, String> generateWebCookies() {
        Map<String, String> cookieMap = generateCookie();
        Context mContext = AppContextWrapper.getInstance().getBaseContext();

        cookieMap.put("_client_", Constants.CONFIG_CLIENT);
        cookieMap.put("_deviceid_", AppUtils.getDeviceId());
        // Depends only on two constants, so this value is identical for every request.
        cookieMap.put("_sign_", MD5Utils.getMD5Str(Constants.CONFIG_CLIENT + "|" + Constants.CONFIG_KEY));

        cookieMap.put("channel", AppUtils.getChannel());
        cookieMap.put("version", AppUtils.getAppVersionName(mContext));
        cookieMap.put("device_os", String.valueOf(Build.VERSION.SDK_INT));
        cookieMap.put("sysnoid", "03");
        cookieMap.put("device_width", String.valueOf(ScreenUtils.getScreenWidth()));
        cookieMap.put("device_height", String.valueOf(ScreenUtils.getScreenHeight()));
        cookieMap.put("source", "android");

        if (AccountManager.getInstance().isLogin() && !AccountManager.getInstance().getAccount().getPhone().equals("")) {
            cookieMap.put("phone", AccountManager.getInstance().getAccount().getPhone());
        }


        try {
            // The store code comes from the store JSON saved under "fl_store_model"; a missing,
            // unparsable or null entry throws and is swallowed, leaving entityid out of the map.
            cookieMap.put("entityid", JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class).getStore_code());
        } catch (Exception e) {
        }
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            cookieMap.put("uid", account.getUid() == null ? "" : account.getUid());
            cookieMap.put("skey", account.getSkey() == null ? "" : account.getSkey());
        }
        return cookieMap;
    }
}
