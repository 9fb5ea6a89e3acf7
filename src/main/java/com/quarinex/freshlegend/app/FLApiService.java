/*
 * Wraps ApiService so that GET and POST requests carry three common parameters: client type,
 * device id and a fixed signature. The GET overloads with addParams let a caller leave them out.
 */
package com.quarinex.freshlegend.app;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class FLApiService extends ApiService {

    /**
     * When a map is given, the three entries are put into the caller's own map, overwriting any
     * keys with the same name. When params is null, a new map is used. The signature hashes a
     * constant string, so it is identical on every call.
     */
    protected Map<String, String> getCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("_client_", "ANDROID");
        params.put("_deviceid_", AppUtils.getDeviceId());
        params.put("_sign_", MD5Utils.getMD5Str("ANDROID|YOUR_SIGN_SECRET"));
        return params;
    }

    @Override
    public void get(String url, IKWApiClient.Callback callback) {
        super.get(url, getCommonParams(null), callback);
    }

    public void get(String url, IKWApiClient.Callback callback, boolean addParams) {
        // When addParams is false, null is passed on and the request carries no parameters from
        // this class.
        super.get(url, addParams ? getCommonParams(null) : null, callback);
    }

    @Override
    public void get(String url, Map<String, String> params, IKWApiClient.Callback callback) {
        super.get(url, getCommonParams(params), callback);
    }

    public void get(String url, Map<String, String> params, IKWApiClient.Callback callback, boolean addParams) {
        // When addParams is false, the caller's map goes through unchanged, and it may be null.
        super.get(url, addParams ? getCommonParams(params) : params, callback);
    }

    @Override
    public void post(String url, IKWApiClient.Callback callback) {
        super.post(url, getCommonParams(null), callback);
    }

    @Override
    public void post(String url, Map<String, String> params, IKWApiClient.Callback callback) {
        super.post(url, getCommonParams(params), callback);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
