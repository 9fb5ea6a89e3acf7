package com.quarinex.appcashier.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinaums.pppay.model.CardInfo;
import com.google.gson.Gson;

/**
 * The plugin's session and the card holder data it keeps: the server session id in memory, the
 * saved account (json, keyed by user) in the plugin's preferences.
 */
public final class CardStorage {

    private static final String PREFS = "ppplugin_card";
    private static String sessionId = "";

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized void setSessionId(String id) {
        sessionId = id == null ? "" : id;
    }

    public static synchronized void clearSession() {
        sessionId = "";
    }

    /** Answers are decrypted with keys derived from the request secret (not fixed local keys). */
    public static boolean useLocalKeys() {
        return false;
    }

    public static void save(CardInfo info, String key) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit().putString("card:" + key, new Gson().toJson(info));
        editor.putString("accountNo", info.accountNo == null ? "" : info.accountNo);
        String usrsysid = info.usrsysid != null ? info.usrsysid : info.usrsysId != null ? info.usrsysId : info.usrSysId;
        editor.putString("usrsysid", usrsysid == null ? "" : usrsysid);
        editor.apply();
    }

    public static void saveAccount(CardInfo info, String key) {
        save(info, key);
    }

    public static void saveCard(CardInfo info, String key) {
        save(info, key);
    }

    public static String getAccountNo() {
        return prefs().getString("accountNo", "");
    }

    public static String getUsrsysid() {
        return prefs().getString("usrsysid", "");
    }

    /** The key the stored-value account's password is sent under. */
    public static String getSecureKey() {
        return prefs().getString("secureKey", "");
    }

    /** The stored-value account's verified value (set after its SMS verification). */
    public static String getStoredValue() {
        return prefs().getString("storedValue", "");
    }

    public static void clear() {
        clearSession();
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        return CashierManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
