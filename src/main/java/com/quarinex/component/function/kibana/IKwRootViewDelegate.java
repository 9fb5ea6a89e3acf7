/*
 * Callback surface for handing monitoring data to a reporter: each method carries one kind of
 * record, with timings as longs and request context as method, url and string maps.
 */
package com.quarinex.component.function.kibana;

import java.util.Map;

import okhttp3.Response;

/**
 * What the trace collector is sent (com.quarinex.kibana.TraceReporter): exceptions, failed and
 * unexpected requests, responses, timings and crashes.
 */
public interface IKwRootViewDelegate {

    void reportKibanaException(KWKibanaException e);

    /**
     * For requests that threw; reportLogicError takes the same request context but carries the
     * response body instead of an exception.
     */
    void reportVolleyError(String method, String url, Map<String, String> params, Map<String, String> headers,
                           Exception exception);

    void reportLogicError(String method, String url, Map<String, String> params, Map<String, String> headers,
                          String response);

    void reportHttpResponse(Response httpResponse, String responseBody);

    void reportHttpResponseDirect(Response httpResponse, String response);

    void onEvent(String eventId);

    void reportLaunchTime(long launchTime);

    void reportRequestTime(long requestTime, String url, String host, Map<String, String> extraInfo, int httpCode);

    void reportFirstScreenTime(long firstScreenTime);

    void reportNativeCrash(Throwable throwable);

    void reportWebCrash(int statusCode, String url, CharSequence errorMsg);
}
