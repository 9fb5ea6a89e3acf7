/*
 * Rounding, decimal formatting and digit checks for numbers, each method independent of the
 * others.
 */
package com.quarinex.freshlegend.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    public static double roundToTwoDecimals(double val) {
        // new BigDecimal(double) uses the exact binary value, so 2.675 rounds to 2.67.
        return new BigDecimal(val).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatInKilo(double price) {
        // Divides by 1000 and prints at most three decimals without trailing zeros, e.g. 1500
        // gives "1.5".
        DecimalFormat df = new DecimalFormat("#########.###");
        return df.format(price / 1000);
    }

    public static String formatNumber(double price) {
        DecimalFormat df = new DecimalFormat("#########.###");
        return df.format(price);
    }

    public static String formatWithTwoDecimals(double price) {
        DecimalFormat df = new DecimalFormat("########0.00");
        return df.format(price);
    }

    public static boolean isDigitsOnly(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // Only ASCII 0–9 match; "12a" and an empty string both return false.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(content);
        if (!m.matches()) {
            return false;
        }
        return true;
    }
}
