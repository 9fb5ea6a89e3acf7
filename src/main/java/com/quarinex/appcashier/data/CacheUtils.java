/*
 * Stores one Gson-serialized object per class in a private SharedPreferences file, keyed by the
 * class's full name, through the plugin's global context.
 */
package com.quarinex.appcashier.data;

import android.content.Context;

import com.google.gson.Gson;
import com.quarinex.appcashier.net.CashierManager;

/**
 * Keeps one object per class (as json) across plugin launches.
 */
public final class CacheUtils {

    private static final String PREFS = "ppplugin_cache";

    public static <T> void save(T value, Class<T> type) {
        Context context = CashierManager.getContext();
        // Without a context nothing is saved, and load then returns null.
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(type.getName(), value == null ? "" : new Gson().toJson(value)).apply();
    }

    public static <T> T load(Class<T> type) {
        Context context = CashierManager.getContext();
        String json = context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(type.getName(), "");
        return json.isEmpty() ? null : new Gson().fromJson(json, type);
    }
}
