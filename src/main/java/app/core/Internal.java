/*
 * Process-wide registry that the host fills at startup with its proxy, account, network client,
 * url converter and interceptor, and feature modules; the rest of the module reads them back
 * through getInstance(). Most setters return this so they can be chained, while setLoginCache,
 * setImClient and setPayment return void. Nothing is checked or synchronized: each getter returns
 * null until its setter has run. setNetworkConfig, setRouterConfig and setToastConfig also build
 * or initialise an object as they store it.
 */
package app.core;

import android.content.Context;

import app.ar.ArModule;
import config.CashierConfig;
import app.ccs.CcsManager;
import app.czj.CzjModule;
import app.dialog.Dialoger;
import app.fragment.FragmentProvider;
import app.payment.PaymentModule;
import app.router.Router;
import app.share.ShareManager;
import app.social.ShareModule;
import app.toast.ToastProvider;
import app.tracker.TrackModule2;
import app.update.ModuleUpdater;
import app.renvorio.UrlConverter;
import app.renvorio.UrlInterceptor;

import com.quarinex.component.function.kibana.Kibanaer;
import com.quarinex.component.function.kwim.ImClient;
import com.quarinex.component.function.net.HttpApiClient;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.statistic.TrackClient;
import com.quarinex.component.h5.H5Settings;
import com.quarinex.component.h5.WebviewProvider;
import com.quarinex.component.riskcontrol.RiskControl;
import com.quarinex.router.RouterConfig;

import network.NetworkConfig;
import toast.ToastCallback;

/**
 * <p>Description 集合了app宿主映射关系，基础功能，以及module类实现</p>
 **/

public class Internal {

    /**
     * Lazy holder idiom: the JVM creates the single instance when InstanceHolder is first loaded,
     * on the first getInstance() call, and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static Internal instance = new Internal();
    }

    public static Internal getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so getInstance() is the only way to reach an instance.
     */
    private Internal() {
    }

    /**
     * Read by DefaultApiClient's constructor and stays null until setClient or setNetworkConfig
     * runs.
     */
    private NetCallbacks client;
    /**
     * Read by DefaultApiClient on each converted request; when it is null, the resulting exception
     * makes DefaultApiClient fall back to the original url.
     */
    private UrlConverter converter;
    private UrlInterceptor interceptor;
    private AuthAccount authAccount;


    public NetCallbacks getClient() {
        return client;
    }

    public Internal setClient(NetCallbacks client) {
        this.client = client;
        return this;
    }

    /**
     * The client is built from the config: its signer and extra params go with every request.
     */
    public Internal setNetworkConfig(NetworkConfig networkConfig) {
        // Replaces any client set earlier; DefaultApiClient instances already built keep the old
        // one.
        return setClient(new HttpApiClient(networkConfig));
    }

    public UrlConverter getConverter() {
        return converter;
    }

    public Internal setConverter(UrlConverter converter) {
        this.converter = converter;
        return this;
    }

    /**
     * Alias of setInterceptor; both write the same field, so the last call wins.
     */
    public Internal setChainInterceptor(UrlInterceptor interceptor) {
        return setInterceptor(interceptor);
    }

    public UrlInterceptor getInterceptor() {
        return interceptor;
    }

    public Internal setInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    //////////////// 映射关系 ////////////////////////
    private AppProxy appProxy;

    public AppProxy getAppProxy() {
        return appProxy;
    }

    public Internal setAppProxy(AppProxy appProxy) {
        this.appProxy = appProxy;
        return this;
    }

    private WebviewProvider webviewProvider;

    public WebviewProvider getWebviewProvider() {
        return webviewProvider;
    }

    public Internal setWebviewProvider(WebviewProvider webviewProvider) {
        this.webviewProvider = webviewProvider;
        return this;
    }

    /**
     * AuthAccount
     *
     **/

    public AuthAccount getAuthAccount() {
        return authAccount;
    }

    /**
     * Stores the reference as given; whether it is a plain account or an AuthAccountDelegate is up
     * to the caller.
     */
    public Internal setAuthAccount(AuthAccount authAccount) {
        this.authAccount = authAccount;
        return this;
    }

    //////////////// 功能类 ////////////////////////
    private Router router;
    private TrackClient trackClient;
    private ToastProvider toast;
    private Dialoger dialoger;

    private ArModule easyAr;
    private CcsManager ccsManager;
    private ModuleUpdater moduleUpdater;
    /**
     * Starts false and only setLoginCache changes it.
     */
    private boolean loginCache = false;
    private CashierConfig cashierConfig;
    private ImClient imClient;
    private PaymentModule payment;
    private FragmentProvider fragmentProvider;
    private DataProvider dataProvider;
    private ShareManager moduleShare;
    private ShareModule share;
    private RiskControl riskControl;
    private CzjModule moduleCzj;
    private TrackModule2 moduleTracker;

    public Router getRouter() {
        return router;
    }

    public Internal setRouter(Router router) {
        this.router = router;
        return this;
    }

    public TrackClient getTrackClient() {
        return trackClient;
    }

    public Internal setTrackClient(TrackClient trackClient) {
        this.trackClient = trackClient;
        return this;
    }

