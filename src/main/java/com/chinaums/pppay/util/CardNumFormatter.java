package com.chinaums.pppay.util;

/**
 * Groups digits for reading: card numbers in fours, SMS codes in threes.
 */
public class CardNumFormatter {

    /**
     * The text without separators, with sep after the first `first` characters and then after
     * every `each`: ("6222021234", 4, 4, ' ') gives "6222 0212 34".
     */
    public static String format(String text, int first, int each, char sep) {
        if (text == null) {
            return "";
        }
        String plain = text.replace(String.valueOf(sep), "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i == first || (i > first && (i - first) % each == 0)) {
                out.append(sep);
            }
            out.append(plain.charAt(i));
        }
        return out.toString();
    }

    public static String formatGroups(String text, int first, int each, char sep) {
        return format(text, first, each, sep);
    }

    /** A link the plugin's pages must not open in the WebView (tel:, mailto:, app schemes). */
    public static boolean isSpecialUrl(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:");
    }
}
