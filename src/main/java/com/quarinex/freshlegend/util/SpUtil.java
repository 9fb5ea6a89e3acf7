/*
 * Reads and writes typed values through static helpers on the private preferences file
 * "freshlegend_sp". Each call fetches the file again from AppContext.instance, so the application
 * object must exist before any use. Each getter has an overload without a default: null for
 * strings, false, or 0.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarinex.freshlegend.app.AppContext;

/**
 * App-wide key/value store on one SharedPreferences file. Values are written with apply(), so a
 * read right after a write already sees the new value. A missing string reads as null.
 */
public class SpUtil {

    private static final String PREFS_NAME = "freshlegend_sp";

    /**
     * Protected so that subclasses such as PreferencesUtils reach the same file.
     */
    protected static SharedPreferences prefs() {
        return AppContext.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static String get(String key) {
        return getString(key, null);
    }

    /**
     * put and get are the string pair under shorter names.
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // Putting a null string has the same effect as removing the key in SharedPreferences.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Reading a key stored with another type throws ClassCastException instead of returning the
     * default.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
