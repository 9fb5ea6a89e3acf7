package com.quarinex.freshlegend.util;

public class SignUtils {

    /**
     * A stable digest of the values: the MD5 of their string forms joined by "|" (null as ""). The
     * same values give the same hash in every launch, so it can be stored and compared later.
     */
    public static String hash(Object[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append('|');
                }
                sb.append(values[i] == null ? "" : String.valueOf(values[i]));
            }
        }
        return MD5Utils.getMD5Str(sb.toString());
    }
}
