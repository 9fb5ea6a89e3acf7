package util;

import android.content.res.Resources;

/**
 * dp to px with the system display metrics, for code without a context at hand.
 */
public class DpUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
