package com.quarinex.freshlegend.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Price text of the CMS product modules (prices come in fen as text) and sized image URLs.
 */
public class PriceFormatter {

    /**
     * Fen as text to yuan with two decimals, e.g. "1030" gives "10.30"; bad input gives "0.00".
     */
    public static String formatPrice(String fen) {
        return PriceFormatter2.centsToYuan(fen);
    }

    /**
     * Asks the image server for a w x h copy at the given quality; local and empty URLs are kept.
     */
    public static String appendImageParams(String url, int w, int h, int quality) {
        if (TextUtils.isEmpty(url) || url.startsWith("drawable://") || url.startsWith("file://")) {
            return url == null ? "" : url;
        }
        return url + (url.contains("?") ? "&" : "?") + String.format(Locale.US, "imageView2/2/w/%d/h/%d/q/%d", w, h, quality);
    }
}
