package com.quarinex.component.internal;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.NetCallbacks;

import java.util.Map;

import app.core.DefaultApiClient;

/**
 * Older base of the API services: the IKWApiClient.Callback forms go through DefaultApiClient
 * (Internal's client, URL converter, requests tagged with this service).
 */
public class ApiService extends DefaultApiClient {

    public void get(String url, IKWApiClient.Callback callback) {
        get(url, null, callback);
    }

    public void get(String url, Map<String, String> params, IKWApiClient.Callback callback) {
        get(url, params, (NetCallbacks.RequestCallback) callback);
    }

    public void post(String url, IKWApiClient.Callback callback) {
        post(url, null, callback);
    }

    public void post(String url, Map<String, String> params, IKWApiClient.Callback callback) {
        post(url, params, (NetCallbacks.RequestCallback) callback);
    }
}
