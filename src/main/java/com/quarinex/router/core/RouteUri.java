package com.quarinex.router.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a route path into its route key and its query parameters. Plain java, no Android.
 * <ul>
 * <li>"kwproduct" and "kwproduct?skuid=1" give the key "kwproduct";</li>
 * <li>"cmd=kwproduct&amp;skuid=1" and "https://host/page?cmd=kwproduct&amp;skuid=1" give the key of cmd;</li>
 * <li>a web address without cmd gives no key (null), it is left to the handlers.</li>
 * </ul>
 * The cmd parameter itself is not kept among the parameters.
 */
public final class RouteUri {

    public static final String CMD = "cmd";

    private final String key;
    private final Map<String, String> params;

    private RouteUri(String key, Map<String, String> params) {
        this.key = key;
        this.params = params;
    }

    public static RouteUri parse(String path) {
        Map<String, String> params = new LinkedHashMap<>();
        if (path == null || path.trim().length() == 0) {
            return new RouteUri(null, params);
        }
        String head = path.trim();
        String query = null;
        int q = head.indexOf('?');
        if (q >= 0) {
            query = head.substring(q + 1);
            head = head.substring(0, q);
        } else if (head.indexOf('=') > 0 && !head.contains("://")) {
            // "cmd=key&a=b" with no address in front
            query = head;
            head = "";
        }
        String cmd = null;
        if (query != null) {
            int hash = query.indexOf('#');
            if (hash >= 0) {
                query = query.substring(0, hash);
            }
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
                if (CMD.equals(name)) {
                    if (cmd == null) {
                        cmd = value;
                    }
                } else if (!params.containsKey(name)) {
                    params.put(name, value);
                }
            }
        }
        String key = cmd;
        if ((key == null || key.length() == 0) && head.length() > 0
                && !head.contains("/") && !head.contains(":")) {
            key = head;
        }
        if (key != null && key.length() == 0) {
            key = null;
        }
        return new RouteUri(key, params);
    }

    /**
     * True for an http or https address, the only kind the web fallback handler may open.
     */
    public static boolean isWebUrl(String path) {
        if (path == null) {
            return false;
        }
        String p = path.trim().toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String getKey() {
        return key;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
