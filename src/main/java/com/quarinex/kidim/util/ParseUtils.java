/*
 * Lenient number parsing that trims whitespace and maps null or unparsable text to zero instead of
 * throwing.
 */
package com.quarinex.kidim.util;

public class ParseUtils {

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Out-of-range text such as "3000000000" also throws NumberFormatException, so it
            // comes back as 0 and does not wrap.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
