package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp to pixels with the context's display metrics: dp as an exact float (for animations),
 * sp rounded to whole pixels (for text sizes).
 */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
