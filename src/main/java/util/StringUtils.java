package util;

import android.net.Uri;
import android.text.TextUtils;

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
}
