package com.quarinex.kidim.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {

    /**
     * URL-safe Base64 without padding or line breaks, so the result fits in names and keys;
     * "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
