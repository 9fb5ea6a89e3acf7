package fh;

import android.content.Context;

import com.quarinex.freshlegend.util.SpUtil;

/**
 * Keeps the last CCS config text (CcsConfigManager saves every config it receives and applies the
 * saved one at start, before the network answers).
 */
public class LastLoginPhoneStore {

    private static final String KEY_CCS_CONFIG = "ccs_config";

    public static void save(Context context, String rawConfig) {
        SpUtil.putString(KEY_CCS_CONFIG, rawConfig);
    }

    public static String load(Context context) {
        return SpUtil.getString(KEY_CCS_CONFIG);
    }
}
