package util;

import android.content.Context;

import com.quarinex.freshlegend.util.SpUtil;

/**
 * The phone number of the last login, kept in SpUtil under "phone_num", the key AccountManager
 * writes at every login and logout leaves in place, so the login screens can prefill it.
 */
public class LastLoginPhoneStore {

    private static final String KEY_PHONE = "phone_num";
    private static final String KEY_DIANZONG_URL = "dianzong_url";

    public static String getLastPhone(Context context) {
        return SpUtil.getString(KEY_PHONE);
    }

    public static void saveLastPhone(Context context, String phone) {
        SpUtil.putString(KEY_PHONE, phone);
    }

    public static void savePhone(Context context, String phone) {
        saveLastPhone(context, phone);
    }

    /**
     * The store consultant page opened from the pay-success card; null until one is stored.
     */
    public static String getDianZongUrl(Context context) {
        return SpUtil.getString(KEY_DIANZONG_URL);
    }
}
