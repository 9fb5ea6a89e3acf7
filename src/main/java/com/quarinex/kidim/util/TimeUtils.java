package com.quarinex.kidim.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * yyyyMMddHHmmssSSS of the given milliseconds, local time.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date(millis));
    }
}
