/*
 * Sets up the app's shared services: an image loader, a Volley queue for uploads, the component
 * layer's API client, router, URL converter, interceptor, webview and account hooks, the location
 * service and the order module. One eagerly created instance holds the application context in
 * mApp. attachBaseContext must run before onCreate, because every init step reads mApp. onCreate
 * runs the steps in a fixed sequence and also snapshots the current account. onTerminate stops
 * location and clears the new-start preference flag. Other code reads the upload queue and the
 * pending start intent through getters.
 */
package com.quarinex.freshlegend.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.quarinex.component.function.hybrid.IKWHybrider;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.h5.IWebviewBaseProvider;
import com.quarinex.component.h5.IWebviewProvider;
import com.quarinex.component.h5.KWWebviewProvider;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.interceptor.UrlConverter;
import com.quarinex.component.interceptor.UrlInterceptor;
import com.quarinex.component.internal.AppThirdAccount;
import com.quarinex.component.internal.AuthAccount;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.IKidH5Ability;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.framework.net.KidApiClient;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.config.CookieManager;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.UiCmsIntfImpl;
import com.quarinex.freshlegend.util.upload.MultiPartStack;
import com.quarinex.hhc.KWHybrider;
import com.quarinex.kidsoder.OrderConfiguration;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.router.OrderCmdValues;
import com.quarinex.router.KWRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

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

public class AppContextWrapper {
    /**
     * Application context set by attachBaseContext. It is null until then, and every initializer
     * below dereferences it.
     */
    public Context mApp;
    /**
     * Account captured once in onCreate, so later logins do not change it. The auth hooks built in
     * initInternal instead query AccountManager on each call.
     */
    private Account account;

    /**
     * Intent kept only for later retrieval through getStartRouterUrl; this class never reads or
     * clears it itself.
     */
    private Intent startRouterUrl;
    /**
     * Stays null until onCreate runs initUploadRequestQueue, so getUploadRequestQueue returns null
     * before that.
     */
    private RequestQueue mUploadRequestQueue = null;

    /**
     * Created at class load, before any context exists. The private constructor keeps it the only
     * instance, and after onTerminate sets it to null, getInstance returns null.
     */
    static AppContextWrapper instance = new AppContextWrapper();

    public static AppContextWrapper getInstance() {
        return instance;
    }

    private AppContextWrapper() {
    }

    /**
     * Must follow attachBaseContext. initUploadRequestQueue calls getCacheDir on mApp, which
     * throws a NullPointerException if the context was never attached.
     */
    public void onCreate() {
        initImageLoader();
        initUploadRequestQueue(mApp);
        initInternal();
        LocationManager.getInstance().init();
        this.account = AccountManager.getInstance().getAccount();

        initOrder();
    }

    /**
     * Builds a Volley queue that caches responses on disk in a volley folder under the app cache
     * directory. Requests are sent through MultiPartStack using the TLS socket factory built
     * below.
     */
    private void initUploadRequestQueue(Context context) {

        File cacheDir = new File(context.getCacheDir(), "volley");

        HurlStack stack = new MultiPartStack(null, buildSSLSocketFactory());

        Network network = new BasicNetwork(stack);

        // Three network dispatcher threads, so at most three requests are in flight at once and
        // the rest wait in the queue.
        RequestQueue mQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, 3);

