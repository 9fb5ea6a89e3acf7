/*
 * Holds a monitor configuration parsed from JSON and answers four questions about it as deferred
 * RxJava observables: whether reporting is enabled, whether a URL's host is on the block list,
 * whether the URL's module key is in the request-domain list, and whether a response body carries
 * one of that module's listed codes. loadConfig has to run before any check. Each check reads the
 * shared config field only when subscribed, so it sees the latest loaded value. If no config is
 * loaded yet, or the config lacks the key a check reads, the observable ends in an error instead
 * of emitting.
 */
package com.quarinex.kibana;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.function.net.KidException;

import log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class DefaultDomainFilter implements DomainChecker {
    /**
     * Host of the reporting service itself. checkBlackDomain errors on URLs whose host equals this
     * value exactly, so those URLs are never judged or reported.
     */
    private String domain;
    /**
     * The data.monitor object from the last successful loadConfig. It stays null until then and
     * keeps its old value when a later load fails.
     */
    private JSONObject config;

    public DefaultDomainFilter(String domain) {
        this.domain = domain;
    }

    @Override
    public void loadConfig(String configJson) {
        try {
            // Fall back to the built-in monitor configuration
            if (TextUtils.isEmpty(configJson)) {
                // Each domainConfig entry maps a module key to codekey, the name of the body field
                // holding the status, and codes, the field values checkCodes treats as listed.
                configJson = "{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.shopping.example\",\"track.service.example\",\"cms.shopping.example\",\"cms.service.example\",\"prism.service.example\",\"verifycode.shopping.example\"], \"domainConfig\":{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]},\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]},\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]},\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}";
            }
            // Gson parses the whole response into CcsConfigRespModel, then the string form of
            // data.monitor is re-parsed as an org.json object so the checks can read keys by name.
            // Any failure, including a missing data or monitor part, is only logged and leaves the
            // previous config in place.
            CcsConfigRespModel respModel = new Gson().fromJson(configJson, CcsConfigRespModel.class);
            config = new JSONObject(respModel.getData().getMonitor().toString());
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
    }

    /**
     * Deferred so config is read at subscription time, not when the observable is built. The block
     * list is stored as a JSON array, and getString returns its JSON text for Gson to parse in
     * checkBlackDomain.
     */
    private Observable<String> getBlackDomain() {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(config.getString("blackDomain"));
            }
        });
    }

    /**
     * The same deferred read, for the reqDomain list. The built-in default config has no such key,
     * so under that config getString throws and subscribers get an error.
     */
    private Observable<String> getReqDomain() {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(config.getString("reqDomain"));
            }
        });
    }

    /**
     * Returns the domainConfig object, which maps each module key to its codekey and codes.
     */
    private Observable<JSONObject> getDomainConfig() {
        return Observable.defer(new Callable<ObservableSource<? extends JSONObject>>() {
            @Override
            public ObservableSource<? extends JSONObject> call() throws Exception {
                return Observable.just(config.getJSONObject("domainConfig"));
            }
        });
    }

    @Override
    public Observable<Boolean> isAndroidValid() {
        // Emits true only when android_valid reads as the string "1"; any other value emits false,
        // and a missing key or null config ends in an error.
        return Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                return Observable.just(TextUtils.equals("1", config.getString("android_valid")));
            }
        });
    }

    @Override
    public Observable<Boolean> checkBlackDomain(String url) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Throwing here makes the stream error instead of emitting, so callers drop the
                // event for URLs on the reporting host. A malformed URL also errors at this point,
                // through new URL.
                String host = new URL(s).getHost();
                if (TextUtils.equals(host, domain)) {
                    throw new KidException();
                }
                // The block list is matched against the result of UrlUtils.getHost, not against
                // the raw host read above.
                return UrlUtils.getHost(s);
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(final String hostKey) {
                return getBlackDomain().map(new Function<String, Boolean>() {

                    @Override
                    public Boolean apply(String blackArrayJson) throws Exception {
                        // Example: with the built-in list, a key of track.shopping.example yields
                        // true, and PageCallback then filters that URL out.
                        List<String> black = new Gson().fromJson(blackArrayJson, new TypeToken<List<String>>() {
                        }.getType());
                        return black.contains(hostKey);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> checkReqDomain(String url) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The module key from getDomainKey drives this membership test and the
                // domainConfig lookup in checkCodes.
                return UrlUtils.getDomainKey(s);
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {

            @Override
            public ObservableSource<Boolean> apply(final String moduleKey) {
                return getReqDomain().map(new Function<String, Boolean>() {

                    @Override
                    public Boolean apply(String reqDomainJson) throws Exception {
                        List<String> reqs = new Gson().fromJson(reqDomainJson, new TypeToken<List<String>>() {
                        }.getType());
                        return reqs.contains(moduleKey);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> checkCodes(String url, final String body) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return UrlUtils.getDomainKey(s);
            }
        }).flatMap(new Function<String, ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> apply(final String moduleKey) {
                return getDomainConfig().map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject jsonObject) throws Exception {
                        // getJSONObject throws for a module with no entry, so a module without
                        // configuration ends the stream with an error and emits nothing.
                        JSONObject moduleConfig = jsonObject.getJSONObject(moduleKey);
                        return moduleConfig;
                    }
                });
            }
        }).map(new Function<JSONObject, Boolean>() {
            @Override
            public Boolean apply(JSONObject moduleConfig) throws Exception {
                String codeKey = moduleConfig.getString("codekey");

                List<String> codes = new Gson().fromJson(moduleConfig.getString("codes"), new TypeToken<List<String>>() {
                }.getType());
                // Example: for module order (codekey errno, codes 0, 265, 273, 8193), a body of
                // {"errno":265} reads as "265", which is listed, so the result is true, while
                // {"errno":500} gives false. A body that is not a JSON object, or that lacks the
                // field, throws instead.
                String errcode = new JSONObject(body).getString(codeKey);
                return codes.contains(errcode);
            }
        });
    }
}
