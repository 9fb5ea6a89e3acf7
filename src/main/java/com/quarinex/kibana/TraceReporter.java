/*
 * Builds JSON diagnostic reports and posts them to a collector at `host`. The reports cover failed
 * or logic-error network calls, completed HTTP exchanges, native crashes, WebView load errors, and
 * launch, first-screen and per-request timings. Each report zips its own fields with a fresh base
 * object from buildBaseInfo (device, OS, app, account, network, carrier, timestamp, provider
 * extras), serialises the result and posts it through NetClient and TraceApi to either the trace
 * or the metric endpoint. Every upload chain is subscribed on the io scheduler, so device queries,
 * DNS lookups and the upload run off the caller's thread. Any failure is turned into an empty
 * TraceResponse and discarded, so callers never see errors or results.
 */
package com.quarinex.kibana;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebViewClient;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.function.kibana.IKwRootViewDelegate;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.net.NetClient;

import app.core.AuthAccount;
import app.core.Internal;

import util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fields are assigned only in the constructor, and each report builds its own JSON object, so
 * reports share no mutable payload state.
 */
public class TraceReporter implements IKwRootViewDelegate {

    /**
     * Bounds used by reportHttpResponse: codes 200–299 count as a logic error and 400 and above as
     * a server error; the 300 bound only closes the success range.
     */
    private static final int HTTP_SUCCESS_START = 200;
    private static final int HTTP_REDIRECT_START = 300;
    private static final int HTTP_ERROR_START = 400;
    /**
     * Sent verbatim as the logtype field: the five exception kinds go to the trace endpoint, and
     * the three timing kinds go to the metric endpoint.
     */
    private static final String SERVER_EXCEPTION = "serverexception";
    private static final String TIMEOUT_EXCEPTION = "timeoutxception";
    private static final String LOGIC_EXCEPTION = "logicexception";
    private static final String LAUNCH_TIME = "launchtime";
    private static final String REQ_TIME = "reqtime";
    private static final String FIRST_SCREEN_TIME = "firstscreentime";
    private static final String NATIVE_CRASH_EXCEPTION = "nativecrashexception";
    private static final String WEB_CRASH_EXCEPTION = "webcrashexception";

    private String appName;
    private boolean testEnv;
    private String deviceId;
    private Context context;
    private Gson gson;
    private String host;
    /**
     * Maps WebViewClient error codes to their constant names for web crash reports; it is filled
     * once in the constructor.
     */
    private SparseArray<String> errorCodeNames;

    /**
     * Optional hook that can add or overwrite fields of every base JSON object; it runs last in
     * buildBaseInfo, on the io thread.
     */
    public interface ExtraInfoProvider {
        void appendExtraInfo(JSONObject json);
    }

    private ExtraInfoProvider extraInfoProvider;

    /**
     * Convenience constructor with no extra-info provider.
     */
    public TraceReporter(Context context, boolean testEnv, String appName, String deviceId, String host) {
        this(context, testEnv, appName, deviceId, host, null);
    }

    /**
     * Stores configuration only; no network or system calls happen until a report method runs.
     */
    public TraceReporter(Context context,
                         boolean testEnv,
                         String appName,
                         String deviceId,
                         String host,
                         ExtraInfoProvider extraInfoProvider) {
        this.context = context;
        this.testEnv = testEnv;
        this.appName = appName;
        this.deviceId = deviceId;
        this.host = host;
        this.extraInfoProvider = extraInfoProvider;

        // Pretty printing makes the JSON that Gson embeds into info strings span several lines;
        // disabling HTML escaping keeps characters such as <, > and = literal instead of Unicode
        // escapes.
        gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
        // Must run here, because getErrorCodeName reads this table whenever reportWebCrash builds
        // its payload.
        initErrorCodeNames();
    }

