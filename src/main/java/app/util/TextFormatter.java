/*
 * Static helpers that build display strings: joining two titles with a separator and rendering a
 * millisecond duration into a minute and second pattern.
 */
package app.util;

import android.text.TextUtils;

import java.util.Locale;

public class TextFormatter {

    /**
     * Null counts as empty; ("A", "") gives "A", and ("A", "B") gives "A - B".
     */
    public static String joinTitle(String title, String title2) {
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(title2)) {
            return "";
        }
        if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(title2)) {
            return title;
        }
        if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(title2)) {
            return title2;
        }
        return title + " - " + title2;
    }

    /**
     * duration is in milliseconds and minutes do not wrap at an hour: 3725000 gives 62 and 5, so
     * "mm:ss" becomes "62:05".
     */
    public static String formatDuration(String format, long duration) {
        int minutes = (int) (duration / (1000 * 60));
        int seconds = (int) ((duration / 1000) % 60);
        String strMinutes = String.format(Locale.getDefault(), "%02d", minutes);
        String strSeconds = String.format(Locale.getDefault(), "%02d", seconds);
        return format.replace("mm", strMinutes).replace("ss", strSeconds);
    }
}
