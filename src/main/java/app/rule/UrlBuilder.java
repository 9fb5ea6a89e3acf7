/*
 * Each public method fills one named placeholder through fill, which percent-encodes the value and
 * replaces every occurrence of it.
 */
package app.rule;

import android.net.Uri;

/**
 * Fills the #(name)# placeholders of a click rule URL; a null value leaves its placeholder.
 */
public class UrlBuilder {

    public static String fillUserId(String url, String userId) {
        return fill(url, "uid", userId);
    }

    public static String fillUserType(String url, String userType) {
        return fill(url, "userType", userType);
    }

    public static String fillContacterUid(String url, String contacterUid) {
        return fill(url, "contacterUid", contacterUid);
    }

    public static String fillSceneType(String url, String sceneType) {
        return fill(url, "sceneType", sceneType);
    }

    /**
     * For example, fill("a?u=#(uid)#", "uid", "a b") gives "a?u=a%20b"; a null url comes back as
     * null.
     */
    private static String fill(String url, String name, String value) {
        if (url == null || value == null) {
            return url;
        }
        return url.replace("#(" + name + ")#", Uri.encode(value));
    }
}
