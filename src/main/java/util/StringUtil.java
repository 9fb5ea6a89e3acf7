/*
 * Null-safe string helper: delegates to ToastUtil.nullToEmpty, so null becomes "".
 */
package util;

public class StringUtil {

    public static String safeString(String s) {
        return ToastUtil.nullToEmpty(s);
    }
}
