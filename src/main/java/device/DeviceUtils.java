package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device token: one id per installation, made on first use from ANDROID_ID (or a random UUID
 * when there is none) and kept in preferences, so it stays the same across launches.
 */
public class DeviceUtils {

    private static final String PREFS = "device_info";
    private static final String KEY_TOKEN = "device_token";
    private static String token;

    public static synchronized String getDeviceToken(Context context) {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token = sp.getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            String androidId = DeviceInfo.getAndroidId(context);
            // 9774d56d682e549c is the id many old devices share, so it is not used
            token = TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)
                    ? UUID.randomUUID().toString().replace("-", "")
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
