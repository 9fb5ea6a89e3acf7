package com.quarinex.component.function.kibana;

import java.util.Map;

import okhttp3.Response;

/**
 * The trace reporter built from the CCS config (com.quarinex.kibana.PageCallback gates each
 * report by the config's monitor section, PageService sends it).
 */
public interface KibanaReporter extends Kibanaer {

    /**
     * The CCS config text whose "monitor" section decides what is reported.
     */
    void applyConfig(String config);

    /**
     * A request whose body carries an unexpected result code.
     */
    void sendReport(String type, String url, Map<String, String> params, Map<String, String> headers, String response);

    /**
     * A request that failed with an exception.
     */
    void sendError(String type, String url, Map<String, String> params, Map<String, String> headers, Exception exception);

    /**
     * An HTTP response to check and, if it qualifies, report.
     */
    void checkResponse(Response response, String body);

    /**
     * An HTTP response reported without checks.
     */
    void reportResponse(Response response, String body);

    /**
     * App launch time in ms.
     */
    void reportLatency(long duration);

    /**
     * One request's duration in ms with its url, host/type, extra info and HTTP code.
     */
    void sendTiming(long duration, String url, String type, Map<String, String> params, int code);

    /**
     * First-screen time in ms.
     */
    void reportDuration(long duration);

    /**
     * A crash.
     */
    void reportError(Throwable ex);

    /**
     * A web page load error: error code, url and description.
     */
    void reportMessage(int what, String url, CharSequence data);
}
