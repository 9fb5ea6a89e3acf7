/*
 * Builds the common request parameters and the signed parameter set from device, app and user
 * state. buildBaseParams gathers device and app fields, buildUserParams adds store and login
 * fields on top of it, and signParams adds a timestamp and a signature to that result. All three
 * read global singletons at call time, so the values reflect the current login and store.
 */
package config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.ss.util.encryption.KWKeyUtils;

import app.config.ConfigManager;

import common.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import usermanager.UserManager;
import com.quarinex.freshlegend.app.AppInitializer;
import com.quarinex.freshlegend.util.StoreUtils;

public class ApiParams {
    public static String sourceType = "2";

    private ApiParams() {
    }

    /**
     * Holder is only initialised on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    public static ApiParams getInstance() {
        return ApiParams.Holder.INSTANCE;
    }

    /**
     * Returns a new map on every call, so callers may change it without affecting other requests.
     */
    private Map<String, String> buildBaseParams() {
        Context context = AppInitializer.getInstance().getBaseContext();

        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", StoreUtils.getChannel(context));
        params.put("version", StoreUtils.getVersionName(context));
        params.put("device_os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("sysnoid", "03");
        params.put("device_width", String.valueOf(ScreenUtils.getScreenWidth()));
        params.put("device_height", String.valueOf(ScreenUtils.getScreenHeight()));
        params.put("source", "android");
        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        params.put("appcode", ConfigManager.getInstance().getAppCode());
        params.put("guid", DeviceUtils.getGuid(context));

        params.put("s_version", "1");
        params.put("s_source", "2");
        return params;
    }

    /**
     * The caller's args, together with the guid, feed only the signature. The returned map is the
     * buildUserParams result plus signtimestamp and signature, and it does not contain args
     * itself.
     */
    public Map<String, String> signParams(Map<String, String> args) {
        Map<String, String> sysParams = new HashMap<String, String>();
        if (args != null) {
            sysParams.putAll(args);
        }
        Map<String, String> map = buildUserParams();
        // The timestamp is in whole seconds, so a millisecond clock of 1234567890123 gives
        // "1234567890".
        String signtimestamp = Long.toString(System.currentTimeMillis() / 1000L);
        String signature = "";
        try {
            // If KWKeyUtils cannot be loaded, the catch swallows the error and signature keeps its
            // initial value. The guid from the user params replaces any guid passed in args before
            // signing.
            Class.forName("com.quarinex.ss.util.encryption.KWKeyUtils");
            sysParams.put("guid", map.get("guid"));
            signature = String.valueOf(1).concat("_").concat(KWKeyUtils.getNetworkKey(sysParams, signtimestamp, false));
        } catch (ClassNotFoundException e) {
        }
        map.put("signtimestamp", signtimestamp);
        map.put("signature", signature);
        map.put("uid", UserManager.getInstance().getUid() == null ? "" : UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey() == null ? "" : UserManager.getInstance().getSkey());
        return map;
    }


    public Map<String, String> buildUserParams() {
        Map<String, String> params = buildBaseParams();
        // Phone is added only for a logged-in user with a non-empty phone. A null uid or skey is
        // sent as an empty string.
        if (UserManager.getInstance().isLogin()) {
            String phone = UserManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
        }
        params.put("entityid", StoreUtils.getEntityid());
        params.put("uid", UserManager.getInstance().getUid() == null ? "" : UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey() == null ? "" : UserManager.getInstance().getSkey());
        return params;
    }


    private static class Holder {
        public static ApiParams INSTANCE = new ApiParams();
    }
}
