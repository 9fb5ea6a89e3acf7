/*
 * Builds a toast view in code and shows it centred: a padded vertical LinearLayout with a fixed
 * background colour, an icon, and a white text line only for a non-empty message. show and the
 * three-argument showIconToast both fall through to the four-argument form with LENGTH_SHORT.
 */
package com.quarinex.freshlegend.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Centered toast with an icon above an optional message (scan / verify results).
 */
public class ToastUtil {

    public static void show(Context context, String msg, int iconRes) {
        showIconToast(context, msg, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(Context context, String msg, int iconRes) {
        showIconToast(context, msg, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showIconToast(Context context, String msg, int iconRes, int duration) {
        if (context == null) {
            // A null context shows nothing instead of throwing.
            return;
        }
        // The views and the toast are built on the application context, falling back to the given
        // context only when that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; at density 3 this gives 48 px around the content and 24 px above the
        // text.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);

        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        layout.addView(icon);

        // An empty message (e.g. "verified" shown by the icon alone) leaves only the icon.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(app);
            text.setText(msg);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(0, padding / 2, 0, 0);
            layout.addView(text);
        }

        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
