/*
 * Loads one url from its arguments into a WebView and feeds page, chrome and script events to a
 * host listener. onViewCreated sets up JavaScript, the user agent, the two clients and the script
 * bridge, then either lets the host take the url or writes the user cookies and loads it.
 * PageClient updates currentUrl at each page start and finish, and the trust checks for the
 * bridge, for sharing and for getUserInfo test that url against the trusted domains of the
 * H5Settings held by Internal. A LoginEvent, like pull-to-refresh, rewrites the cookies and
 * reloads. onDestroyView destroys the WebView and nulls it, and later bridge calls check for that.
 */
package com.quarinex.component.h5;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.router.RouterUrlBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import app.core.Internal;
import webview.ImageData;

/**
 * The H5 page: a WebView loading the url of the arguments (key_web_url), with a progress bar and
 * pull-to-refresh. Pages of the trusted domains (H5Settings) get the user's cookies and the JS
 * bridge window.kwapp; what the page asks for goes to the OnWebviewListener (the hosting
 * activity or fragment), whose defaults do nothing.
 */
public class KidH5Fragment extends KidBaseFragment {

    /**
     * The name under which the bridge object appears to page scripts; onDestroyView removes the
     * interface by the same name.
     */
    public static final String JS_BRIDGE_NAME = "kwapp";

    /**
     * What an H5 page tells its host. Every member has a do-nothing default, so a host implements
     * only what it handles; loadUrl and shouldOverrideUrlLoading return true when the host took
     * the url over.
     */
    public interface OnWebviewListener {

        default boolean ignoreHttps() {
            return false;
        }

        /**
         * Returning true stops PageClient from doing anything more with the url, including handing
         * app links to the router.
         */
        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        default int getTitleBarHeight() {
            return 0;
        }

        default boolean blockInvokeWebviewMethod() {
            return false;
        }

        default boolean enableLongLisenter() {
            return false;
        }

        default void hideNavigationBar(String url) {
        }

        default void onMessageReceived(String json) {
        }

        default void onScrollChanged(int l, int t, int oldl, int oldt) {
        }

        /**
         * Asked once in onViewCreated with the start url; true means the host loaded it itself, so
         * the fragment neither syncs cookies nor loads.
         */
        default boolean loadUrl(WebView webView, String url) {
            return false;
        }

        default void setCheckInState(int state) {
        }

        default int getCheckInState() {
            return 0;
        }

        default String kwQueryValueByKey(String key) {
            return null;
        }

        default void saveHistoryPoolID(boolean clean ,String id) {
        }

        default void controlLeftAction(Bundle bundle) {
        }

        default void controlRightAction(Bundle bundle) {
        }

        default void onWebviewEvent() {
        }

        default void copyText(String s, String exString, String successContent) {
        }

        default boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        default void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        }

        default void onHideCustomView() {
        }

        /**
         * Called in onViewCreated after the WebView, its clients and the bridge are set up, and
         * before the start url is loaded.
         */
        default void onFragmentCreated() {
        }

