/*
 * Sets up the app's shared services at process start from one eagerly created singleton. A caller
 * first stores a Context with setBaseContext and then calls init. init loads native keys, crash
 * reporting, deep links, the image loader and a Volley queue, then runs initModules. initModules
 * builds network signing, URL conversion, routing, sharing, H5, remote config, tracking, toast,
 * cashier and data callbacks, hands them all to Internal, and then starts push and monitoring. The
 * IM client, location and IM start last, and reset later clears the singleton, a saved flag and
 * location.
 */
package com.quarinex.freshlegend.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.h5.H5Callback;
import com.quarinex.component.h5.H5Config;
import com.quarinex.component.h5.H5Settings;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.ui.share.FLFragmentSelf;
import com.quarinex.freshlegend.ui.share.FLSharePosterFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.communication.im.KWImClient;
import com.quarinex.kidim.cmd.ChatRouteHandler;
import com.quarinex.kidim.cmd.ImCmdUrlInterceptor;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.model.PushMessage;
import com.quarinex.kwmoduleshare.ShareBuilder;
import com.quarinex.linkedme.LinkedMeManager;
import com.quarinex.monitor.KWMonitorConfig;
import com.quarinex.monitor.statistics.core.DefaultAopMonitor;
import com.quarinex.router.Router;
import com.quarinex.router.RouterConfig;
import com.quarinex.ss.util.encryption.KWKeyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import config.CashierAuthAccount;
import config.CashierConfig;
import config.KwExtraCashierPayType;
import app.config2.CcsConfigManager;
import common.AppInfo;
import common.DeviceUtils;
import common.H5Handler;
import common.LastLoginPhoneStore;
import common.LogUtil;
import app.config.ConfigManager;
import app.core.AppProxy;
import app.core.AuthAccount;
import app.core.AuthAccountDelegate;
import app.core.DataProvider;
import app.core.H5Ability;
import app.core.Internal;
import app.core.ThirdAccount;
import errorreport.ErrorCollector;
import httpstack.SslHurlStack;
import im.ImInitializer;
import io.reactivex.Observable;
import network.NetworkConfig;
import config.ApiParams;
import push.PushCallback;
import push.PushConfig;
import push.PushManager;
import pushstat.CallUrls;
import router.intercept.MiniProgramInterceptor;
import router.intercept.OrderListInterceptor;
import router.intercept.TopupInterceptor;
import app.social.ShareModule;
import toast.ToastCallback;
import toast.ToastConfig;
import track.TrackClient;
import app.renvorio.ChainInterceptor;
import app.renvorio.SafeUrlConverter;
import app.renvorio.UrlConverter;
import usermanager.UserManager;

