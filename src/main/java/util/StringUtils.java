package util;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;

import uriutil.UriUtils;

public class StringUtils {

    /**
     * Decoded value of the url's query parameter, null when absent or the url is empty.
     */
    public static String getUrlParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return UriUtils.getQueryParams(Uri.parse(url)).get(name);
    }

    /**
     * Fen to yuan with two decimals: 1250 gives "12.50", -5 gives "-0.05".
     */
    public static String getUnitYuan(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