        default void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        }

        default void onPageStarted(WebView view, String url) {
        }

        default void onPageFinished(WebView view, String url) {
        }

        default void onReceivedTitle(WebView webView, String title) {
        }

        default void onLoadComplete(WebView view) {
        }

        /**
         * Only the result is passed on; true means the host answered the prompt, and false lets
         * WebChromeClient's default run.
         */
        default boolean onJsPrompt(WebView view, String url, JsPromptResult result) {
            return false;
        }

        default void saveImageWithBase64(String base64String) {
        }

        default void saveImagesWithQr(List<ImageData> imageDataList) {
        }

        default String getBabyInfo() {
            return null;
        }

        default void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        }

        default void openMiniProgramWithUserName(Bundle params) {
        }

        default boolean getKwDanMuStatus() {
            return false;
        }

        default void kwOpenAr(Object jsonParams, Bundle bundle) {
        }

        default void subscribekill(String query, String params, String jsonParams) {
        }

        default void setTitleConfig(String params) {
        }

        default void unsubscribekill(String query, String params, String jsonParams) {
        }

        default String getscribekillArrayStr(String params) {
            return null;
        }

        default String invokeKnowledgeLibrary(String notificationName) {
            return null;
        }

        default void kwKooCredit(String params) {
        }

        default void kwDiskConfigRemote(String params) {
        }

        default String kwDiskConfigLocal() {
            return null;
        }

        default void openKnowledgeBox() {
        }

        default String getKwGps() {
            return null;
        }

        default void kwSelectStore(String id, String name) {
        }

        default void kwSetKeyAndValue(String key, String value) {
        }

        default void getgps() {
        }

        /**
         * Called on every page finish with whether that page is trusted, so a host can show or
         * hide sharing per page.
         */
        default void enableShare(String url, boolean shareEnable) {
        }

        default String getShareTitle(String activityTitle) {
            return null;
        }

        default String getActivityID() {
            return null;
        }

        default void clearActivityID(String url) {
        }

        default boolean enableShareModify(String url, boolean shareEnable) {
            return false;
        }

        default void chooseCity(String id, String name) {
        }

        /**
         * The default is true, so refresh stays on unless the url is in the disable list of
         * H5Settings; a host returning false turns it off for that url.
         */
        default boolean enableRefresh(String url) {
            return true;
        }

        default boolean cleanWebViewHistory() {
            return false;
        }

        default String fetchIMGroupMemberInfo(String params) {
            return null;
        }

        default void openWeiXin(String scheme) {
        }

        /**
         * Called with the current url just before the reload, after the cookies have been
         * rewritten.
         */
        default void initiateRefresh(String url) {
        }

    }

    private OnWebviewListener listener;
    private WebView webView;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Written on the main thread by PageClient and read on the binder thread in getUserInfo and
     * getGps, so it is volatile to make the latest url visible there.
     */
    private volatile String currentUrl;

    /**
     * The arguments carry the url under RouterUrlBuilder.KEY_WEB_URL. The listener lives only in a
     * field, so it is lost when the system recreates the fragment and must be set again, as
     * KidH5Activity does.
     */
    public static KidH5Fragment newInstance(Bundle args, OnWebviewListener listener) {
        KidH5Fragment fragment = new KidH5Fragment();
        fragment.setArguments(args);
        fragment.setOnWebviewListener(listener);
        return fragment;
    }

    public void setOnWebviewListener(OnWebviewListener listener) {
        this.listener = listener;
    }

    /**
     * Never null: without a host every callback takes the interface's default.
     */
    protected OnWebviewListener listener() {
        return listener != null ? listener : NO_LISTENER;
    }

    /**
     * One shared, stateless instance whose methods are all the interface defaults: false, 0 or
     * null, true for enableRefresh, or nothing.
     */
    private static final OnWebviewListener NO_LISTENER = new OnWebviewListener() {
    };

    public WebView getWebview() {
        return webView;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered from onCreate to onDestroy, which is longer than the view
        // lives, so a LoginEvent may arrive while webView is null; onRefresh checks for that.
        EventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kid_h5_fragment, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.h5_webview);
        progressBar = view.findViewById(R.id.pb_webProgress);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Appends " kwapp/" and the app code to the default agent, for example " kwapp/abc" for
        // code "abc", or a bare " kwapp/" when there is no code.
        settings.setUserAgentString(settings.getUserAgentString() + " kwapp/" + appCode());
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        // The bridge is added for every page; trust is checked on each call inside JsBridge, not
        // here.
        webView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                KidH5Fragment.this.onRefresh();
            }
        });
        listener().onFragmentCreated();
        // Missing arguments or an empty url leave the WebView blank, and the host is not asked to
        // load anything.
        String url = getArguments() == null ? null : getArguments().getString(RouterUrlBuilder.KEY_WEB_URL);
        if (!TextUtils.isEmpty(url) && !listener().loadUrl(webView, url)) {
            // Cookies are written before the first load so that its request already carries the
            // user parameters.
            syncCookies();
            webView.loadUrl(url);
        }
    }

    /**
     * Reloads the page (pull-to-refresh, a login change).
     */
    public void onRefresh() {
        if (webView == null) {
            return;
        }
        // Cookies are written again first, so after a login change the reload goes out with the
        // new user's values.
        syncCookies();
        listener().initiateRefresh(currentUrl);
        // reload repeats the page now shown, which can differ from the start url of the arguments.
        webView.reload();
    }

    /**
     * Steps back in the page history; false when there is none (the host then closes).
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * A login change reloads the page through onRefresh, so the new cookies take effect.
     */
    public void onEventMainThread(LoginEvent event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Stops loading and removes the bridge before destroy. Nulling the field makes
            // getWebview return null and makes JsBridge.post drop any queued call.
            webView.stopLoading();
            webView.removeJavascriptInterface(JS_BRIDGE_NAME);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Null when the Internal singleton is not there; callers then treat the page as having no
     * domains and no user.
     */
    private static H5Settings settings() {
        return Internal.getInstance() == null ? null : Internal.getInstance().getH5Settings();
    }

    private static String appCode() {
        H5Settings settings = settings();
        // Empty when there are no settings or no app code.
        return settings == null || settings.getAppCode() == null ? "" : settings.getAppCode();
    }

    /**
     * The url's host is one of H5Settings' domains (".x.example" covers x.example and its
     * subdomains).
     */
    public static boolean isInDomains(String url, List<String> domains) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // A null url, a url with no host such as "about:blank", or a null list never counts as
        // inside the domains.
        if (TextUtils.isEmpty(host) || domains == null) {
            return false;
        }
        for (String domain : domains) {
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            if (host.equalsIgnoreCase(d) || (domain.startsWith(".") && host.toLowerCase().endsWith("." + d.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    private boolean isTrusted() {
        H5Settings settings = settings();
        // Tests currentUrl, so it follows the page that last started or finished, not the url the
        // fragment was opened with.
        return settings != null && isInDomains(currentUrl, settings.getTrustedDomains());
    }

    /**
     * The user's parameters (uid, skey ...) as cookies of the trusted and cookie domains.
     */
    private void syncCookies() {
        H5Settings settings = settings();
        // Without settings or user parameters no cookie is touched, so cookies written earlier
        // stay.
        if (settings == null || settings.getUserParams() == null) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        // Trusted domains first, then cookie domains; a null list is skipped.
        for (List<String> domains : new List[]{settings.getTrustedDomains(), settings.getCookieDomains()}) {
            if (domains == null) {
                continue;
            }
            for (String domain : domains) {
                for (Map.Entry<String, String> param : settings.getUserParams().entrySet()) {
                    // Each parameter becomes one cookie per domain. For domain "x.example" and uid
                    // 7 the string is "uid=7; domain=x.example; path=/", and a null value gives
                    // "uid=; domain=x.example; path=/".
                    cookies.setCookie(domain, param.getKey() + "=" + (param.getValue() == null ? "" : param.getValue()) + "; domain=" + domain + "; path=/");
                }
            }
        }
    }

    private void updateRefresh(String url) {
        H5Settings settings = settings();
        boolean disabled = settings != null && isInDomains(url, settings.getDisableRefreshDomains());
        // Refresh stays on only if both the settings and the host allow it. The default listener
        // allows it, so without a host only the disable domains switch it off.
        refreshLayout.setEnableRefresh(!disabled && listener().enableRefresh(url));
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The host is asked first; if it takes the url, neither the router nor the WebView
            // sees it.
            if (listener().shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            // App links (other schemes than http/https) go to the app's router.
            String scheme = Uri.parse(url).getScheme();
            // A scheme starting with "http" (http and https) stays in the WebView. Any other
            // scheme goes to the router when one exists, and returning true keeps the WebView from
            // loading it. A url with no scheme returns false and loads normally.
            if (scheme != null && !scheme.startsWith("http") && Internal.getInstance() != null
                    && Internal.getInstance().getRouter() != null) {
                Internal.getInstance().getRouter().openUrl(getActivity(), url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set at the start so that trust checks made while the new page loads already test the
            // new url.
            currentUrl = url;
            progressBar.setVisibility(View.VISIBLE);
            // Refresh is decided again for each page, because the disable list depends on the url.
            updateRefresh(url);
            listener().onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            progressBar.setVisibility(View.GONE);
            // Ends the pull-to-refresh animation that a reload started.
            refreshLayout.finishRefresh();
            // Share follows trust: a page of a trusted domain enables it, and any other page
            // disables it.
            listener().enableShare(url, isTrusted());
            listener().onPageFinished(view, url);
            // On every finish the host gets onPageFinished first and onLoadComplete second.
            listener().onLoadComplete(view);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // Hides the bar at 100 and shows it for any lower value, so a new load brings it back.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            listener().onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return listener().onShowFileChooser(view, callback, params);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // If the host declines, the WebChromeClient default handles the prompt.
            return listener().onJsPrompt(view, url, result) || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            listener().onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            listener().onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            listener().onHideCustomView();
        }
    }

    /**
     * window.kwapp of a trusted page. Calls come on a binder thread and are handed to the main
     * thread; pages of other domains get nothing.
     */
    private class JsBridge {

        /**
         * Captures webView on the calling binder thread; a call made after the view is gone is
         * dropped at once.
         */
        private void post(final Runnable action) {
            final WebView view = webView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread when the action runs, because the view
                        // may have been destroyed, or the page may have moved to an untrusted
                        // domain, since the script called.
                        if (webView != null && isTrusted()) {
                            action.run();
                        }
                    }
                });
            }
        }

        /**
         * The signed-in user's parameters and the app code, as JSON; "{}" for other pages.
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Runs on the calling binder thread and answers synchronously rather than through
            // post, so it makes the trust test itself against currentUrl.
            H5Settings settings = settings();
            if (settings == null || !isInDomains(currentUrl, settings.getTrustedDomains())) {
                return "{}";
            }
            // The ordered JSONObject keeps insertion order: for the parameters {uid: "7"} and the
            // code "k" the result is {"uid":"7","appcode":"k"}, and a user parameter named appcode
            // is overwritten by the app code.
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
            if (settings.getUserParams() != null) {
                json.putAll(settings.getUserParams());
            }
            json.put("appcode", settings.getAppCode());
            return json.toJSONString();
        }

        @JavascriptInterface
        public void postMessage(final String json) {
            post(() -> listener().onMessageReceived(json));
        }

        @JavascriptInterface
        public void openUrl(final String url) {
            // Opens the url through the app router, from the hosting activity.
            post(() -> {
                if (Internal.getInstance().getRouter() != null) {
                    Internal.getInstance().getRouter().openUrl(getActivity(), url);
                }
            });
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // Reuses the title callback, so KidH5Activity applies the same filter to script titles
            // as to WebView titles.
            post(() -> listener().onReceivedTitle(webView, title));
        }

        @JavascriptInterface
        public void setTitleConfig(final String params) {
            post(() -> listener().setTitleConfig(params));
        }

        @JavascriptInterface
        public void share(final String title, final String content, final String link, final String icon) {
            post(() -> {
                // Needs the share service and an attached activity; otherwise the call is ignored.
                if (Internal.getInstance().getShare() != null && getActivity() != null) {
                    Internal.getInstance().getShare().setTitle(title).setContent(content).setLink(link)
                            .setIcon(icon).useDefaultChannels().show(getActivity().getSupportFragmentManager());
                }
            });
        }

        @JavascriptInterface
        public void copyText(final String text, final String extra, final String successContent) {
            post(() -> listener().copyText(text, extra, successContent));
        }

        @JavascriptInterface
        public void saveImage(final String base64) {
            post(() -> listener().saveImageWithBase64(base64));
        }

        @JavascriptInterface
        public void saveImagesWithQr(final String json) {
            // The JSON text is parsed into ImageData objects on the main thread before the host
            // gets the list.
            post(() -> listener().saveImagesWithQr(JSON.parseArray(json, ImageData.class)));
        }

        @JavascriptInterface
        public void setKeyAndValue(final String key, final String value) {
            post(() -> listener().kwSetKeyAndValue(key, value));
        }

        @JavascriptInterface
        public String getGps() {
            // Also answered synchronously on the binder thread; an untrusted page gets null, and
            // so does a host that keeps the default.
            return isTrusted() ? listener().getKwGps() : null;
        }

        @JavascriptInterface
        public void chooseCity(final String id, final String name) {
            post(() -> listener().chooseCity(id, name));
        }

        @JavascriptInterface
        public void close() {
            // Finishes the hosting activity, which closes the whole screen rather than stepping
            // back in the history.
            post(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }
    }
}
