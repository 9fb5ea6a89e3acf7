package uriutil;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class UriUtils {

    /**
     * The uri's query parameters, decoded, in their order; for a repeated name the first value.
     * An opaque or null uri gives an empty map.
     */
    public static Map<String, String> getQueryParams(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
