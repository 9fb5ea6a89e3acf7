/*
 * Returns the display width in pixels, taken from the context's resource display metrics.
 */
package com.quarinex.kidim.util;

import android.content.Context;

public class DisplayUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
