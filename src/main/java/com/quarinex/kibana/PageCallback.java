/*
 * Wraps a PageService reporter and uses a DomainChecker to decide which reports, errors, responses
 * and timings reach it. The builder collects settings, and the constructor it calls fixes the
 * reporting host, picks the checker and starts an asynchronous config fetch. The fetch result, or
 * a built-in default when the fetch fails, is handed to the checker. sendReport, sendError,
 * checkResponse and sendTiming each build an RxJava chain on the io scheduler that filters on the
 * checker's answers and forwards to the delegate on the main thread. In those four methods the
 * error consumer is empty, so a checker error or a filtered-out value ends the chain silently.
 */
package com.quarinex.kibana;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.kibana.KibanaReporter;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.ServiceFactory;

import log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.util.Map;

import okhttp3.Response;

public class PageCallback implements KibanaReporter {
    /**
     * PageService built from the builder settings. It receives every gated report that passes the
     * checks and each pass-through call.
     */
    private KibanaReporter delegate;
    /**
     * DomainCheckerImpl when the host is prism.service.example, DefaultDomainFilter otherwise. Its
     * config arrives through applyConfig.
     */
    private DomainChecker domainFilter;
    /**
     * HTTP status at or above which checkResponse reports without consulting the block list or the
     * code lists, so 404 or 500 count but 399 does not.
     */
    private final int errorThreshold = 400;
    /**
     * Reporting host, formed as "prism" plus the builder's kibanaDomain. checkResponse drops
     * responses from this exact host.
     */
    private String host;

    private PageCallback(KibanaBuilder builder) {
        // Example: the default kibanaDomain .service.example gives prism.service.example, which
        // selects DomainCheckerImpl below, while .shop.example gives prism.shop.example and
        // DefaultDomainFilter.
        host = "prism".concat(builder.kibanaDomain);
        delegate = new PageService(builder.context,
                builder.debug,
                builder.appName,
                builder.deviceId,
                host,
                builder.extraInfoProvider);
        if (TextUtils.equals(host, "prism.service.example")) {
            domainFilter = new DomainCheckerImpl(host);
        } else {
            domainFilter = new DefaultDomainFilter(host);
        }
        // The fetch starts only after domainFilter exists, because the async result is handed to
        // it. Calls made before the result arrives see whatever config the checker already has.
        // For DefaultDomainFilter that means none, so its checks error and those reports are
        // dropped.
        fetchConfig(builder.userAgent);

    }

