/*
 * send turns each call into an OkHttp request through buildRequest, enqueues it on a client
 * derived from NetClient's shared one, and passes every outcome to onEnd, which moves it to the
 * main thread. The pending set and each Call's cancel flag let cancel(tag) silence a call at any
 * stage. responseType and findType read the callback's generic supertypes to pick the class
 * fastjson parses into. postJson is a separate fire-and-forget path, untracked by pending.
 */
package com.quarinex.component.function.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkConfig;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>Description NetCallbacks 的 OkHttp 实现</p>
 * GET and DELETE send the params in the query, POST and PUT as a form. Each request carries its
 * own params plus those of the config's signer and extra-params provider (its own win). The reply
 * is parsed by fastjson into the callback's T and every callback runs on the main thread.
 */
public class HttpApiClient implements NetCallbacks {

    private static final String TAG = "HttpApiClient";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final NetworkConfig config;
    private final OkHttpClient client;
    /**
     * Posts to the main looper in FIFO order, which keeps a call's onStart ahead of its answer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // calls whose answer has not yet run on the main thread (cancel reaches them there too)
    private final Set<Call> pending = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());

    public HttpApiClient(NetworkConfig config) {
        this.config = config;
        // newBuilder shares the base client's dispatcher and connection pool; only the retry flag
        // differs, and the retry count matters here only as zero or above zero.
        this.client = NetClient.getOkHttpClient().newBuilder()
                .retryOnConnectionFailure(config != null && config.getRetryCount() > 0)
                .build();
    }

    @Override
    public void get(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        send("GET", tag, url, params, callback);
    }

    @Override
    public void post(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        send("POST", tag, url, params, callback);
    }

    @Override
    public void put(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        send("PUT", tag, url, params, callback);
    }

    @Override
    public void delete(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        send("DELETE", tag, url, params, callback);
    }

    @Override
    public void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        // pending also holds calls OkHttp has finished whose answer still waits on the main
        // handler; cancelling them there makes onEnd drop the answer.
        calls.addAll(pending);
        for (Call call : calls) {
            // Tags are compared by identity, so foreign calls on a shared dispatcher and equal but
            // different objects are left alone, and a null tag cancels nothing.
            if (tag != null && tag == call.request().tag()) {
                call.cancel();
            }
        }
    }

    @Override
    public void postJson(String url, String jsonStr) {
        // A null or unparsable url is dropped silently; a null body is sent as an empty JSON body.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        Request request = new Request.Builder().url(httpUrl)
                .post(RequestBody.create(JSON_TYPE, jsonStr == null ? "" : jsonStr)).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "postJson " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    @Override
    public Map<String, String> kwGetHeaders(Map<String, String> params) {
        // An empty map, so buildRequest adds no headers.
        return new HashMap<>();
    }

    private void send(String method, Object tag, String url, Map<String, String> params, RequestCallback cb) {
        // A null callback is replaced by an empty anonymous one, so the steps below never check
        // for null.
        final RequestCallback callback = cb != null ? cb : new com.quarinex.component.function.net.RequestCallback<Object>() {
        };
        final Request request;
        try {
            request = buildRequest(method, tag, url, params);
        } catch (RuntimeException e) {
            Log.w(TAG, method + " " + url, e);
            // Build failures (a bad url, or a signer or provider throwing) still get onStart, then
            // onFail, on the main thread; an existing KidException such as the url error is passed
            // on unchanged.
            onMain(null, () -> {
                callback.onStart();
                callback.onFail(e instanceof KidException ? (KidException) e : new KidException(e.getMessage(), e));
            });
            return;
        }
        if (config != null && config.isDebugMode()) {
            Log.d(TAG, method + " " + request.url());
        }
        final Call call = client.newCall(request);
        // Added before enqueue, so cancel can find the call before OkHttp lists it.
        pending.add(call);
        // On the main thread this runs onStart at once; from another thread it is posted before
        // enqueue, so it still runs before any answer.
        onMain(call, callback::onStart);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // OkHttp also reports a cancelled call here; onEnd then skips the callback but
                // still removes the call from pending.
                onEnd(call, () -> callback.onFail(new KidException("网络异常，请检查您的网络", KidException.ErrorType.NET_ERROR_1)));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final Object result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status, e.g. 404, fails with NET_ERROR_1 and the status code
                        // in the message; the try block still closes the body.
                        onEnd(call, () -> callback.onFail(new KidException("网络异常(" + response.code() + ")", KidException.ErrorType.NET_ERROR_1)));
                        return;
                    }
                    // The target type is read from the callback's class on each reply; a body read
                    // error, a fastjson error or an empty reply all end in NET_ERROR_2 below.
                    result = parse(body == null ? "" : body.string(), responseType(callback.getClass()));
                } catch (Exception e) {
                    Log.w(TAG, "parse " + request.url(), e);
                    onEnd(call, () -> callback.onFail(new KidException("数据解析失败", KidException.ErrorType.NET_ERROR_2)));
                    return;
                }
                onEnd(call, () -> callback.onSuccess(result));
            }
        });
    }

    private Request buildRequest(String method, Object tag, String url, Map<String, String> params) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new KidException("url error: " + url);
        }
        Map<String, String> own = params == null ? new HashMap<String, String>() : params;
        Map<String, String> all = new HashMap<>();
        if (config != null && config.getParamsSigner() != null) {
            // The signer and the provider each get a copy of only the caller's params, not each
            // other's output, so neither can change the caller's map.
            putAll(all, config.getParamsSigner().sign(new HashMap<>(own)));
        }
        if (config != null && config.getExtraParamsProvider() != null) {
            putAll(all, config.getExtraParamsProvider().getExtraParams(new HashMap<>(own)));
        }
        // Put last so the caller's own values win: own {a=1} with signer {a=2, sign=x} gives {a=1,
        // sign=x}.
        putAll(all, own);

        Request.Builder builder = new Request.Builder().tag(tag);
        // Any method other than GET and DELETE gets a form body, empty when there are no params,
        // since OkHttp requires a body for POST and PUT.
        if ("GET".equals(method) || "DELETE".equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(urlBuilder.build()).method(method, null);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            builder.url(httpUrl).method(method, form.build());
        }
        for (Map.Entry<String, String> e : kwGetHeaders(all).entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    // null keys are dropped and null values sent as ""
    private static void putAll(Map<String, String> to, Map<String, String> from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> e : from.entrySet()) {
            if (e.getKey() != null) {
                to.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
    }

    // the call's answer, on the main thread unless the call was cancelled before it ran there
    private void onEnd(final Call call, final Runnable r) {
        onMain(null, () -> {
            // Removed before the cancel check, so a cancelled call still leaves pending.
            pending.remove(call);
            // Checked when the Runnable runs on the main thread, not when it was posted, so a
            // cancel issued in between still suppresses the answer.
            if (!call.isCanceled()) {
                r.run();
            }
        });
    }

    // runs on the main thread, skipping it once the call has been cancelled
    private void onMain(final Call call, final Runnable r) {
        Runnable guarded = () -> {
            if (call == null || !call.isCanceled()) {
                r.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            handler.post(guarded);
        }
    }

    // a raw String (or an unknown T) gets the body itself
    private static Object parse(String body, Type type) {
        // A null type, as when T stays a type variable, gives the raw body string.
        if (type == null || type == String.class || type == Object.class) {
            return body;
        }
        Object result = JSON.parseObject(body, type);
        // fastjson returns null for an empty or literal null body; throwing here makes onResponse
        // report a parse failure.
        if (result == null) {
            throw new KidException("empty reply");
        }
        return result;
    }

    /**
     * The T that the callback's class (through its superclasses and interfaces) gives
     * NetCallbacks.RequestCallback, or null when it stays a type variable.
     */
    static Type responseType(Class<?> cls) {
        Type t = findType(cls, new HashMap<TypeVariable<?>, Type>());
        // Unresolved variables, wildcards and arrays give null, so parse falls back to the raw
        // string.
        return t instanceof Class || t instanceof ParameterizedType ? t : null;
    }

    private static Type findType(Type type, Map<TypeVariable<?>, Type> vars) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length && i < args.length; i++) {
                Type arg = args[i];
                // A type argument that is itself a variable already bound lower in the hierarchy
                // takes that binding. For Foo extends Base<List<User>> and Base<X> extends
                // RequestCallback<X>, X maps to List<User>, and then T does too.
                vars.put(params[i], arg instanceof TypeVariable && vars.containsKey(arg) ? vars.get(arg) : arg);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        if (raw == NetCallbacks.RequestCallback.class) {
            return vars.get(raw.getTypeParameters()[0]);
        }
        List<Type> supers = new ArrayList<>();
        if (raw.getGenericSuperclass() != null) {
            supers.add(raw.getGenericSuperclass());
        }
        for (Type i : raw.getGenericInterfaces()) {
            supers.add(i);
        }
        for (Type s : supers) {
            Class<?> sRaw = s instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) s).getRawType() : s instanceof Class ? (Class<?>) s : null;
            // Only supertypes assignable to RequestCallback are followed; the superclass is tried
            // before the interfaces.
            if (sRaw != null && NetCallbacks.RequestCallback.class.isAssignableFrom(sRaw)) {
                Type found = findType(s, vars);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
