/*
 * Stores the plugin's per-device payment data as strings in one private SharedPreferences file,
 * one key per value, through the shared get and put helpers. Some public methods share a key under
 * different names: getPosInfo and getPosInfoJson read posInfo, getPosData reads parkCardNo,
 * getCouponHexNo reads couponInfo, and getStoredInfo, saveUserToken and isUserInfoSaved all use
 * userInfo. The static extraArgs bundle lives only in memory.
 */
package com.quarinex.appcashier.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.appcashier.net.CashierManager;

/**
 * What the card-payment plugin remembers between payments on this device (its "POS info"): the
 * park card and its POS data, bound cards, coupon, pay info, the user's token and settings.
 */
public final class PosInfoProvider {

    private static final String PREFS = "ppplugin_pos";
    /**
     * Held only in memory, and init clears it, so it lasts neither past the process nor into a new
     * launch.
     */
    private static Bundle extraArgs;

    /** A new plugin launch: the merchant's extras of the last one are dropped. */
    public static void init() {
        extraArgs = null;
    }

    public static void setExtraArgs(Bundle args) {
        extraArgs = args;
    }

    public static String getPosInfo(Context context) {
        return get(context, "posInfo");
    }

    public static String getPosInfoJson(Context context) {
        // Returns the same value as getPosInfo; there is no separate json key.
        return getPosInfo(context);
    }

    public static void savePosInfo(Context context, String posInfo) {
        put(context, "posInfo", posInfo);
    }

    /** The second card the pay screen shows (its POS info), next to the selected one. */
    public static void saveSecondaryInfo(Context context, String info) {
        put(context, "secondaryInfo", info);
    }

    public static String getPosData(Context context) {
        // Returns the stored park card number, the value that saveParkCardNo writes.
        return get(context, "parkCardNo");
    }

    public static void saveParkCardNo(Context context, String parkCardNo) {
        put(context, "parkCardNo", parkCardNo);
    }

    public static String getBindCardList(Context context) {
        return get(context, "bindCardList");
    }

    public static void saveBindCardList(Context context, String list) {
        put(context, "bindCardList", list);
    }

    public static String getCouponHexNo(Context context) {
        // Reads couponInfo, the key that saveCouponInfo writes.
        return get(context, "couponInfo");
    }

    public static void saveCouponInfo(Context context, String couponInfo) {
        put(context, "couponInfo", couponInfo);
    }

    public static void saveCouponKind(Context context, String kind) {
        put(context, "couponKind", kind);
    }

    public static void saveCouponText(Context context, String text) {
        put(context, "couponText", text);
    }

    public static void saveCacheKey(Context context, String key) {
        put(context, "cacheKey", key);
    }

    public static void saveCacheValue(Context context, String value) {
        put(context, "cacheValue", value);
    }

    public static void savePayInfo(Context context, String payInfo) {
        put(context, "payInfo", payInfo);
    }

    public static void saveOrderPayInfo(Context context, String orderPayInfo) {
        put(context, "orderPayInfo", orderPayInfo);
    }

    public static void savePasswordLessAmt(Context context, String amount) {
        put(context, "passwordLessAmt", amount);
    }

    public static void saveUserFreePwdValue(Context context, String value) {
        put(context, "userFreePwdValue", value);
    }

    /** The signed-in user's data (json with cardNum, usrsysid, ...), for the next launch. */
    public static String getStoredInfo(Context context) {
        return get(context, "userInfo");
    }

    public static void saveUserToken(Context context, String userInfo) {
        // Writes userInfo, the key that getStoredInfo and isUserInfoSaved read.
        put(context, "userInfo", userInfo);
    }

    public static void storeCardToken(Context context, String token) {
        put(context, "cardToken", token);
    }

    public static boolean isUserInfoSaved(Context context) {
        // True once saveUserToken has stored a non-empty value; a saved null or empty string
        // counts as not saved.
        return !TextUtils.isEmpty(getStoredInfo(context));
    }

    private static String get(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // null is stored as an empty string, so reads can't tell a cleared value from one never
        // saved.
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the plugin's global context from CashierManager.
        Context c = context != null ? context : CashierManager.getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