import java.io.File;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class AppInitializer {
    /**
     * Read by most init steps and by callbacks at call time, so it must be set through
     * setBaseContext before init runs.
     */
    public Context context;
    /**
     * Created when the class loads; reset sets it to null and nothing shown assigns it again, so
     * getInstance returns null after reset.
     */
    static AppInitializer instance = new AppInitializer();

    private AppInitializer() {

    }

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Order matters: initModules must finish before the IM client, location and IM start, because
     * they rely on what it registers with Internal. Only init, initImageLoader and initVolley read
     * the stored context; the other steps use AppContext.instance.
     */
    public void init() {
        // 首次启动
        LastLoginPhoneStore.setFirstLaunch(context, true);
        // 密钥工具类
        initKeyUtils();
        // Crash reporting starts before the later steps, so a failure in any of them can be
        // reported.
        initCrashReport();
        initLinkedMe(AppContext.instance);
        // 初始化imageloader
        initImageLoader();
        // 初始化volley
        initVolley(context);
        // 初始化组件
        initModules();
        // Set after initModules, so Internal already holds the network and router configuration
        // when the IM client is stored.
        Internal.getInstance().setImClient(new KWImClient());
        // 开启定位
        LocationManager.getInstance().init();
        // 初始化im
        ImInitializer.init(AppContext.instance);
    }

    /**
     * Deep-link URLs that LinkedMe delivers are opened through the router that initModules
     * registers with Internal; the callback reads that router at call time, so it must be
     * registered by the time a link arrives.
     */
    private void initLinkedMe(Application app) {
        LinkedMeManager.getInstance()
                .setApplication(app)
                .setDebugMode(false)
                .setSkipActivityName("SplashActivity")
                .setMainActivityName("MainActivity")
                .setCallback(new LinkedMeManager.LinkedMeCallback() {
                    @Override
                    public void openUrl(Activity activity, String url) {
                        Internal.getInstance().getRouter().openUrl(activity, url);
                    }

                    @Override
                    public boolean isLogin() {
                        // Reports the user as logged in on every call, whatever UserManager holds.
                        return true;
                    }
                }).init();
    }


    /**
     * Builds the upload queue: a disk cache in the cache directory's "volley" subfolder, an HTTP
     * stack with the TLS socket factory, and 3 network dispatcher threads. start() launches the
     * dispatchers, so requests added later run at once.
     */
    private void initVolley(Context context) {
        final File cacheDir = new File(context.getCacheDir(), "volley");
        // If createSocketFactory fails, the stack receives null as the factory.
        final SslHurlStack stack = new SslHurlStack(null, createSocketFactory());
        final BasicNetwork network = new BasicNetwork(stack);
        uploadRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, 3);
        uploadRequestQueue.start();
    }

    /**
     * Creates a socket factory from a TLS SSLContext; with null key and trust managers, JSSE falls
     * back to the platform defaults. If TLS is unavailable or init fails, the exception is dropped
     * and null is returned.
     */
    private SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }
        return null;
    }

    /**
     * Null until initVolley runs, so getUploadRequestQueue returns null before init.
     */
    private RequestQueue uploadRequestQueue = null;

    public RequestQueue getUploadRequestQueue() {
        return uploadRequestQueue;
    }

    /**
     * Matches the host itself or any subdomain of it. The dot before the domain blocks lookalikes:
     * for domain "a.example", "m.a.example" matches but "xa.example" does not. Only the host is
     * lowercased (Locale.ROOT avoids locale-specific case rules), so domain must already be
     * lowercase. A null host never matches.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    public void initImageLoader() {
        // Thread priority is NORM_PRIORITY - 2 = 3, so decoding yields to the UI. LIFO means the
        // most recently requested image loads first. The disk cache is 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .defaultDisplayImageOptions(defaultImageOptions()).build();
        // The image loader is a global singleton, so this must run before any image display call.
        ImageLoader.getInstance().init(config);
    }

    public DisplayImageOptions defaultImageOptions() {
        // Cached options that show the default icon resource while an image loads; the second
        // argument is passed as null.
        return ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);
    }

    /**
     * Clears the singleton reference, removes the "new_start" preference when it exists, and stops
     * location updates; the contains check means a missing key is simply skipped.
     */
    public void reset() {
        instance = null;
        // 清除新手引导起活标志
        if (SpUtil.contains("new_start")) {
            SpUtil.remove("new_start");
        }
        // 停止定位
        LocationManager.getInstance().destroyLocation();
    }

    public void setBaseContext(Context context) {
        this.context = context;
    }

    public Context getBaseContext() {
        return this.context;
    }

    /**
     * Builds every module configuration as a local object and registers them all on Internal in
     * one chain at the end. Push and monitoring start only after that registration, so they can
     * find the registered configuration.
     */
    private void initModules() {

        ErrorCollector.init(context);

        // Every request is signed by ApiParams. The extra-params provider returns a new empty map,
        // so it adds nothing. A retry count of 0 means a failed request is not resent.
        NetworkConfig networkConfig = new NetworkConfig.Builder(context)
                .setParamsSigner(new NetCallbacks.ParamsSigner() {
                    @Override
                    public Map<String, String> sign(Map<String, String> params) {
                        return ApiParams.getInstance().signParams(params);
                    }
                })
                .setExtraParamsProvider(new NetCallbacks.ExtraParamsProvider() {
                    @Override
                    public Map<String, String> getExtraParams(Map<String, String> params) {
                        return new HashMap<>();
                    }
                })
                .setAppCode(ConfigManager.getInstance().getAppCode())
                .setDebugMode(false)
                .setRetryCount(0)
                .setDeviceModel(StoreUtils.getDeviceModel(context)).build();

        // Both domain and scheme conversion go through the same replacePayHost call, so either
        // path rewrites a URL in the same way.
        SafeUrlConverter urlConverter = new SafeUrlConverter.Builder().setConverter(new UrlConverter() {
            @Override
            public String convertDomain(String url) {
                return FreshLegendUtils.replacePayHost(url, context);
            }

            @Override
            public String convertScheme(String url) {
                return FreshLegendUtils.replacePayHost(url, context);
            }
        }).build();
        // The IM command interceptor is added before the H5 route interceptor.
        ChainInterceptor interceptor = new ChainInterceptor.Builder().addInterceptor(new ImCmdUrlInterceptor())
                .addInterceptor(new H5RouteInterceptor())
                .build();

        // Handlers and interceptors are added in the order listed here. The main activity is named
        // by its full class name, as a string.
        RouterConfig routerConfig = new RouterConfig.Builder().setContext(AppContext.instance)
                .setMainActivityName("com.quarinex.freshlegend.main.ui.MainActivity")
                .addHandler(new H5RouteHandler())
                .addInterceptor(new OrderListInterceptor())
                .addHandler(new ChatRouteHandler())
                .addInterceptor(new MiniProgramInterceptor())
                .addInterceptor(new TopupInterceptor())
                .build();


        // Share defaults: fixed title and content strings, the share icon drawable, and singleton
        // poster and self fragments. No key provider or share listener is set.
        ShareModule shareModule = new ShareBuilder.Builder().setContext(context)
                .setAppCode(ConfigManager.getInstance().getAppCode())
                .setDefaultTitle("小区门口的菜市场，注册会员，专享八大服务。")
                .setDefaultContent("专注服务而非销售的APP,承诺买贵了就退回差价，更有会员专享折扣，快来注册体验吧。")
                .setMiniType(R.drawable.fl_icon_share)
                .setAppId("YOUR_WX_APP_ID")
                .setLinkName("YOUR_QQ_APP_ID")
                .setUserName("YOUR_SINA_APP_KEY")
                .setPosterFragment(FLSharePosterFragment.getInstance())
                .setSelfFragment(FLFragmentSelf.getInstance())
                .setKeyProvider(null)
                .setShareListener(null)
                .build();

        // Callbacks the modules use to query the host app. Only the cashier URL, login state,
        // device id, share drawable, third-party app ids and H5 ability return real values; the
        // rest return fixed defaults (null, false, empty string) or do nothing.
        AppProxy appProxy = new AppProxy() {
            @Override
            public String getCashierConfig() {
                return ApiUrls.CASHIER_CONFIG_2_URL;
            }

            @Override
            public boolean isExposureEnable() {
                return false;
            }

            @Override
            public HashMap<String, String> getLocationRightNow() {
                return null;
            }

            @Override
            public String getVisitkey() {
                return "";
            }

            @Override
            public String getShareEarn() {
                return null;
            }

            @Override
            public String getPlatformNum() {
                return null;
            }

            @Override
            public String getLastStore() {
                return null;
            }

            @Override
            public String buildUrl(int type, Map<String, String> params) {
                return null;
            }

            @Override
            public Context getAppContext() {
                // Reads the field at call time, so it returns whatever setBaseContext stored last.
                return context;
            }

            @Override
            public void handleCommand(int type, String command) {

            }

            @Override
            public boolean isShareServerOpen() {
                return false;
            }

            @Override
            public boolean isChannelCMDSwitch() {
                return false;
            }

            @Override
            public boolean isMiniCodeShareOpen() {
                return false;
            }

            @Override
            public boolean isMiniWechatShareOpen() {
                return true;
            }

            @Override
            public String getSplashActivityName() {
                return null;
            }

            @Override
            public ThirdAccount getThirdAccount() {
                // Builds a new ThirdAccount on every call from the app ids that ConfigManager
                // holds.
                return new ThirdAccount().setWxAppid(ConfigManager.getInstance().getWxAppId())
                        .setQqAppid(ConfigManager.getInstance().getQQAppId())
                        .setSinaAppid(ConfigManager.getInstance().getSinaAppId());
            }

            @Override
            public void shareTo(Activity activity, String s, String s1, String s2) {

            }

            @Override
            public void initialize(Context context) {

            }

            @Override
            public String getDefaultShareIcon() {
                return "";
            }

            @Override
            public int getShareDrawable() {
                return R.drawable.fl_icon_share;
            }

            @Override
            public String getDeviceId() {
                // The device token comes from StoreUtils, not from DeviceUtils, which the tracking
                // and push configs use.
                return StoreUtils.getDeviceToken(context);
            }

            @Override
            public void launchLogin(Context context, String s, String s1, boolean b) {

            }

            @Override
            public boolean isLoggedIn() {
                return UserManager.getInstance().isLogin();
            }

            @Override
            public boolean isAppOnBackground() {
                return false;
            }

            @Override
            public void logoutUser(Context context) {

            }

            @Override
            public void clearSession() {

            }

            @Override
            public void setCartFlag(boolean b) {

            }

            @Override
            public boolean getCartFlag() {
                return false;
            }

            @Override
            public H5Ability getKidH5Ability() {
                // A new H5Ability is built on every call; it is enabled and registers no extra
                // handlers.
                return new H5Ability() {
                    @Override
                    public boolean hasAbility(String url) {
                        // Parses the URL and accepts it only when its host is one of the three
                        // listed domains or a subdomain of one. A null or malformed URL makes new
                        // URL throw, which is caught, so the result is false.
                        try {
                            URL validURL = new URL(url);
                            String host = validURL.getHost();
                            return isHostInDomain(host, "mallsite.example") || isHostInDomain(host, "testsite.example") || isHostInDomain(host, "storeline.example");
                        } catch (Throwable e) {
                            return false;
                        }
                    }

                    @Override
                    public void registerHandlers(List<H5Handler> list) {

                    }

                    @Override
                    public boolean isEnabled() {
                        return true;
                    }
                };
            }

            @Override
            public String getCityCode() {
                return "";
            }

            @Override
            public String getCityName() {
                return "";
            }

            @Override
            public void setLoginVideoImageUri(String s) {

            }

            @Override
            public String getLoginVideoImageUri() {
                return null;
            }

            @Override
            public void setLoginVideoUri(String s) {

            }

            @Override
            public String getLoginVideoUri() {
                return null;
            }

            @Override
            public String getLoginVideoImageUrl() {
                return null;
            }

            @Override
            public String getLoginVideoUrl() {
                return null;
            }

            @Override
            public Observable<String> getRegionId() {
                return null;
            }

            @Override
            public void showDialog(FragmentManager fragmentManager, String s) {

            }

            @Override
            public void showFragment(String s, int i, FragmentManager fragmentManager) {

            }

            @Override
            public String getShareKey() {
                return null;
            }

            @Override
            public String getLocation() {
                return "";
            }
        };

        // Registers the proxy on its own before the remaining configs are built.
        Internal.getInstance().setAppProxy(appProxy);

        // Phone, uid, skey and the login state are read from UserManager at each call, so they
        // follow the current user.
        AuthAccountDelegate authAccountDelegate = new AuthAccountDelegate.Builder().setAccount(new AuthAccount() {
            @Override
            public String getPhone() {
                return UserManager.getInstance().getPhone();
            }

            @Override
            public boolean isLoggedIn() {
                return UserManager.getInstance().isLogin();
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public String getAvatar() {
                return null;
            }

            @Override
            public String getUid() {
                return UserManager.getInstance().getUid();
            }

            @Override
            public String getEmpId() {
                return null;
            }

            @Override
            public boolean isBlackGoldVip() {
                return false;
            }

            @Override
            public String getSkey() {
                return UserManager.getInstance().getSkey();
            }

            @Override
            public boolean isPregnant() {
                return false;
            }

            @Override
            public String getCity() {
                return null;
            }

            @Override
            public String getProvince() {
                return null;
            }

            @Override
            public String getLocation() {
                return null;
            }
        }).build();

        // Trusted domains start with a dot so they cover subdomains; a new list is built on each
        // call. User params come from ApiParams at call time. No cookie domains are listed, and
        // the list of domains that may not refresh is null.
        H5Settings h5Settings = new H5Config.Builder().setContext(context).setCallback(new H5Callback() {

            @Override
            public List<String> getTrustedDomains() {
                ArrayList<String> list = new ArrayList<>();
                list.add(".mallsite.example");
                list.add(".testsite.example");
                list.add(".storeline.example");
                return list;
            }

            @Override
            public Map<String, String> getUserParams() {
                return ApiParams.getInstance().buildUserParams();
            }

            @Override
            public String getAppCode() {
                return ConfigManager.getInstance().getAppCode();
            }

            @Override
            public List<String> getCookieDomains() {
                return new ArrayList<>();
            }

            @Override
            public List<String> getDisableRefreshDomains() {
                return null;
            }
        }).build();

        // Remote-config manager. The inline JSON is handed over as the fallback configuration, and
        // the gray filter decides per user. The document is one concatenated string, so any edit
        // must keep the escaped quotes and commas valid JSON. Under "domainConfig", each service
        // name maps to a "codekey" field name and a list of "codes".
        CcsConfigManager ccsConfigManager = new CcsConfigManager.ConfigBuilder(AppContext.instance)
                .setAppName(ConfigManager.getInstance().getAppCode())
                .setDebugEnabled(false)
                .setFallbackConfig("{" +
                        "    \"siteId\": 998," +
                        "    \"pageId\": 11605," +
                        "    \"data\": {" +
                        "      \"monitor\": {" +
                        "        \"valid\": \"1\"," +
                        "        \"android_valid\": \"1\"," +
                        "        \"crash\": \"1\"," +
                        "        \"blackDomain\": [\"track.mallsite.example\", \"track.testsite.example\", \"cms.testsite.example\", \"cms.mallsite.example\", \"st.mallsite.example\", \"st.testsite.example\", \"item.mallsite.example\", \"item.testsite.example\", \"activity.testsite.example\", \"activity.mallsite.example\", \"prism.testsite.example\", \"app.storeline.example/track\",\"app.storeline.example/cms\"]," +
                        "        \"grain\": {" +
                        "          \"wholeLog\": \"0\"," +
                        "          \"scanPath\": \"0\"," +
                        "          \"requestLog\": \"\"," +
                        "          \"exceptionLog\": \"1\"" +
                        "        }," +
                        "        \"domainConfig\": {" +
                        "          \"user\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\", \"1028\", \"3520\", \"3358\", \"3501\", \"3339\", \"3345\", \"3541\"]" +
                        "          }," +
                        "          \"wallet\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"1\", \"1024\"]" +
                        "          }," +
                        "          \"cart\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\"]" +
                        "          }," +
                        "          \"base\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"1001\"]" +
                        "          }," +
                        "          \"recvaddr\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\", \"3490\", \"3488\"]" +
                        "          }," +
                        "          \"msg\": {" +
                        "            \"codekey\": \"errorCode\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"attention\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\"]" +
                        "          }," +
                        "          \"coc\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"1001\"]" +
                        "          }," +
                        "          \"vc\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"3358\", \"102\", \"3337\", \"3349\", \"3520\"]" +
                        "          }," +
                        "          \"category2\": {" +
                        "            \"codekey\": \"errcode\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"ase\": {" +
                        "            \"codekey\": \"errorCode\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"cmt\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"1001\", \"1024\"]" +
                        "          }," +
                        "          \"ktalk\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"ims\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"item\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\", \"1024\"]" +
                        "          }," +
                        "          \"kapi\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"3\", \"6\", \"8\", \"9\"]" +
                        "          }," +
                        "          \"ordercenter\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"appaftersales\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\"]" +
                        "          }," +
                        "          \"midtier\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"coupon\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\", \"30741\", \"30736\"]" +
                        "          }," +
                        "          \"couponview\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\", \"30741\", \"30736\"]" +
                        "          }," +
                        "          \"omnicoupon\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\"]" +
                        "          }," +
                        "          \"pay\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1\", \"1024\"]" +
                        "          }," +
                        "          \"buy\": {" +
                        "            \"codekey\": \"errno\"," +
                        "            \"codes\": [\"0\", \"1024\", \"273\",\"21517\", \"21518\", \"8193\"]" +
                        "          }," +
                        "          \"ses\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\", \"3\"]" +
                        "          }," +
                        "          \"kcsp\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\"]" +
                        "          }," +
                        "          \"msgbox\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"0\", \"3000501\", \"100001\", \"3000503\"]" +
                        "          }," +
                        "          \"api\": {" +
                        "            \"codekey\": \"code\"," +
                        "            \"codes\": [\"1001\", \"1024\"]" +
                        "          }" +
                        "        }" +
                        "      }," +
                        "      \"AB\": []," +
                        "      \"risk\": {}" +
                        "    }," +
                        "    \"errmsg\": []," +
                        "    \"start\": 0," +
                        "    \"expires\": 2016928036000," +
                        "    \"code\": 0," +
                        "    \"message\": \"成功\"" +
                        "  }")
                .setKibanaDomain(".storeline.example")
                .setConfigUrl(ApiUrls.SXCCS_CONFIG_URL)
                .setDeviceId(DeviceUtils.getDeviceId(AppContext.instance))
                .setVersionCode(AppInfo.getVersionCode(AppContext.instance))
                .setGrayFilter(new UserGrayFilter())
                .build();

        // Tracking client with fixed site and page ids as strings; the platform number and track
        // app id come from ConfigManager.
        TrackClient trackClient = new TrackClient.Builder(context)
                .setPlatformNum(ConfigManager.getInstance().getPlatformNum())
                .setTrackAppId(ConfigManager.getInstance().getTrackAppId())
                .setDeviceId(DeviceUtils.getDeviceId(context))
                .setNewFlowUrl(ApiUrls.NEW_FLOW_URL)
                .setExposeUrl(ApiUrls.EXPOSE_URL)
                .setDebug(false)
                .setSiteId("80000")
                .setPageId("10001")
                .build();

        // Both overloads ignore the passed Context and show the toast through ToastUtils.
        ToastCallback toastConfig = new ToastConfig.Builder()
                .setCallback(new ToastCallback() {
                    @Override
                    public void showToast(Context context, String message) {
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void showToast(Context context, int resId) {
                        ToastUtils.showToast(resId);
                    }
                }).build();

        // Cashier endpoints come from ApiUrls constants. Styling getters return null or 0, so no
        // custom drawables or colors are supplied.
        CashierConfig cashierConfig = new CashierConfig() {

            @Override
            public String getCmsUrl() {
                return ApiUrls.CASHIER_CONFIG_URL;
            }

            @Override
            public String getQueryUrl() {
                return ApiUrls.CASHIER_QUERY_URL;
            }

            @Override
            public String getPayUrl() {
                return ApiUrls.CASHIER_REQUEST_URL;
            }

            @Override
            public String getPaySuccessNoticeUrl() {
                return ApiUrls.CASHIER_NOTIFY_URL;
            }

            @Override
            public String getRedPacketInfoUrl() {
                return ApiUrls.RP_REGISTER_URL;
            }

            @Override
            public String getShareBtnAfterPayUrl() {
                return ApiUrls.PAY_COMPLETE_CONFIG_URL;
            }

            @Override
            public String getQueryOrderDetailsUrl() {
                // String.replace swaps every "$$" in the template for the platform number, so a
                // template "/p/$$/q" with platform "8" becomes "/p/8/q".
                return ApiUrls.CASHIER_ORDER_QUERY_URL.replace("$$", ConfigManager.getInstance().getPlatformNum());
            }

            @Override
            public String getBxhGetVerificationCodeUrl() {
                return ApiUrls.AUTHCODE_QUERY_URL;
            }

            @Override
            public boolean kwInterruptUrlWithAlipay(Activity activity, WebView webView, String s) {
                return false;
            }

            @Override
            public int getPlatformId() {
                // Parses the platform number string; a null or non-numeric value throws
                // NumberFormatException in the caller.
                return Integer.parseInt(ConfigManager.getInstance().getPlatformNum());
            }

            @Override
            public boolean isShowTimeCount() {
                return false;
            }

            @Override
            public Drawable getBackDrawable() {
                return null;
            }

            @Override
            public int getTitleColor() {
                return 0;
            }

            @Override
            public Drawable getThemeDrawable() {
                return null;
            }

            @Override
            public int getSumTextColor() {
                return 0;
            }

            @Override
            public int getConfirmBgDrawable() {
                return 0;
            }

            @Override
            public int getSelectIconDrawable() {
                return 0;
            }

            @Override
            public CashierAuthAccount getCashierAuthAccount() {
                return null;
            }

            @Override
            public String getCmbAppId() {
                return "YOUR_CMB_APP_ID";
            }

            @Override
            public String getCmbJumpUrl() {
                return "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
            }

            @Override
            public String getCmbH5Url() {
                return "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
            }

            @Override
            public KwExtraCashierPayType getKwExtraCashierPayType() {
                return null;
            }
        };

        // Provides only the context, read through the enclosing instance at call time; city, city
        // code and upgrade URL are always null.
        DataProvider dataProvider = new DataProvider() {
            @Override
            public Context getContext() {
                return AppInitializer.this.context;
            }

            @Override
            public String getCurrentCity() {
                return null;
            }

            @Override
            public String getCurrentCityCode() {
                return null;
            }

            @Override
            public String getUpgradeUrl() {
                return null;
            }
        };

        // Each setter returns Internal, so one chain stores every module config; modules that read
        // Internal depend on this having run first.
        Internal.getInstance().setNetworkConfig(networkConfig).setRouterConfig(routerConfig).setAppProxy(appProxy).setAuthAccount(authAccountDelegate).setH5Settings(h5Settings).setConverter(urlConverter).setCcsManager(ccsConfigManager).setChainInterceptor(interceptor).setToastConfig(toastConfig).setCashierConfig(cashierConfig).setTrackClient(trackClient).setDataProvider(dataProvider).setShareModule(shareModule);

        // Push starts after registration, so its router and user lookups find the registered
        // config.
        if (TextUtils.equals("true", "true")) {
            initPush(AppContext.instance);
        }

        initMonitor();
    }

    /**
     * Builds the monitor config with debug, logging and dynamic monitoring off; the built object
     * is not stored here.
     */
    private void initMonitor() {
        new KWMonitorConfig.Builder()
                .setApplication(AppContext.instance)
                .debugMode(false)
                .enableLog(false)
                .enableDynamicsMonitor(false)
                .setVersionCode(AppInfo.getVersionCode(context))
                .setAopMonitor(new DefaultAopMonitor())
                .build();
    }

    /**
     * The static callback URLs on CallUrls are set before PushConfig is built. The uid is read
     * once here, so the config keeps the user who was logged in at startup.
     */
    private void initPush(Context context) {
        CallUrls.activeHostUrl = ApiUrls.ACTIVE_HOST_URL;
        CallUrls.targetClickUrl = ApiUrls.TARGET_CLICK_URL;
        CallUrls.endCallUrl = ApiUrls.END_CALL_URL;
        LogUtil.setEnabled(false);
        // The small icon is icon_push above API 20 (KITKAT_WATCH), otherwise the launcher icon.
        PushManager.config = new PushConfig.Builder(context)
                .setUid(UserManager.getInstance().getUid())
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.mipmap.icon_push : R.mipmap.ic_launcher)
                .setAppName(AppContext.instance.getString(R.string.app_name))
                .setAppCode(ConfigManager.getInstance().getAppCode())
                .setDeviceId(DeviceUtils.getDeviceId(AppContext.instance))
                .setSoundEnabled(true)
                .setVibrateEnabled(true)
                .setLightEnabled(false)
                .setMessageHandler(new PushMessageHandler())
                .setTargetActivity(KMessageActivity.class)
                .build();

        // Calls start on the push config each time any activity starts, so it runs many times per
        // session; the null check covers the case where the config is missing.
        AppContext.instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PushManager.config != null) {
                    PushManager.config.start(AppContext.instance);
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * If loading the native key library throws, the exception is swallowed and init goes on with
     * the following steps.
     */
    private void initKeyUtils() {
        try {
            KWKeyUtils.initSo(AppContext.instance);
        } catch (Exception e) {
            return;
        }
    }

    private void initCrashReport() {
        // The third argument turns Bugly's debug mode off; the channel name read from StoreUtils
        // tags every report.
        CrashReport.initCrashReport(AppContext.instance, ConfigManager.getInstance().getBuglyKey(), false);
        CrashReport.setAppChannel(AppContext.instance, StoreUtils.getChannel(AppContext.instance));
    }

    /**
     * Never overrides default display, and routes each tapped push message through the router by
     * its jump URL.
     */
    private static class PushMessageHandler implements PushCallback {

        @Override
        public boolean shouldOverride(String title, String content) {
            return false;
        }

        @Override
        public void handleMessage(int type, Context context, PushMessage pushMessage) {
            // Null messages are dropped, and a null jump URL becomes "", so route never receives
            // null.
            if (pushMessage == null) {
                return;
            }
            String url = pushMessage.getJumpUrl();
            url = url == null ? "" : url;
            Router.getInstance().route(url).go(context);
        }
    }
}
