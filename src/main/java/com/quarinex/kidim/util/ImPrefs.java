/*
 * Stores a few strings in one private SharedPreferences file. Every accessor first resolves a
 * Context, falling back to the chat manager's context when none is passed. If no context is
 * available at all, writes do nothing and reads give null. Writing null removes the key instead of
 * storing a value.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.content.SharedPreferences;

import imcore.ChatManager;

/**
 * Small values the chat library keeps between runs (SharedPreferences "kwim_prefs").
 */
public class ImPrefs {

    private static final String NAME = "kwim_prefs";
    private static final String KEY_HOME_LIST_TIME = "out_home_list_last_request_time";
    private static final String KEY_UPDATE_CONFIG_URL = "update_config_url";
    private static final String KEY_MONITOR_LOG = "monitor_log";

    private static SharedPreferences prefs(Context context) {
        // The session-list time accessors always pass null here, so they work only once
        // ChatManager holds a context.
        Context ctx = context != null ? context : ChatManager.getInstance().getContext();
        return ctx == null ? null : ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp == null) {
            return;
        }
        // Removing the key means a later get returns the default null, exactly as if the value had
        // never been set.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // get right after it in the same process sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    private static String get(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return sp == null ? null : sp.getString(key, null);
    }

    /**
     * msgTime of the last session list request; null makes the next request a full one.
     */
    public static void setOutHomeListLastRequestTime(String time) {
        put(null, KEY_HOME_LIST_TIME, time);
    }

    public static String getOutHomeListLastRequestTime() {
        return get(null, KEY_HOME_LIST_TIME);
    }

    public static void setUpdateConfigUrl(Context context, String url) {
        put(context, KEY_UPDATE_CONFIG_URL, url);
    }

    public static String getUpdateConfigUrl(Context context) {
        return get(context, KEY_UPDATE_CONFIG_URL);
    }

    public static void saveMonitorLog(Context context, String log) {
        put(context, KEY_MONITOR_LOG, log);
    }

    public static String getMonitorLog(Context context) {
        return get(context, KEY_MONITOR_LOG);
    }
}
