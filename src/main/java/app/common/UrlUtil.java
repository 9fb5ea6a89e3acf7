package app.common;

import util.StringUtils;

/**
 * Url helpers for the router interceptors.
 */
public class UrlUtil {

    /**
     * Decoded value of the url's query parameter, null when absent or the url is empty.
     */
    public static String getQueryParameter(String url, String key) {
        return StringUtils.getUrlParam(url, key);
    }
}
