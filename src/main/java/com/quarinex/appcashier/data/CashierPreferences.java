/*
 * Thin wrappers over one private SharedPreferences file; every value is a string, and every write
 * goes through put.
 */
package com.quarinex.appcashier.data;

import android.content.Context;

/**
 * The plugin's saved sign-in key and coupon display settings.
 */
public final class CashierPreferences {

    private static final String PREFS = "ppplugin_prefs";

    public static void saveLoginKey(Context context, String key) {
        put(context, "loginKey", key);
    }

    public static String getLoginKey(Context context) {
        // Gives an empty string when no key was saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("loginKey", "");
    }

    public static void saveCouponKind(Context context, String kind) {
        put(context, "couponKind", kind);
    }

    public static void saveCouponText(Context context, String text) {
        put(context, "couponText", text);
    }

    private static void put(Context context, String key, String value) {
        // null is stored as an empty string; apply writes asynchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value == null ? "" : value).apply();
    }
}
