package com.chinaums.pppay.net.base;

import android.text.TextUtils;

import com.chinaums.pppay.R;
import com.google.gson.Gson;

/**
 * One request packet to the payment server: its public fields go as json, under the function code
 * (8 digits) that names the transaction; the session id travels with every request.
 */
public abstract class BaseRequest {

    public String sessionId;

    /** The 8-digit transaction code of this request. */
    public abstract String getFunctionCode();

    public boolean isValid() {
        return !TextUtils.isEmpty(getFunctionCode());
    }

    /**
     * Progress texts shown while the request runs: sending, waiting, receiving.
     */
    public int[] getRequestingMsg() {
        return new int[]{R.string.ppplugin_request_sending, R.string.ppplugin_request_waiting, R.string.ppplugin_request_receiving};
    }

    public String encodeSessionId(String sessionId) {
        return sessionId == null ? "" : sessionId;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The first non-empty code, else the action's own. */
    protected static String code(String fallback, String... codes) {
        for (String c : codes) {
            if (!TextUtils.isEmpty(c)) {
                return c;
            }
        }
        return fallback;
    }
}