    public void fetchConfig(String userAgent) {
        // With an empty user agent nothing is fetched, and this class never gives the checker a
        // config.
        if (TextUtils.isEmpty(userAgent)) {
            return;
        }
        // The fetched model is serialized back to JSON text so loadConfig parses it the same way
        // as the fallback. A failed fetch or mapping is replaced by the built-in default config,
        // so the checker still gets one. The work runs on the io scheduler, so the constructor
        // returns before it finishes.
        ServiceFactory.create(CcsConfigService.class)
                .fetchConfig(userAgent)
                .map(new Function<CcsConfigRespModel, String>() {
                    @Override
                    public String apply(CcsConfigRespModel ccsConfigRespModel) throws Exception {
                        return new Gson().toJson(ccsConfigRespModel);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) {
                        return Observable.just("{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.shopping.example\",\"track.service.example\",\"cms.shopping.example\",\"cms.service.example\",\"prism.service.example\",\"verifycode.shopping.example\"], \"domainConfig\":{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]},\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]},\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]},\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}");
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ccsConfigRespModel) throws Exception {
                        applyConfig(ccsConfigRespModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Upstream failures are already replaced by the fallback, so this handler
                        // mainly sees exceptions thrown from applyConfig.
                        LogUtil.error(throwable.getMessage(), throwable);
                    }
                });
    }

    @Override
    public void applyConfig(String data) {
        domainFilter.loadConfig(data);
    }


    @Override
    public void onKibanaException(KWKibanaException e) {
        delegate.onKibanaException(e);
    }

    @Override
    public void sendReport(final String type,
                           final String url,
                           final Map<String, String> params,
                           final Map<String, String> headers,
                           final String response) {
        // Forwards only when four conditions hold: reporting is enabled, the URL is not on the
        // reporting host, the URL is not on the block list, and the response's status value is not
        // among the module's listed codes. Example: for an order URL, a response of
        // {"errno":"265"} is dropped and {"errno":"500"} is reported. An unconfigured module or a
        // non-JSON response errors and is dropped.
        domainFilter.isAndroidValid()
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isValid) throws Exception {
                        return isValid;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Boolean aBoolean) {
                        return domainFilter.checkBlackDomain(url);
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isBlackDomain) throws Exception {
                        return !isBlackDomain;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean success) {
                        return domainFilter.checkCodes(url, response);
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean contains) throws Exception {
                        // A listed code stops the report here, so only unlisted codes reach the
                        // delegate.
                        return !contains;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean contains) throws Exception {
                        // Runs on the main thread because of observeOn. The Boolean is always
                        // false here, because of the filter above, and is unused.
                        delegate.sendReport(type, url, params, headers, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void sendError(final String type,
                          final String url,
                          final Map<String, String> params,
                          final Map<String, String> headers,
                          final Exception exception) {
        // Errors are gated only on android_valid. No host, block-list or code check applies to
        // them.
        domainFilter.isAndroidValid()
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isValid) throws Exception {
                        return isValid;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean contains) throws Exception {
                        delegate.sendError(type, url, params, headers, exception);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void checkResponse(final Response response, final String body) {
        domainFilter.isAndroidValid()
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isValid) throws Exception {
                        return isValid;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean isValid) throws Exception {
                        // The URL is read from the request that produced the response, not passed
                        // in by the caller.
                        final String url = response.request().url().toString();
                        int code = response.code();
                        // The own-host check runs before the status check, so even a 500 from the
                        // reporting host is dropped. An empty URL skips this check, since new
                        // URL("") would throw; the block-list check below then receives the empty
                        // URL.
                        if (!TextUtils.isEmpty(url) && TextUtils.equals(host, new URL(url).getHost())) {
                            return Observable.error(new KidException());
                        }
                        // Example: status 503 emits true at once and bypasses the block list and
                        // code lists, which a 200 response still has to pass.
                        if (code >= errorThreshold) {
                            return Observable.just(true);
                        }
                        // Below the threshold the body decides, through the same block-list and
                        // code filters as sendReport.
                        return domainFilter.checkBlackDomain(url)
                                .filter(new Predicate<Boolean>() {
                                    @Override
                                    public boolean test(Boolean isBlackDomain) throws Exception {
                                        return !isBlackDomain;
                                    }
                                })
                                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(Boolean success) {
                                        return domainFilter.checkCodes(url, body);
                                    }
                                })
                                .filter(new Predicate<Boolean>() {
                                    @Override
                                    public boolean test(Boolean contains) throws Exception {
                                        return !contains;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean contains) throws Exception {
                        //合格，上报
                        reportResponse(response, body);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void reportResponse(Response response, final String body) {
        // The delegate's checkResponse performs the actual report, and this class's checkResponse
        // is the filter that leads here. Calling reportResponse directly therefore skips every
        // check.
        delegate.checkResponse(response, body);
    }

    @Override
    public void reportLatency(long duration) {
        delegate.reportLatency(duration);
    }

    @Override
    public void sendTiming(final long duration,
                           final String url,
                           final String type,
                           final Map<String, String> params,
                           final int code) {
        // Timings skip the android_valid and block-list gates and are sent only when the URL's
        // module key is in the reqDomain list. A config without that list makes the check error,
        // and no timing is sent.
        domainFilter.checkReqDomain(url)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isValid) throws Exception {
                        return isValid;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean contains) throws Exception {
                        delegate.sendTiming(duration, url, type, params, code);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void reportDuration(long duration) {
        // Forwarded to the delegate's duration call.
        delegate.reportDuration(duration);
    }

    @Override
    public void reportError(Throwable ex) {
        // Passed straight through with no checks, as are onKibanaException, reportLatency,
        // reportDuration and reportMessage.
        delegate.reportError(ex);
    }

    @Override
    public void reportMessage(int what, String strobj, CharSequence data) {
        delegate.reportMessage(what, strobj, data);
    }

    /**
     * Collects PageService settings. Only appName is required, and build() fills in a default
     * kibanaDomain before constructing the reporter.
     */
    public static class KibanaBuilder {
        private Context context;
        private boolean debug;
        /**
         * kibanaDomain is appended directly after "prism", so it needs its own leading dot.
         * userAgent is used only for the config fetch and may be left unset, which skips the
         * fetch.
         */
        private String appName, deviceId, kibanaDomain, userAgent;
        private PageService.ExtraInfoProvider extraInfoProvider;

        public KibanaBuilder(Context context) {
            this.context = context;
        }

        public KibanaBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public KibanaBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public KibanaBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public KibanaBuilder setExtraInfoProvider(PageService.ExtraInfoProvider extraInfoProvider) {
            this.extraInfoProvider = extraInfoProvider;
            return this;
        }

        /**
         * Returns null until a domain is set or build() applies the default.
         */
        public String getKibanaDomain() {
            return kibanaDomain;
        }

        public KibanaBuilder setKibanaDomain(String kibanaDomain) {
            this.kibanaDomain = kibanaDomain;
            return this;
        }

        public KibanaBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public KibanaReporter build() {
            // Checked at build time rather than in the setter, so the setters can be called in any
            // order.
            if (TextUtils.isEmpty(appName)) {
                throw new KidException("appname == null");
            }
            if (TextUtils.isEmpty(kibanaDomain)) {
                // With this default the host becomes prism.service.example, so the constructor
                // picks DomainCheckerImpl.
                kibanaDomain = ".service.example";
            }
            return new PageCallback(this);
        }


    }

}
