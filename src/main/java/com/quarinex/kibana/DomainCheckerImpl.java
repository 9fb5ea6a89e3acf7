/*
 * Checks URLs and response bodies against a config. loadConfig turns the monitor part of a config
 * JSON into an org.json object, and each check returns an RxJava Observable that extracts the
 * URL's host and compares it with a list or rule from that object. Config reads go through
 * Observable.defer, so each check sees the config current at subscription rather than at call. A
 * malformed URL, a missing key or a host without a matching rule reaches subscribers as onError
 * instead of being thrown. loadConfig must run before any check is subscribed.
 */
package com.quarinex.kibana;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.function.net.KidException;

import logging.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DomainCheckerImpl implements DomainChecker {

    /**
     * Monitor object from the last successful loadConfig; null until then, and left unchanged when
     * loadConfig fails.
     */
    private JSONObject config;
    /**
     * Host for which checkBlackDomain emits true at once, without reading the blacklist.
     */
    private String appHost;

    public DomainCheckerImpl(String appHost) {
        this.appHost = appHost;
    }

    @Override
    public void loadConfig(String data) {
        // Null or empty data falls back to DomainConstants.DEFAULT_CCS_CONFIG, so the built-in
        // rules apply when no config text is given.
        try {
            CcsConfigRespModel config = new Gson()
                    .fromJson(TextUtils.isEmpty(data)
                            ? DomainConstants.DEFAULT_CCS_CONFIG : data, CcsConfigRespModel.class);
            // The Gson JsonObject is turned back into text and reparsed as an org.json JSONObject,
            // which the checks query; a missing data or monitor raises an exception here that the
            // catch below handles.
            this.config = new JSONObject(config.getData().getMonitor().toString());
        } catch (Exception e){
            // The exception is logged and swallowed, so config keeps whatever value it had before.
            LogUtil.error(e.getMessage(), e);
        }
    }

    @Override
    public Observable<Boolean> isAndroidValid() {
        // Emits true only when android_valid reads as "1"; a missing key makes getString throw
        // inside the deferred call, which reaches subscribers as onError.
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
             @Override
             public ObservableSource<Boolean> call() throws Exception {
                 return emitAndroidValid();
             }

             public ObservableSource<Boolean> emitAndroidValid() throws Exception {
                 return Observable.just(TextUtils.equals("1", config.getString("android_valid")));
             }
         });
    }

    @Override
    public Observable<Boolean> checkBlackDomain(String url) {
        // Observable.just rejects a null url at call time; a URL that new URL cannot parse throws
        // MalformedURLException, which map delivers as onError.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return toHost(s);
            }

            public String toHost(String url) throws Exception {
                URL urlObj = new URL(url);
                return urlObj.getHost();
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String s) throws Exception {
                return checkHost(s);
            }

            public ObservableSource<Boolean> checkHost(final String host) {
                // The app's own host emits true without consulting blackDomain at all.
                if (TextUtils.equals(host, appHost)) {
                    return Observable.just(true);
                }

                return blackDomainSource().map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return isHostListed(s);
                    }

                    public Boolean isHostListed(String json) {
                        // blackDomain is a JSON array; Android's org.json getString returns its
                        // JSON text, such as ["track.beta.example", ...], which Gson parses back
                        // into a list for an exact, case-sensitive match on the host.
                        List<String> domains =
                                new Gson().fromJson(json, new TypeToken<List<String>>() {
                                }.getType());
                        return domains.contains(host);
                    }
                });
            }
        });
    }

    private Observable<String> blackDomainSource() {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                return blackDomainValue();
            }

            public ObservableSource<String> blackDomainValue() throws Exception {
                // A config without blackDomain makes getString throw, so the check ends in onError
                // instead of emitting false.
                return Observable.just(config.getString("blackDomain"));
            }
        });
    }

    @Override
    public Observable<Boolean> checkCodes(String url, final String data) {
        // Maps the URL to its host, then to a rule key, looks that key up in domainConfig and
        // emits whether data holds an accepted code. Example: host user.foo.com gives key user,
        // whose default rule has codekey errno; for data {"errno":0}, Android's getString returns
        // "0", which is in the codes list, so the result is true.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return toHost(s);
            }

            public String toHost(String url) throws Exception {
                URL urlObj = new URL(url);
                return urlObj.getHost();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return extractMainDomain(s);
            }

            /**
             * Returns the host without its trailing "<domain>.com" part,
             * e.g. "user.<domain>.com" -> "user".
             */
            public String extractMainDomain(String host) {
                // Greedy .+ takes the longest prefix still followed by a dot, at least one
                // character and .com, so only the last label before .com is dropped:
                // api.appc.foo.com gives api.appc, which is a key in the default config.
                Pattern pattern = Pattern.compile(".+(?=(\\..+\\.com))");
                Matcher matcher = pattern.matcher(host);

                if (!matcher.find()) {
                    // Hosts without that shape, such as track.alpha.example, raise KidException,
                    // which map turns into onError.
                    throw new KidException();
                }

                return matcher.group();
            }
        }).flatMap(new Function<String, ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> apply(String s) throws Exception {
                return fetchDomainConfig(s);
            }

            public ObservableSource<JSONObject> fetchDomainConfig(final String domain) {
                return domainConfigSource().map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject s) throws Exception {
                        return getDomainObject(s);
                    }

                    public JSONObject getDomainObject(JSONObject domainConfigs)
                            throws Exception {
                        // getJSONObject throws when domainConfig has no entry for the key, so an
                        // unknown key ends in onError rather than false.
                        return domainConfigs.getJSONObject(domain);
                    }
                });
            }
        }).map(new Function<JSONObject, Boolean>() {
            @Override
            public Boolean apply(JSONObject s) throws Exception {
                return isCodeMatch(s);
            }

            public Boolean isCodeMatch(JSONObject config) throws Exception {
                // codes is a JSON array read back as text and parsed by Gson; data must be JSON
                // object text containing the codeKey field, or the lookup throws and the stream
                // ends in onError.
                String codeKey = config.getString("codekey");
                String codesString = config.getString("codes");
                List<String> codes = new Gson().fromJson(codesString, new TypeToken<List<String>>() {
                }.getType());
                return codes.contains(new JSONObject(data).getString(codeKey));
            }
        });
    }

    private Observable<JSONObject> domainConfigSource() {
        return Observable.defer(new Callable<ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> call() throws Exception {
                return domainConfigValue();
            }

             public ObservableSource<JSONObject> domainConfigValue() throws Exception {
                 // Deferred like the other sources, so domainConfig is read from config only when
                 // the chain is subscribed.
                 return Observable.just(config.getJSONObject("domainConfig"));
             }
         });
    }

    @Override
    public Observable<Boolean> checkReqDomain(String url) {
        // Unlike checkBlackDomain there is no appHost shortcut: emits true only when the host is
        // listed under reqDomain. The default config has no reqDomain key, so with it every
        // subscription ends in onError.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return toHost(s);
            }

            public String toHost(String url) throws Exception {
                URL urlObj = new URL(url);
                return urlObj.getHost();
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String s) throws Exception {
                return checkHost(s);
            }

            public ObservableSource<Boolean> checkHost(final String host) {
                return reqDomainSource().map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return isHostListed(s);
                    }

                    public Boolean isHostListed(String json) {
                        List<String> domains =
                                new Gson().fromJson(json, new TypeToken<List<String>>() {
                                }.getType());
                        return domains.contains(host);
                    }
                });
            }
        });
    }

    private Observable<String> reqDomainSource() {
        return Observable.defer(new Callable<ObservableSource<String>>() {
            @Override
            public ObservableSource<String> call() throws Exception {
                return reqDomainValue();
            }

             public ObservableSource<String> reqDomainValue() throws Exception {
                 return Observable.just(config.getString("reqDomain"));
             }
         });
    }
}
