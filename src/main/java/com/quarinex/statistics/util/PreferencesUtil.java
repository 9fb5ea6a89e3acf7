/*
 * Stores analytics report logs, exposure logs and their end times as strings in the app's default
 * shared preferences. Every accessor goes through one lazily cached SharedPreferences instance.
 * Getters return null when nothing is stored, and setters commit synchronously.
 */
package com.quarinex.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * sp存埋点
 *
 */
public class PreferencesUtil {

    /**
     * Filled on the first getPreferences call and then reused, so only the first caller's Context
     * is used to resolve it.
     */
    private static SharedPreferences preferences;

    public final static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    /**
     * All accessors are static synchronized, so they lock on the class and serialize reads and
     * writes across every key.
     */
    public synchronized static final String getReportLog(Context context) {
        return getPreferences(context).getString("report_log_new", null);
    }

    /**
     * commit blocks until the write finishes; passing null removes the key.
     */
    public synchronized static final void setReportLog(Context context, String reportLog) {
        getPreferences(context).edit().putString("report_log_new", reportLog).commit();
    }

    public synchronized static final String getEndLongTime(Context context) {
        return getPreferences(context).getString("report_log_end_time", null);
    }

    /**
     * The end time is kept as a String, not a long.
     */
    public synchronized static final void setEndLongTime(Context context, String endLongTime) {
        getPreferences(context).edit().putString("report_log_end_time", endLongTime).commit();
    }

    public synchronized static final String getReportExposeLog(Context context) {
        return getPreferences(context).getString("report_expose_log", null);
    }

    public synchronized static final void setReportExposeLog(Context context, String exposeLog) {
        getPreferences(context).edit().putString("report_expose_log", exposeLog).commit();
    }

    public synchronized static final String getExposeEndLongTime(Context context) {
        return getPreferences(context).getString("report_expose_log_end_time", null);
    }

    public synchronized static final void setExposeEndLongTime(Context context, String endLongTime) {
        getPreferences(context).edit().putString("report_expose_log_end_time", endLongTime).commit();
    }

    /**
     * Not read by any method in this class.
     */
    public static final String KEY_PAGE_POINT = "key_page_point";

}