    /**
     * Keys are the WebViewClient ERROR_* constants, which are negative numbers, so a positive HTTP
     * status never finds a name here.
     */
    private void initErrorCodeNames() {
        errorCodeNames = new SparseArray<>();

        errorCodeNames.put(WebViewClient.ERROR_UNKNOWN, "ERROR_UNKNOWN");
        errorCodeNames.put(WebViewClient.ERROR_HOST_LOOKUP, "ERROR_HOST_LOOKUP");
        errorCodeNames.put(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, "ERROR_UNSUPPORTED_AUTH_SCHEME");
        errorCodeNames.put(WebViewClient.ERROR_AUTHENTICATION, "ERROR_AUTHENTICATION");
        errorCodeNames.put(WebViewClient.ERROR_PROXY_AUTHENTICATION, "ERROR_PROXY_AUTHENTICATION");
        errorCodeNames.put(WebViewClient.ERROR_CONNECT, "ERROR_CONNECT");
        errorCodeNames.put(WebViewClient.ERROR_IO, "ERROR_IO");
        errorCodeNames.put(WebViewClient.ERROR_TIMEOUT, "ERROR_TIMEOUT");
        errorCodeNames.put(WebViewClient.ERROR_REDIRECT_LOOP, "ERROR_REDIRECT_LOOP");
        errorCodeNames.put(WebViewClient.ERROR_UNSUPPORTED_SCHEME, "ERROR_UNSUPPORTED_SCHEME");
        errorCodeNames.put(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "ERROR_FAILED_SSL_HANDSHAKE");
        errorCodeNames.put(WebViewClient.ERROR_BAD_URL, "ERROR_BAD_URL");
        errorCodeNames.put(WebViewClient.ERROR_FILE, "ERROR_FILE");
        errorCodeNames.put(WebViewClient.ERROR_FILE_NOT_FOUND, "ERROR_FILE_NOT_FOUND");
        errorCodeNames.put(WebViewClient.ERROR_TOO_MANY_REQUESTS, "ERROR_TOO_MANY_REQUESTS");
    }

