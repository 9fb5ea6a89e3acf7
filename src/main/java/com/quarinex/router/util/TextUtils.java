/*
 * Null-safe check that text is null or has no characters.
 */
package com.quarinex.router.util;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
