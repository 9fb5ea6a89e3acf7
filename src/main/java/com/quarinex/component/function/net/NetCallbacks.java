package com.quarinex.component.function.net;

import java.util.Map;

/**
 * <p>Description 网络请求接口：请求以 tag 分组，cancel(tag) 取消同组请求；回调都在主线程</p>
 **/
public interface NetCallbacks {

    /**
     * The reply is parsed into T, the type argument the callback's class gives this interface
     * (a String T gets the raw body).
     */
    interface RequestCallback<T> {
        void onStart();

        void onSuccess(T t);

        void onFail(KidException e);
    }

    interface Callback<T> extends RequestCallback<T> {
    }

    /**
     * Returns the signature params to send along with the request's own params.
     */
    interface ParamsSigner {
        Map<String, String> sign(Map<String, String> params);
    }

    interface ExtraParamsProvider {
        Map<String, String> getExtraParams(Map<String, String> params);
    }

    default void get(String url, Map<String, String> params, RequestCallback callback) {
        get(url, params, null, callback);
    }

    default void get(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        get(this, url, params, opts, callback);
    }

    void get(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback);

    default void post(String url, Map<String, String> params, RequestCallback callback) {
        post(url, params, null, callback);
    }

    default void post(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        post(this, url, params, opts, callback);
    }

    void post(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback);

    default void put(String url, Map<String, String> params, RequestCallback callback) {
        put(url, params, null, callback);
    }

    default void put(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        put(this, url, params, opts, callback);
    }

    void put(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback);

    default void delete(String url, Map<String, String> params, RequestCallback callback) {
        delete(url, params, null, callback);
    }

    default void delete(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        delete(this, url, params, opts, callback);
    }

    void delete(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback);

    /**
     * Cancelled requests call back nothing.
     */
    void cancel(Object tag);

    /**
     * Posts a JSON body and ignores the reply.
     */
    void postJson(String url, String jsonStr);

    /**
     * Headers to send with a request carrying these params.
     */
    Map<String, String> kwGetHeaders(Map<String, String> params);
}
