package com.quarinex.freshlegend.util;

import android.util.Base64;

/**
 * Base64 without line breaks (request params, RSA cipher text).
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
