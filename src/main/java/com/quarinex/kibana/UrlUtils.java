package com.quarinex.kibana;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Url and text helpers for the trace reports and the domain filter. The app reaches its services
 * through one gateway host with the module as the first path segment
 * ("http://app.storeline.example/cart/..."), which is how the monitor config names them: blackDomain
 * entries are "host/module", domainConfig and reqDomain keys are modules.
 */
public class UrlUtils {

    /**
     * The text of a value for a report field; null gives "".
     */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The url's blacklist key: host and first path segment, e.g.
     * "http://app.storeline.example/track/newflow?t=1" gives "app.storeline.example/track"; just the
     * host when the path is empty, "" without a host.
     */
    public static String getHost(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? host : host + "/" + segments.get(0);
    }

    /**
     * The url's module key: its first path segment ("http://app.storeline.example/cart/x" gives
     * "cart"). Without a path, a service host's leading labels stand for the module
     * ("http://api.appc.mallsite.example" gives "api.appc").
     */
    public static String getDomainKey(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        List<String> segments = uri.getPathSegments();
        if (!segments.isEmpty()) {
            return segments.get(0);
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        int last = host.lastIndexOf('.');
        int cut = last > 0 ? host.lastIndexOf('.', last - 1) : -1;
        return cut > 0 ? host.substring(0, cut) : host;
    }
}
