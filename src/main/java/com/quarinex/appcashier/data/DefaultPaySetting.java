package com.quarinex.appcashier.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The park card payment prepared for the card terminal (the NFC service answers the terminal with
 * it) and how it pays: 3 with the default card, 1 once a payment was prepared here.
 */
public final class DefaultPaySetting {

    private static final String PREFS = "ppplugin_default_pay";
    public static final int MODE_DEFAULT = 3;
    public static final int MODE_PREPARED = 1;

    public static void savePayData(Context context, String payData) {
        prefs(context).edit().putString("payData", payData).putInt("payMode", MODE_PREPARED).apply();
    }

    public static String getPayData(Context context) {
        return prefs(context).getString("payData", "");
    }

    public static int getPayMode(Context context) {
        return prefs(context).getInt("payMode", MODE_DEFAULT);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
