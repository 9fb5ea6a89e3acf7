/*
 * Loads a remote JSON configuration, keeps its latest copy in local storage, and serves values
 * from it through a cache manager while also handing the raw text to a Kibana reporter. The nested
 * builder collects settings, and the manager's constructor creates the cache manager and reporter
 * before calling refresh. refresh first applies whatever is already stored and then fetches in the
 * background. A failed fetch is replaced by the fallback config, and either result is stored and
 * reapplied. Readers such as getValue only reflect what the last saveValue handed to the cache
 * manager.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.ab.CacheConfig;
import com.quarinex.ab.IKWABGrayFilter;
import com.quarinex.component.function.kibana.KibanaReporter;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.kibana.CcsConfigRespModel;
import com.quarinex.kibana.CcsConfigService;
import com.quarinex.kibana.PageCallback;
import com.quarinex.kibana.TraceReporter;

import app.ccs.CcsManager;
import em.CacheManager;
import em.ConfigManager;

import fh.LastLoginPhoneStore;
import fh.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CcsConfigManager implements ConfigManager, CcsManager {

    // Built-in configuration used when neither a cached nor a fallback config is available
    private static final String DEFAULT_CONFIG = "{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.retail-one.example\",\"track.retail-two.example\",\"cms.retail-one.example\",\"cms.retail-two.example\",\"prism.retail-two.example\",\"verifycode.retail-one.example\"], \"domainConfig\":{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]},\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]},\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]},\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}";

    /**
     * Endpoint passed to fetchConfig on each refresh; build does not require it to be set.
     */
    private String configUrl;
    /**
     * Config JSON used in place of a failed fetch; null or empty means DEFAULT_CONFIG is used
     * instead.
     */
    private String fallbackConfig;
    /**
     * Passed to LastLoginPhoneStore for every load and save of the stored config text.
     */
    private Context context;
    /**
     * Receives the raw stored config after each load; reportConfig skips it while it is null.
     */
    private KibanaReporter kibanaReporter;
    /**
     * Backs getValue and the other readers; loadCachedConfig fills it through saveValue.
     */
    private CacheManager cacheManager;

    /**
     * Order matters here. applyBuilder sets the context and URL that refresh reads, and
     * cacheManager and kibanaReporter are assigned before refresh so the first loadCachedConfig
     * can save and report. Constructing a manager therefore starts a network fetch at once.
     */
    private CcsConfigManager(ConfigBuilder builder) {
        applyBuilder(builder);
        CacheConfig.Builder cacheBuilder = new CacheConfig.Builder()
                .setAppName(builder.appName)
                .setVersionCode(builder.versionCode)
                .setGrayFilter(builder.grayFilter);
        cacheManager = cacheBuilder.build();
        PageCallback.KibanaBuilder kibanaBuilder = new PageCallback.KibanaBuilder(builder.context)
                .setAppName(builder.appName)
                .setDebug(builder.debugEnabled)
                .setDeviceId(builder.deviceId)
                .setKibanaDomain(builder.kibanaDomain)
                .setExtraInfoProvider(builder.extraInfoProvider);
        kibanaReporter = kibanaBuilder.build();
        refresh();
    }

    /**
     * Copies only the settings the manager reads after construction; the other builder fields go
     * straight into the cache and reporter builders.
     */
    private void applyBuilder(ConfigBuilder builder) {
        fallbackConfig = builder.fallbackConfig;
        configUrl = builder.configUrl;
        context = builder.context;
    }

    @Override
    public void refresh() {
        loadCachedConfig();
        NetClient.create(CcsConfigService.class)
                .fetchConfig(configUrl)
                .onErrorResumeNext((Function<Throwable, ObservableSource<? extends CcsConfigRespModel>>) throwable -> {
                    // Any fetch error is swallowed here: the fallback text, or DEFAULT_CONFIG when
                    // that is null or empty, is parsed and emitted as if the server sent it, so a
                    // failed fetch also overwrites the stored config. If parsing the fallback
                    // throws, that error reaches the error consumer below instead.
                    CcsConfigRespModel fallback = new Gson().fromJson(TextUtils.isEmpty(fallbackConfig) ? DEFAULT_CONFIG : fallbackConfig, CcsConfigRespModel.class);
                    return Observable.just(fallback);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CcsConfigRespModel>() {
                    @Override
                    public void accept(CcsConfigRespModel model) throws Exception {
                        onConfigLoaded(model);
                    }
                    // Serializes the model back to JSON, persists it, then rereads it so the cache
                    // and reporter see exactly the stored text; no observeOn is applied, so this
                    // runs on whatever thread the fetch emits on.
                    private void onConfigLoaded(CcsConfigRespModel model) {
                        String rawConfig = new Gson().toJson(model);
                        LastLoginPhoneStore.save(context, rawConfig);
                        loadCachedConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onConfigError(throwable);
                    }
                    // Only logs; the cache keeps whatever the earlier loadCachedConfig applied.
                    private void onConfigError(Throwable tr) {
                        LogUtil.error(tr.getMessage(), tr);
                    }
                });
    }

    /**
     * Every reader delegates to cacheManager, so results follow what was last passed to saveValue.
     */
    @Override
    public String getValue(String k) {
        return cacheManager.getValue(k);
    }

    @Override
    public String getStringValue(String k) {
        return cacheManager.getStringValue(k);
    }

    @Override
    public String getDefaultValue(String k) {
        return cacheManager.getDefaultValue(k);
    }

    /**
     * Public, so callers can also push values directly; the next loadCachedConfig saves the stored
     * AB section again.
     */
    @Override
    public void saveValue(String value) {
        cacheManager.saveValue(value);
    }

    @Override
    public KibanaReporter getReporter() {
        return kibanaReporter;
    }

    /**
     * Reads the stored text, falling back to DEFAULT_CONFIG when it is null or empty, and forwards
     * only data.AB, as a string, to the cache. A config without data or AB leaves the cache
     * untouched.
     */
    private void loadCachedConfig() {
        String rawConfig = LastLoginPhoneStore.load(context);
        CcsConfigRespModel result = new Gson().fromJson(TextUtils.isEmpty(rawConfig) ? DEFAULT_CONFIG : rawConfig, CcsConfigRespModel.class);
        // Errors from a null parse result, the AB conversion or the cache are logged, not thrown,
        // so the report below still runs.
        try {
            if(result.getData() != null && result.getData().getAB() != null) {
                saveValue(result.getData().getAB().toString());
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
        // Reports the stored text as read, not the parsed or default config, so with an empty
        // store the reporter gets that empty value.
        reportConfig(rawConfig);
    }

    private void reportConfig(String rawConfig) {
        if(kibanaReporter != null) {
            kibanaReporter.applyConfig(rawConfig);
        }
    }

    /**
     * Each setter returns this for chaining; build checks appName before the constructor starts
     * loading.
     */
    public static class ConfigBuilder {

        private String appName;
        private String deviceId;
        private int versionCode;
        private boolean debugEnabled;
        private String configUrl;
        private String fallbackConfig;
        private IKWABGrayFilter grayFilter;
        private TraceReporter.ExtraInfoProvider extraInfoProvider;
        private String kibanaDomain;
        private Context context;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public ConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ConfigBuilder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public ConfigBuilder setFallbackConfig(String fallbackConfig) {
            this.fallbackConfig = fallbackConfig;
            return this;
        }

        public ConfigBuilder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public String getKibanaDomain() {
            return kibanaDomain;
        }

        public ConfigBuilder setKibanaDomain(String kibanaDomain) {
            this.kibanaDomain = kibanaDomain;
            return this;
        }

        public ConfigBuilder setExtraInfoProvider(TraceReporter.ExtraInfoProvider extraInfoProvider) {
            this.extraInfoProvider = extraInfoProvider;
            return this;
        }

        public ConfigBuilder setGrayFilter(IKWABGrayFilter grayFilter) {
            this.grayFilter = grayFilter;
            return this;
        }

        public CcsConfigManager build() {
            // appName is the only required setting, and null or empty throws. Unset fields keep
            // Java defaults: versionCode 0, debug off, and the rest null.
            if(TextUtils.isEmpty(appName)) {
                throw new KidException("appname == null");
            }
            return new CcsConfigManager(this);
        }
    }
}
