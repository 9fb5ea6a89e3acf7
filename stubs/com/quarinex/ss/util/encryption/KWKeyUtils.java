// Stand-in for the app's native request-signing library (KWKeyUtils, a .so that is not in the
// tree). Plain Java: initSo derives the signing key from the installed app (package name and
// signing certificates); getNetworkKey is an HMAC-SHA256 over the sorted request parameters and
// the timestamp. Before initSo it signs nothing and returns "", like the callers' own fallback.
package com.quarinex.ss.util.encryption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KWKeyUtils {
    private static final String TAG = "KWKeyUtils";
    private static volatile byte[] signKey;

    /**
     * Derives the key as SHA-256 of the package name followed by the APK signing certificates.
     */
    @SuppressWarnings("deprecation")
    public static void initSo(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    digest.update(signature.toByteArray());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found, key from package name only");
        }
        signKey = digest.digest();
    }

    /**
     * @param params        request parameters; null keys and values are skipped
     * @param signtimestamp seconds since the epoch, signed along with the parameters
     * @param urlEncode     true to URL-encode each value (UTF-8) before signing
     * @return lower-case hex HMAC-SHA256 of "k1=v1&k2=v2...&signtimestamp=ts" with keys sorted,
     * or "" before initSo
     */
    public static String getNetworkKey(Map<String, String> params, String signtimestamp, boolean urlEncode) {
        byte[] key = signKey;
        if (key == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : filter(params).entrySet()) {
                String value = entry.getValue();
                if (urlEncode) {
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
                text.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        text.append("signtimestamp=").append(signtimestamp == null ? "" : signtimestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] hash = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e(TAG, "sign failed", e);
            return "";
        }
    }

    private static Map<String, String> filter(Map<String, String> params) {
        TreeMap<String, String> result = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
