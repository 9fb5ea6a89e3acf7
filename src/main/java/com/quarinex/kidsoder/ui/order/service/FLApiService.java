/*
 * Sends every GET and POST through the inherited ApiService after adding three fixed request
 * fields: the client type, a cached device id and an MD5 signature. getCommonParams writes those
 * fields into the caller's map, or into a new map when none is given. Each override then passes
 * the result to the super method with the same signature. The two extra get overloads take
 * isAddParams so a caller can leave the fields out.
 */
package com.quarinex.kidsoder.ui.order.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.util.AppUtils;
import com.quarinex.freshlegend.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class FLApiService extends ApiService {

    /**
     * Changes and returns the same map object, so a caller that reuses its map will see the added
     * keys, and any values the caller put under these three keys are overwritten. The signature
     * hashes only the client name and a fixed constant, so it is the same on every request.
     */
    protected Map<String, String> getCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("_client_", "ANDROID");
        params.put("_deviceid_", AppUtils.getDeviceId(OrderHelper.getInstance().getApplicationContext()));
        params.put("_sign_", MD5Utils.getMD5Str("ANDROID" + "|" + "SIGN_SECRET_PLACEHOLDER"));
        return params;
    }

    @Override
    public void get(String path, IKWApiClient.Callback callback) {
        super.get(path, getCommonParams(null), callback);
    }

    /**
     * With isAddParams false the request carries no parameters at all.
     */
    public void get(String path, IKWApiClient.Callback callback, boolean isAddParams) {
        super.get(path, isAddParams ? getCommonParams(null) : null, callback);
    }

    @Override
    public void get(String path, Map<String, String> params, IKWApiClient.Callback callback) {
        super.get(path, getCommonParams(params), callback);
    }

    /**
     * With isAddParams false the caller's map, possibly null, is sent unchanged.
     */
    public void get(String path, Map<String, String> params, IKWApiClient.Callback callback, boolean isAddParams) {
        super.get(path, isAddParams ? getCommonParams(params) : params, callback);
    }

    @Override
    public void post(String path, IKWApiClient.Callback callback) {
        super.post(path, getCommonParams(null), callback);

    }

    @Override
    public void post(String path, Map<String, String> params, IKWApiClient.Callback callback) {
        super.post(path, getCommonParams(params), callback);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