    public ToastProvider getToast() {
        return toast;
    }

    public Internal setToast(ToastProvider toast) {
        this.toast = toast;
        return this;
    }

    /**
     * Adapts a ToastCallback to ToastProvider by wrapping it and calling it on every show, and
     * replaces any provider set before.
     */
    public Internal setToastConfig(final ToastCallback callback) {
        return setToast(new ToastProvider() {
            @Override
            public void show(Context context, String msg) {
                callback.showToast(context, msg);
            }
        });
    }

    private RouterConfig routerConfig;
    private H5Settings h5Settings;

    public RouterConfig getRouterConfig() {
        return routerConfig;
    }

    /**
     * Besides storing the config, this initialises the shared router singleton with it and
     * installs that singleton as the Router, overwriting any earlier setRouter. Calling it again
     * runs init again with the new config.
     */
    public Internal setRouterConfig(RouterConfig routerConfig) {
        this.routerConfig = routerConfig;
        com.quarinex.router.Router.getInstance().init(routerConfig);
        return setRouter(com.quarinex.router.Router.getInstance());
    }

    public H5Settings getH5Settings() {
        return h5Settings;
    }

    public Internal setH5Settings(H5Settings h5Settings) {
        this.h5Settings = h5Settings;
        return this;
    }

    public Dialoger getDialoger() {
        return dialoger;
    }

    public Internal setDialoger(Dialoger dialoger) {
        this.dialoger = dialoger;
        return this;
    }

    private Kibanaer kibanaer;

    public Internal setKibanaer(Kibanaer kibanaer) {
        this.kibanaer = kibanaer;
        return this;
    }

    // 未单独设置时从CcsManager获取
    public Kibanaer getKibanaer() {
        // Lookup order: an explicitly set kibanaer, then ccsManager's, else null. For example, if
        // only setCcsManager was called, the result is ccsManager.getKibanaer().
        if (this.kibanaer != null) {
            return kibanaer;
        }
        if (this.ccsManager == null) {
            return null;
        }
        return this.ccsManager.getKibanaer();
    }

    public Internal setEasyAr(ArModule easyAr) {
        this.easyAr = easyAr;
        return this;
    }

    public ArModule getEasyAr() {
        return easyAr;
    }

    /**
     * Still used inside this class as the fallback source in getKibanaer.
     */
    @Deprecated
    public CcsManager getCcsManager() {
        return ccsManager;
    }

    public Internal setCcsManager(CcsManager ccsManager) {
        this.ccsManager = ccsManager;
        return this;
    }

    public ModuleUpdater getModuleUpdater() {
        return moduleUpdater;
    }

    public Internal setModuleUpdater(ModuleUpdater moduleUpdater) {
        this.moduleUpdater = moduleUpdater;
        return this;
    }

    public void setLoginCache(boolean loginCache) {
        this.loginCache = loginCache;
    }

    public boolean isLoginCache() {
        return loginCache;
    }

    public CashierConfig getCashierConfig() {
        return cashierConfig;
    }

    /**
     * Writes cashierConfig, the same field that setCashierConfig writes by calling this method;
     * getCashierConfig reads it.
     */
    public Internal setModuleLogger(CashierConfig cashierConfig) {
        this.cashierConfig = cashierConfig;
        return this;
    }

    public Internal setCashierConfig(CashierConfig cashierConfig) {
        return setModuleLogger(cashierConfig);
    }

    public ImClient getImClient() {
        return imClient;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained; setPayment is the same.
     */
    public void setImClient(ImClient imClient) {
        this.imClient = imClient;
    }

    public PaymentModule getPayment() {
        return payment;
    }

    public void setPayment(PaymentModule payment) {
        this.payment = payment;
    }

    public FragmentProvider getFragmentProvider() {
        return fragmentProvider;
    }

    public Internal setFragmentProvider(FragmentProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
        return this;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public Internal setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }


    public ShareManager getModuleShare() {
        return moduleShare;
    }

    /**
     * moduleShare (ShareManager) and share (ShareModule) are separate fields; this setter does not
     * affect getShare.
     */
    public Internal setModuleShare(ShareManager iShare) {
        this.moduleShare = iShare;
        return this;
    }

    public ShareModule getShare() {
        return share;
    }

    public Internal setShare(ShareModule share) {
        this.share = share;
        return this;
    }

    /**
     * Alias of setShare, writing the same field.
     */
    public Internal setShareModule(ShareModule share) {
        return setShare(share);
    }

    public RiskControl getRiskControl() {
        return riskControl;
    }

    public Internal setRiskControl(RiskControl riskControl) {
        this.riskControl = riskControl;
        return this;
    }

    public CzjModule getModuleCzj() {
        return moduleCzj;
    }

    public Internal setModuleCzj(CzjModule moduleCzj) {
        this.moduleCzj = moduleCzj;
        return this;
    }

    public TrackModule2 getModuleTracker() {
        return moduleTracker;
    }

    public Internal setModuleTracker(TrackModule2 moduleTracker) {
        this.moduleTracker = moduleTracker;
        return this;
    }
}
