package com.chinaums.pppay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json helpers of the plugin.
 */
public class JsonUtils {

    /** An empty object for an empty text. */
    public static JSONObject parse(String json) throws JSONException {
        return json == null || json.trim().isEmpty() ? new JSONObject() : new JSONObject(json);
    }
}