        // start launches the cache and network dispatchers; requests added to a queue that was
        // never started are not processed.
        mQueue.start();
        mUploadRequestQueue = mQueue;
    }

    /**
     * Returns a TLS socket factory built with the platform's default key and trust managers. Both
     * checked exceptions are caught and dropped, so the result is null if the context cannot be
     * created or initialized.
     */
    private SSLSocketFactory buildSSLSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // default trust managers validate the server certificate chain
            context.init(null, null, new SecureRandom());
            factory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }

        return factory;
    }

    public RequestQueue getUploadRequestQueue() {
        return mUploadRequestQueue;
    }

    /**
     * Matches the domain itself or any subdomain. Because the suffix check includes the dot, for
     * domain brand-a.example the host m.brand-a.example matches but xbrand-a.example does not. A
     * null host yields false.
     */
    private static boolean isHostInDomain(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    public void initImageLoader() {
        // NORM_PRIORITY - 2 is 3. LIFO loads the most recently requested image first. The disk
        // cache cap is 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mApp)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(createRectImageOptions())
                .build();

        // Initializes the library's global singleton, so every ImageLoader.getInstance() caller
        // gets these defaults.
        ImageLoader.getInstance().init(config);
    }

    public DisplayImageOptions createRectImageOptions() {
        // Display options with fl_bg_default_pic as the default picture. They are used for any
        // load that passes no options of its own.
        return ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_bg_default_pic, null);
    }

    public void onTerminate() {
        instance = null;
        // Removed only when present, so the next launch finds new_start unset.
        if (PreferencesUtils.contains(FLExtraName.KEY_NEW_START)) {
            PreferencesUtils.remove(FLExtraName.KEY_NEW_START);
        }
        LocationManager.getInstance().destroyLocation();
    }

    public void attachBaseContext(Context app) {
        mApp = app;
    }

    public Context getBaseContext() {
        return mApp;
    }

    public Intent getStartRouterUrl() {
        return startRouterUrl;
    }

    public void setStartRouterUrl(Intent startRouterUrl) {
        this.startRouterUrl = startRouterUrl;
    }

    /**
     * Builds each component-layer service, then hands all of them to the KWInternal singleton in
     * one chain at the end. If a builder throws first, nothing is registered.
     */
    private void initInternal() {

        IKWApiClient client = new KidApiClient.Builder(mApp)
                .setCookies(new IKWApiClient.KidCookies() {
                    @Override
                    public Map<String, String> generateCookies(Map<String, String> map) {
                        // Cookies for each API request come from CookieManager, derived from the
                        // map the client passes in.
                        return CookieManager.getInstance().generateHttpCookies(map);
                    }
                })
                .setHeaders(new IKWApiClient.KidHeaders() {
                    @Override
                    public Map<String, String> generateHeaders(Map<String, String> map) {
                        // Returns a fresh empty map on each call and ignores the incoming map, so
                        // no extra headers are added.
                        return new HashMap<String, String>();
                    }
                })
                .setAppName("sxcq")
                .setDebug(false)
                .setAppVersion(AppUtils.getAppVersionName(mApp))
                .build();


        // Domain and scheme conversion both use the same FLUIUtils.stringReplace call, so they
        // rewrite a URL identically.
        IUrlConverter urlconverter = new UrlConverter.Builder().setUrlconverter(new IUrlConverter() {
            @Override
            public String convertDomain(String url) {
                return FLUIUtils.stringReplace(url, mApp);
            }

            @Override
            public String convertScheme(String url) {
                return FLUIUtils.stringReplace(url, mApp);
            }
        }).build();

        // The interceptor chain holds only RouterInterceptor.
        IUrlInterceptor interceptor = new UrlInterceptor.Builder().addInterceptor(new RouterInterceptor()).build();


        // Commands resolve against the app's MainCmdValue and the order module's OrderCmdValues.
        // NewH5Router is set as the degrade service.
        IKWRouter router = new KWRouter.Builder()
                .kwAddCmdValue(new MainCmdValue())
                .kwAddCmdValue(new OrderCmdValues())
                .setDegradeService(new NewH5Router())
                .build();

        // Most callbacks here do nothing or return an empty string or null. Only the third-party
        // ids, share drawable and icon, device id, H5 ability, long-press flag and cashier page
        // return real values.
        IAppProxy appProxy = new IAppProxy() {
            @Override
            public void logout() {

            }

            @Override
            public void loginSuccess(int accountType, String user) {

            }

            @Override
            public AppThirdAccount getThirdAccount() {
                return new AppThirdAccount()
                        .setWxAppid("YOUR_WX_APP_ID")
                        .setQqAppid("YOUR_QQ_APP_ID")
                        .setSinaAppid("YOUR_SINA_APP_ID");
            }

            @Override
            public int getShareDrawable() {
                return R.drawable.fl_icon_share;
            }

            @Override
            public String getDefaultShareIcon() {
                return "http://st.brand-a.example/static/wx/assets/icon_rec/Icon-76.png";
            }

            @Override
            public String getDeviceId() {
                return AppUtils.getDeviceId();
            }

            @Override
            public String getVisitkey() {
                return "";
            }

            @Override
            public void openHome(Context context) {

            }

            @Override
            public void openCityChoose(Context context) {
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
            public void showWheelDialog(Activity context, String province, String city, String area) {

            }

            @Override
            public String getLocation() {
                return "";
            }

            @Override
            public IKidH5Ability getKidH5Ability() {
                return new IKidH5Ability() {

                    @Override
                    public void saveImagesWithQr(List<ImageWithBarBean> imageWithBarBeanList) {

                    }

                    @Override
                    public boolean enableLongLisenter() {
                        return true;
                    }

                    @Override
                    public boolean ignoreSslError(String url) {
                        try {
                            URL aURL = new URL(url);
                            String host = aURL.getHost();
                            if (isHostInDomain(host, "brand-a.example") || isHostInDomain(host, "brand-b.example") || isHostInDomain(host, "brand-c.example")) {
                                return true;
                            }

                        } catch (Throwable e) {
                        }
                        return false;
                    }
                };
            }

            @Override
            public boolean isExposureEnable() {
                return false;
            }

            @Override
            public void openStoreList(Context context, String cityName, String cityCode, boolean forRegister) {

            }

            @Override
            public String getLoginVideoUrl() {
                return null;
            }

            @Override
            public String getLoginVideoImageUrl() {
                return null;
            }

            @Override
            public String getLoginVideoUri() {
                return null;
            }

            @Override
            public String getLoginVideoImageUri() {
                return null;
            }

            @Override
            public void setLoginVideoUri(String uri) {

            }

            @Override
            public void setLoginVideoImageUri(String uri) {

            }

            @Override
            public String getCashierConfig() {
                // The cashier page address comes from FLServerUrl.PAGE_CASHIER.
                return FLServerUrl.PAGE_CASHIER;
            }
        };


        IKWHybrider hybrider = new KWHybrider.Builder().build();

        // Each getter asks AccountManager for the current account on every call. Uid, skey and
        // phone therefore follow logins and logouts rather than the snapshot held in account.
        IAuthAccount authAccount = new AuthAccount.Builder().setAccount(new IAuthAccount() {
            @Override
            public String getUid() {
                return AccountManager.getInstance().getAccount().getUid();
            }

            @Override
            public String getSkey() {
                return AccountManager.getInstance().getAccount().getSkey();
            }

            @Override
            public String getPhone() {
                return AccountManager.getInstance().getAccount().getPhone();
            }

            @Override
            public String getLocation() {
                return null;
            }
        }).build();

        // The webview hooks list the three app domains, take web cookies from CookieManager, and
        // report the same app name, sxcq, as the API client.
        IWebviewProvider webviewProvider = new KWWebviewProvider.Builder().setContext(mApp).setProvider(new IWebviewBaseProvider() {
            @Override
            public List<String> kwAppDomain() {
                // A new list is built on each call, so a caller that modifies it does not affect
                // later calls.
                ArrayList<String> domain = new ArrayList<>();
                domain.add(".brand-a.example");
                domain.add(".brand-b.example");
                domain.add(".brand-c.example");
                return domain;
            }

            @Override
            public Map<String, String> generateWebCookies() {
                return CookieManager.getInstance().generateWebCookies();
            }

            @Override
            public String generateWebAppName() {
                return "sxcq";
            }

            @Override
            public List<String> getCookieDomains() {
                List<String> domains = null;
                if (domains == null) {
                    domains = new ArrayList<>();
                }
                return domains;
            }

            @Override
            public List<String> getDisableRefreshDomains() {
                return null;
            }
        }).build();

        // Until this chain runs, KWInternal holds none of the objects built above.
        KWInternal.getInstance().setClient(client)
                .setRouter(router)
                .setAppProxy(appProxy)
                .setHybrider(hybrider)
                .setAuthAccount(authAccount)
                .setWebviewProvider(webviewProvider)
                .setConverter(urlconverter)
                .setInterceptor(interceptor);

    }

    /**
     * Configures the order module with command names for the cashier, login, comment and refund
     * screens, the order and customer-service endpoints, and the tab list. orderTabs is a
     * comma-separated string of six values, 0 through 5.
     */
    private void initOrder() {
        OrderHelper.getInstance().init(new OrderConfiguration.Builder(mApp)
                .uiCmsIntf(UiCmsIntfImpl.getInstance())
                .accountManager(AccountManager.getInstance())
                .cashierCmd("khzwcashier")
                .loginCmd("login")
                .orderCommentCmd("sxtwoshopmanagercomment")
                .customerServiceUrl("https://m-6.brand-c.example/im/r.html")
                .orderServicePhoneUrl("https://cms-6.brand-c.example/publish/998/retail-customer-help.json")
                .orderListUrl("https://midtier.brand-c.example/order/orderQuery")
                .orderDetailsUrl("https://midtier.brand-c.example/orderdetail/orderDetailQuery")
                .orderCancelUrl("https://order.brand-c.example/ordercenter/CancelOrder")
                .orderConfirmUrl("https://order.brand-c.example/ordercenter/SignOrder")
                .orderDeleteUrl("https://order.brand-c.example/ordercenter/DeleteOrder")
                .orderDeleteForeverUrl("https://order.brand-c.example/ordercenter/PermDelOrder")
                .orderRecoverUrl("https://order.brand-c.example/ordercenter/RestoreOrder")
                .orderTabs("0,1,2,3,4,5")
                .applyRefundCmd("sxapplyrefund")
                .build());
    }
}
