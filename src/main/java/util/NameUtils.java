package util;

import com.quarinex.freshlegend.util.MD5Utils;

public class NameUtils {

    /**
     * A file name for a download url: the url's MD5, so the same url maps to the same file.
     */
    public static String getFileName(String url) {
        return MD5Utils.getMD5Str(url);
    }
}
