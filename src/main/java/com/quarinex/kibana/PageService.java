package com.quarinex.kibana;

import android.content.Context;

import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.kibana.KibanaReporter;

import java.util.Map;

import okhttp3.Response;

/**
 * The sending side of PageCallback: TraceReporter under the KibanaReporter calls. PageCallback has
 * already decided that a report goes out; each call maps to the TraceReporter report of the same
 * kind. ExtraInfoProvider is TraceReporter's.
 */
public class PageService extends TraceReporter implements KibanaReporter {

    public PageService(Context context, boolean debug, String appName, String deviceId, String host,
                       ExtraInfoProvider extraInfoProvider) {
        super(context, debug, appName, deviceId, host, extraInfoProvider);
    }

    @Override
    public void applyConfig(String config) {
        // the monitor config is applied by PageCallback's domain checker; sending needs none
    }

    @Override
    public void onKibanaException(KWKibanaException e) {
        reportKibanaException(e);
    }

    @Override
    public void sendReport(String type, String url, Map<String, String> params, Map<String, String> headers,
                           String response) {
        reportLogicError(type, url, params, headers, response);
    }

    @Override
    public void sendError(String type, String url, Map<String, String> params, Map<String, String> headers,
                          Exception exception) {
        reportVolleyError(type, url, params, headers, exception);
    }

    @Override
    public void checkResponse(Response response, String body) {
        reportHttpResponse(response, body);
    }

    @Override
    public void reportResponse(Response response, String body) {
        reportHttpResponseDirect(response, body);
    }

    @Override
    public void reportLatency(long duration) {
        reportLaunchTime(duration);
    }

    @Override
    public void sendTiming(long duration, String url, String type, Map<String, String> params, int code) {
        reportRequestTime(duration, url, type, params, code);
    }

    @Override
    public void reportDuration(long duration) {
        reportFirstScreenTime(duration);
    }

    @Override
    public void reportError(Throwable ex) {
        reportNativeCrash(ex);
    }

    @Override
    public void reportMessage(int what, String url, CharSequence data) {
        reportWebCrash(what, url, data);
    }
}
