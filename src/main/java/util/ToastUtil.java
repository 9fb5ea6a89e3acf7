package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers the component code shares: toasts, view visibility, strings, url query params and
 * bitmap bytes. Toasts go through app.common.util.ToastUtils on the application context, so one
 * toast is shown at a time and no screen is kept by it.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context != null) {
            app.common.util.ToastUtils.showToast(context.getApplicationContext(), message);
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    /**
     * Called when a screen is destroyed. Toasts here hold only the application context, so the
     * screen has nothing to hand back; a toast already showing stays up for its time.
     */
    public static void release(Activity activity) {
    }

    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    /**
     * Protocol-relative urls ("//host/a.png") get "https:"; others are returned as they are, null
     * as "".
     */
    public static String formatUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return nullToEmpty(url);
    }

    /**
     * Sets key=value in the url's query: an existing key is replaced, otherwise the pair is added
     * (before any #fragment). The value is url-encoded.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String base = removeParam(url, key);
        String fragment = "";
        int hash = base.indexOf('#');
        if (hash >= 0) {
            fragment = base.substring(hash);
            base = base.substring(0, hash);
        }
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + key + "=" + Uri.encode(nullToEmpty(value)) + fragment;
    }

    /**
     * Drops every key=... pair from the url's query; a query left empty loses its "?".
     */
    public static String removeParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.isEmpty() || pair.equals(key) || pair.startsWith(key + "=")) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(pair);
        }
        return url.substring(0, q) + (kept.length() > 0 ? "?" + kept : "") + fragment;
    }

    /**
     * PNG bytes of the bitmap; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