    /**
     * Zips the flattened data map with the base info, adds info and the exception's own logtype,
     * and posts to the trace endpoint; each source emits once, so zip pairs exactly one info
     * string with one base object.
     */
    @Override
    public void reportKibanaException(final KWKibanaException e) {

        Observable
                .zip(
                        Observable
                                .defer(new Callable<ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> call() throws Exception {
                                        Map<String, String> map = e.getDataJson();
                                        StringBuilder sb = new StringBuilder();
                                        // A null map yields an empty info string rather than an
                                        // error.
                                        if (map != null) {
                                            String key;
                                            String value;
                                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                                key = entry.getKey();
                                                value = entry.getValue();
                                                // Entries whose key or value is null or empty are
                                                // dropped, and every kept pair is preceded by ##,
                                                // including the first; e.g. {a=1, b=""} produces
                                                // "##a:1", in the map's iteration order.
                                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                                    sb.append("##").append(key).append(":").append(value);
                                                }
                                            }
                                        }
                                        return Observable.just(sb.toString());
                                    }
                                }),
                        buildBaseInfo(),
                        new BiFunction<String, JSONObject, String>() {
                            @Override
                            public String apply(String info, JSONObject json) throws Exception {
                                // put replaces existing keys, so these values win over same-named
                                // fields from the base info or the provider.
                                json.put("info", info);
                                json.put("logtype", e.getLogType());
                                return json.toString();
                            }
                        }
                )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String s) throws Exception {
                        // The collector URL is rebuilt from host on each upload; the JSON string
                        // is sent as the raw body with a UTF-8 JSON content type.
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    // Any error from building the payload or from the upload becomes an empty
                    // response, so the report is dropped quietly and the no-argument subscribe
                    // never receives an error.
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Info is the request description plus, for a VolleyError, either the server's status, headers
     * and body, or the exception class and message; other Exception types add nothing beyond the
     * request description. logtype is TIMEOUT_EXCEPTION for a Volley TimeoutError and
     * SERVER_EXCEPTION otherwise.
     */
    @Override
    public void reportVolleyError(final String method, final String url, final Map<String, String> params,
                                  final Map<String, String> headers, final Exception exception) {
        Observable
                .zip(
                        buildRequestInfo(url, params, headers).map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                StringBuilder sb = new StringBuilder(s);
                                // TimeoutError is a VolleyError subclass, so timeouts also take
                                // this branch.
                                if (exception instanceof VolleyError) {
                                    final VolleyError error = (VolleyError) exception;
                                    // The body bytes are decoded with the charset from the
                                    // response's Content-Type header; Volley's HttpHeaderParser
                                    // falls back to ISO-8859-1 when no charset is given.
                                    if (error.networkResponse != null) {

                                        String json = null;
                                        try {
                                            json = new String(error.networkResponse.data,
                                                    HttpHeaderParser.parseCharset(error.networkResponse.headers));
                                        } catch (UnsupportedEncodingException e) {
                                            // An unrecognised charset name falls back to the
                                            // platform default charset, so a body is still
                                            // recorded.
                                            json = new String(error.networkResponse.data);
                                        }

                                        sb.append("##").append("statusCode:").append(error.networkResponse.statusCode)
                                                .append("##")
                                                .append("responseHeaders:")
                                                .append(gson.toJson(error.networkResponse.headers))
                                                .append("##")
                                                .append("response:").append(json);
                                    } else {
                                        // Without any network response, for example when no reply
                                        // arrived, the exception class name and message are
                                        // recorded instead.
                                        sb.append("##").append("volleyError:").append(exception.getClass().getName())
                                                .append("##")
                                                .append("cause:").append(exception.getMessage());
                                    }
                                }

                                return sb.toString();
                            }
                        }),
                        getHostKey(url),
                        getRemoteIp(url),
                        getUrlWithoutQuery(url),
                        buildBaseInfo(),
                        new Function5<String, String, String, String, JSONObject, String>() {

                            // Parameter order must match the zip sources above: info, host key,
                            // resolved IP, query-less URL, base info. The url parameter shadows
                            // the method argument and holds the query-less form.
                            @Override
                            public String apply(String info, String key, String ip, String url,
                                                JSONObject json) throws Exception {
                                json.put("domain", key);
                                json.put("remoteip", ip);
                                json.put("url", url);
                                json.put("info", info);
                                json.put("logtype", (exception instanceof TimeoutError) ? TIMEOUT_EXCEPTION : SERVER_EXCEPTION);
                                json.put("method", method);
                                return json.toString();
                            }

                        }
                )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String s) throws Exception {
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Same payload shape as reportVolleyError, but the raw response text is appended to info and
     * logtype is always LOGIC_EXCEPTION.
     */
    @Override
    public void reportLogicError(final String method, final String url, final Map<String, String> params,
                                 final Map<String, String> headers, final String response) {

        Observable
                .zip(
                        buildRequestInfo(url, params, headers).map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // String.concat throws NullPointerException for a null response;
                                // that fails the zip, and the report is dropped through
                                // onErrorReturn.
                                return s.concat("##").concat("response:").concat(response);
                            }
                        }),
                        getHostKey(url),
                        getRemoteIp(url),
                        getUrlWithoutQuery(url),
                        buildBaseInfo(),
                        new Function5<String, String, String, String, JSONObject, String>() {

                            @Override
                            public String apply(String info, String key, String ip, String url,
                                                JSONObject json) throws Exception {
                                json.put("domain", key);
                                json.put("remoteip", ip);
                                json.put("url", url);
                                json.put("info", info);
                                json.put("logtype", LOGIC_EXCEPTION);
                                json.put("method", method);
                                return json.toString();
                            }

                        }
                )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String s) throws Exception {
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Describes a completed OkHttp exchange: request URL, form parameters, request headers,
     * status, response headers and the body text supplied by the caller rather than read from the
     * Response.
     */
    @Override
    public void reportHttpResponse(final Response httpResponse, final String responseBody) {
        // defer followed by flatMap moves all the work, including the DNS lookup, onto the io
        // scheduler at subscription time.
        Observable
                .defer(new Callable<ObservableSource<Response>>() {
                    @Override
                    public ObservableSource<Response> call() throws Exception {
                        return Observable.just(httpResponse);
                    }
                })
                .flatMap(new Function<Response, Observable<String>>() {
                    @Override
                    public Observable<String> apply(final Response response) throws Exception {

                        final Request request = response.request();
                        Observable<String> body = Observable.defer(new Callable<ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> call() throws Exception {

                                StringBuilder sb = new StringBuilder();

                                sb.append("##").append("requestUrl:").append(request.url().toString()).append("##");

                                // Parameters are listed only for a FormBody, as name=value pairs
                                // each followed by a comma, e.g. "params:a=1,b=2,". For any other
                                // body the segment is absent and two ## separators end up
                                // adjacent.
                                if (request.body() instanceof FormBody) {
                                    sb.append("params:");
                                    FormBody formBody = (FormBody) request.body();
                                    int size = formBody == null ? 0 : formBody.size();
                                    for (int i = 0; i < size; i++) {
                                        sb.append(formBody.name(i)).append("=").append(formBody.value(i)).append(",");
                                    }
                                }

                                // responseBody is appended as given, so a null string appears as
                                // the text "null".
                                sb.append("##").append("headers:").append(request.headers().toString())
                                        .append("##").append("statusCode:").append(response.code()).append("##")
                                        .append("responseHeaders:").append(response.headers().toString()).append("##")
                                        .append("response:").append(responseBody);

                                return Observable.just(sb.toString());
                            }
                        });


                        // The Function5 below receives its sources in this order (key, ip, url,
                        // info, json), which differs from the order used by the other report
                        // methods.
                        String url = request.url().toString();
                        return Observable
                                .zip(
                                        getHostKey(url),
                                        getRemoteIp(url),
                                        getUrlWithoutQuery(url),
                                        body,
                                        buildBaseInfo(),
                                        new Function5<String, String, String, String, JSONObject, String>() {

                                            @Override
                                            public String apply(String key, String ip, String url, String info, JSONObject json) throws Exception {
                                                json.put("domain", key);
                                                json.put("remoteip", ip);
                                                json.put("url", url);
                                                json.put("info", info);
                                                // The method is read from the response's own
                                                // request, so it matches the URL used above.
                                                json.put("method", response.request().method());

                                                // logtype follows the status: 404 gives
                                                // serverexception and 200 gives logicexception,
                                                // while 302 or any code below 200 leaves logtype
                                                // unset.
                                                int code = response.code();
                                                if (code >= HTTP_ERROR_START) {
                                                    json.put("logtype", SERVER_EXCEPTION);
                                                } else if (code >= HTTP_SUCCESS_START && code < HTTP_REDIRECT_START) {
                                                    json.put("logtype", LOGIC_EXCEPTION);
                                                }

                                                return json.toString();
                                            }

                                        }
                                );
                    }
                })
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String s) throws Exception {
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Delegates unchanged, so both entry points produce identical reports.
     */
    @Override
    public void reportHttpResponseDirect(Response httpResponse, String response) {
        reportHttpResponse(httpResponse, response);
    }

    /**
     * Events are accepted and ignored.
     */
    @Override
    public void onEvent(String eventId) {

    }

    /**
     * Sends the launch time as logvalue to the metric endpoint through sendMetrics; the number is
     * stringified, e.g. 1234 becomes "1234".
     */
    @Override
    public void reportLaunchTime(long launchTime) {

        Map<String, String> params = new HashMap<>(16);
        params.put("logtype", LAUNCH_TIME);
        params.put("logvalue", String.valueOf(launchTime));

        sendMetrics(Observable.just(params))
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reports one request's duration and HTTP code with the resolved IP and, when given, extraInfo
     * serialised by Gson as info, through sendMetricsSecondary.
     */
    @Override
    public void reportRequestTime(final long requestTime, final String url, final String host,
                                  final Map<String, String> extraInfo, final int httpCode) {
        // With an empty URL or host there is nothing to attribute the timing to, so nothing is
        // sent.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return;
        }

        // Requests to the collector host itself are skipped; if uploads are timed through this
        // method, this keeps each upload from triggering another report.
        if (this.host != null && this.host.equals(host)) {
            return;
        }

        final Map<String, String> params = new HashMap<>(4);
        params.put("httpcode", String.valueOf(httpCode));
        params.put("logtype", REQ_TIME);
        params.put("logvalue", String.valueOf(requestTime));
        params.put("url", url);
        params.put("host", host);

        // The DNS lookup comes first, and getRemoteIp never errors: on failure it emits the error
        // message in place of an address, so the metric is still sent.
        getRemoteIp(url)
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String s) throws Exception {
                        // remoteip is only known after the lookup, so the map is completed here;
                        // the chain emits once, so each key is written once.
                        params.put("remoteip", s);
                        if (extraInfo != null) {
                            params.put("info", gson.toJson(extraInfo));
                        }
                        return sendMetricsSecondary(Observable.just(params));
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Same flow as reportLaunchTime, with logtype firstscreentime.
     */
    @Override
    public void reportFirstScreenTime(long firstScreenTime) {
        Map<String, String> params = new HashMap<>(16);
        params.put("logtype", FIRST_SCREEN_TIME);
        params.put("logvalue", String.valueOf(firstScreenTime));

        sendMetrics(Observable.just(params))
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Combines base info, the length-bounded stack trace and the top activity class name (stored
     * under url) into one trace upload with logtype nativecrashexception.
     */
    @Override
    public void reportNativeCrash(Throwable throwable) {



        Observable.zip(
                buildBaseInfo(),
                getStackTrace(throwable),
                getTopActivityName(),
                new Function3<JSONObject, String, String, String>() {
                    @Override
                    public String apply(JSONObject json, String stackTrace, String topActivityName) throws Exception {
                        json.put("logtype", NATIVE_CRASH_EXCEPTION);
                        json.put("logvalue", stackTrace);
                        json.put("url", topActivityName);
                        return json.toString();
                    }
                }
        )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String json) throws Exception {
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reports a WebView load failure: URL, error text, the numeric code and, for a known
     * WebViewClient constant, its name in explain4statusCode. For example, ERROR_HOST_LOOKUP
     * yields "ERROR_HOST_LOOKUP", while 500 finds no entry and passes null to
     * UrlUtils.toSafeString.
     */
    @Override
    public void reportWebCrash(final int statusCode, final String url, final CharSequence errorMsg) {
        buildBaseInfo()
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject json) throws Exception {
                        json.put("logtype", WEB_CRASH_EXCEPTION);
                        json.put("url", UrlUtils.toSafeString(url));
                        json.put("logvalue", UrlUtils.toSafeString(errorMsg));
                        json.put("statusCode", statusCode);
                        json.put("explain4statusCode", UrlUtils.toSafeString(getErrorCodeName(statusCode)));
                        return json.toString();
                    }
                })
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String json) throws Exception {
                        String url = String.format("http://%s/trace/apptrace/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        return NetClient.create(TraceApi.class).postTrace(url, body);
                    }
                })
                .onErrorReturn(new Function<Throwable, TraceResponse>() {
                    @Override
                    public TraceResponse apply(Throwable throwable) throws Exception {
                        return new TraceResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * SparseArray.get returns null for any code not in the table.
     */
    private String getErrorCodeName(int statusCode) {
        return errorCodeNames != null ? errorCodeNames.get(statusCode) : null;
    }

    /**
     * printStackTrace writes the full trace, including every cause chain, into an in-memory
     * string.
     */
    private Observable<String> getStackTrace(Throwable throwable) {

        return Observable
                .just(throwable)
                .map(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        final Writer result = new StringWriter();
                        final PrintWriter printWriter = new PrintWriter(result);
                        throwable.printStackTrace(printWriter);
                        String stacktrace = result.toString();
                        // Cut overly long traces down before upload
                        if (stacktrace.length() > 1024 * 128 - 1) {
                            stacktrace = stacktrace.substring(0, 1024 * 128 - 25) + " [stack trace too large]";
                        }
                        return UrlUtils.toSafeString(stacktrace);
                    }
                });
    }

    /**
     * Asks ActivityManager for at most one running task and takes its top activity's class name;
     * on current Android versions this list covers only the app's own tasks. With no task the name
     * stays null.
     */
    private Observable<String> getTopActivityName() {
        return Observable
                .just(context)
                .map(new Function<Context, String>() {
                    @Override
                    public String apply(Context context) throws Exception {
                        String topActivityName = null;
                        final ActivityManager am = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                        if (tasks != null && !tasks.isEmpty()) {
                            final ActivityManager.RunningTaskInfo top = tasks.get(0);
                            topActivityName = top.topActivity.getClassName();
                        }

                        return UrlUtils.toSafeString(topActivityName);
                    }
                });
    }

    /**
     * Copies each params entry onto the base info, so a param overrides a base field of the same
     * name, then posts to the metric endpoint with TraceApi.postMetric. Callers attach their own
     * error handling and schedulers.
     */
    private Observable<TraceResponse> sendMetrics(Observable<Map<String, String>> params) {
        return Observable.zip(
                buildBaseInfo(),
                params,
                new BiFunction<JSONObject, Map<String, String>, String>() {
                    @Override
                    public String apply(JSONObject json, Map<String, String> params) throws Exception {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                        return json.toString();
                    }
                }
        )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String json) throws Exception {
                        String url = String.format("http://%s/trace/appmetric/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        return NetClient.create(TraceApi.class).postMetric(url, body);
                    }
                });
    }

    /**
     * Builds the same payload and URL as sendMetrics; only the TraceApi method differs
     * (postRequestMetric).
     */
    private Observable<TraceResponse> sendMetricsSecondary(Observable<Map<String, String>> params) {
        return Observable.zip(
                buildBaseInfo(),
                params,
                new BiFunction<JSONObject, Map<String, String>, String>() {
                    @Override
                    public String apply(JSONObject json, Map<String, String> params) throws Exception {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            json.put(entry.getKey(), entry.getValue());
                        }
                        return json.toString();
                    }
                }
        )
                .flatMap(new Function<String, ObservableSource<TraceResponse>>() {
                    @Override
                    public ObservableSource<TraceResponse> apply(String json) throws Exception {
                        String url = String.format("http://%s/trace/appmetric/collect?source=app", host);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                        return NetClient.create(TraceApi.class).postRequestMetric(url, body);
                    }
                });
    }

    /**
     * Host part of the URL; a URL without a host gives null from Uri, which goes through
     * ToastUtil.nullToEmpty. Uri.parse throws on a null URL, and inside defer that becomes an
     * error that fails the enclosing zip.
     */
    private Observable<String> getHostKey(final String url){
        return Observable
                .defer(new Callable<ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> call() throws Exception {
                        return Observable.just(ToastUtil.nullToEmpty(Uri.parse(url).getHost()));
                    }
                });
    }

    /**
     * Resolves the URL's host with a blocking DNS lookup, which is why it runs deferred on the io
     * thread. A URL without a host resolves to the loopback address, as InetAddress does for a
     * null name. Any failure, such as an unknown host, emits the exception message instead of an
     * address, so subscribers always get exactly one string.
     */
    private Observable<String> getRemoteIp(final String url) {
        return Observable
                .defer(new Callable<ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> call() throws Exception {
                        return Observable.just(InetAddress.getByName(Uri.parse(url).getHost()).getHostAddress());
                    }
                })
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        return ToastUtil.nullToEmpty(throwable.getMessage());
                    }
                });
    }

    /**
     * Drops only the query and keeps scheme, host, path and any fragment; e.g. a path ending in
     * ?id=7 loses just ?id=7.
     */
    private Observable<String> getUrlWithoutQuery(final String url) {
        return Observable
                .defer(new Callable<ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> call() throws Exception {
                        return Observable.just(Uri.parse(url).buildUpon().clearQuery().toString());
                    }
                });
    }

    /**
     * Produces "##requestUrl:<url>##params:<json>##headers:<json>". Null params give an empty
     * segment, while null headers are serialised by Gson as null; pretty printing lets both JSON
     * segments span lines.
     */
    private Observable<String> buildRequestInfo(final String url, final Map<String, String> params, final Map<String,
            String> extraHeaders) {

        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                StringBuffer buf = new StringBuffer();
                return Observable.just(buf.append("##").append("requestUrl:").append(url).append("##")
                        .append("params:").append(params == null ? "" : gson.toJson(params)).append("##")
                        .append("headers:").append(gson.toJson(extraHeaders)).toString());
            }
        });
    }

    /**
     * Creates a new JSONObject on each subscription, so every report adds fields without affecting
     * others. app, version, uid, phone, deviceid, nettype and carrier are omitted when empty
     * rather than sent as empty values.
     */
    private Observable<JSONObject> buildBaseInfo() {
        return Observable.just(context)
                .map(new Function<Context, JSONObject>() {
                    @Override
                    public JSONObject apply(Context context) throws Exception {
                        JSONObject json = new JSONObject();
                        json.put("device", "android");
                        // Brand and model are concatenated with no separator.
                        json.put("devicetype", Build.BRAND + Build.MODEL);
                        json.put("os", Build.VERSION.RELEASE);
                        json.put("env", testEnv ? "test" : "pro");
                        json.put("env", "");
                        if (!TextUtils.isEmpty(appName)) {
                            json.put("app", appName);
                        }
                        String version = getAppVersion(context);
                        if (!TextUtils.isEmpty(version)) {
                            json.put("version", version);
                        }

                        // Account data is read when the payload is built, so uid and phone belong
                        // to whoever is signed in at that moment, not necessarily when the event
                        // happened.
                        AuthAccount authAccount = Internal.getInstance().getAuthAccount();
                        if (authAccount != null) {
                            String uid = authAccount.getUid();
                            if (!TextUtils.isEmpty(uid)) {
                                json.put("uid", uid);
                            }
                            String phone = authAccount.getPhone();
                            if (!TextUtils.isEmpty(phone)) {
                                json.put("phone", phone);
                            }
                        }

                        if (!TextUtils.isEmpty(deviceId)) {
                            json.put("deviceid", deviceId);
                        }

                        String nettype = getNetworkType();
                        if (!TextUtils.isEmpty(nettype)) {
                            json.put("nettype", nettype);
                        }

                        String carrier = getCarrierName();
                        if (!TextUtils.isEmpty(carrier)) {
                            json.put("carrier", carrier);
                        }

                        // The timestamp is taken when the base info is built on the io thread,
                        // slightly after the reported event.
                        json.put("timestamp", System.currentTimeMillis());

                        // Runs after all built-in fields, so the provider can overwrite any of
                        // them.
                        if (extraInfoProvider != null) {
                            extraInfoProvider.appendExtraInfo(json);
                        }

                        return json;
                    }
                });
    }

    /**
     * Returns null when the package cannot be found; buildBaseInfo then omits version.
     */
    private String getAppVersion(Context context) {
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns one of three values: WIFI for a connected Wi-Fi network, WAN for any other connected
     * type, and NotNet when nothing is active or connected.
     */
    private String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return (info.getType() == ConnectivityManager.TYPE_WIFI) ? "WIFI" : "WAN";
        }
        return "NotNet";
    }

    /**
     * getSimOperatorName returns an empty string when no SIM provider name is available, and
     * buildBaseInfo then omits carrier.
     */
    private String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getSimOperatorName();
        }
        return ToastUtil.nullToEmpty(null);
    }
}
