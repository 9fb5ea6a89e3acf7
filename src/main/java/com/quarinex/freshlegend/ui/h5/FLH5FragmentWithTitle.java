/*
 * Shows a web page under a native title bar by embedding an FLH5Fragment child in the fr_content
 * container and registering itself as that child's WebviewListener. initView styles the title bar,
 * builds the child's arguments and commits the child; after that the child drives this class
 * through listener callbacks. onPageFinished stores the child's WebView, which canGoBack then
 * reads, and shows or hides the back arrow from the page history. onReceivedTitle and
 * onPageFinished keep the title text up to date, and most other listener hooks are empty or return
 * fixed values.
 */
package com.quarinex.freshlegend.ui.h5;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import webview.ImageData;

import java.util.List;

public class FLH5FragmentWithTitle extends BaseFragment implements FLH5Fragment.WebviewListener {

    /**
     * Created in initView; onPageFinished and onReceivedTitle write to it.
     */
    private TitleBarLayout titleBar;
    private FLH5Fragment contentFragment;
    /**
     * Null until the child's first onPageFinished call hands over its WebView.
     */
    protected WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_with_title;
    }

    /**
     * A null bundle leaves the arguments unset, so the child then gets only the defaults built in
     * initView.
     */
    public static FLH5FragmentWithTitle newInstance(Bundle bundle) {
        FLH5FragmentWithTitle fragment = new FLH5FragmentWithTitle();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initView(Bundle mBundle) {
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
        // A non-empty back arrow URL from FreshLegendUtils is loaded as a remote image; otherwise
        // the bundled arrow icon is shown.
        String backArrow = FreshLegendUtils.getBackArrow();
        if (TextUtils.isEmpty(backArrow)) {
            titleBar.setLeftImageResource(R.mipmap.fl_icon_title_arrow);
        } else {
            titleBar.setLeftImageUrl(backArrow);
        }
        // The arrow goes to the child's back handling rather than popping this fragment; before
        // the child exists a tap does nothing.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentFragment != null) {
                    contentFragment.onBackPressed();
                }
            }
        });

        // For example, passing key_web_url to newInstance loads that page instead of the cart URL,
        // because putAll runs after the defaults are put.
        Bundle bundle = new Bundle();
        bundle.putBoolean("new_h5_window", true);
        bundle.putString("key_web_url", FreshLegendUtils.getCartUrl());
        if (getArguments() != null) {
            bundle.putAll(getArguments());
        }
        contentFragment = new FLH5Fragment();
        // The child gets the cart URL and new-window flag, overridden by any values in the bundle
        // given to newInstance.
        contentFragment.setArguments(bundle);
        contentFragment.setOnWebviewListener(this);
        // commitAllowingStateLoss lets the transaction go ahead even if the host state is already
        // saved, instead of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.fr_content, contentFragment).commitAllowingStateLoss();
    }

    /**
     * Same path as a tap on the title bar arrow.
     */
    public void goBack() {
        if (contentFragment != null) {
            contentFragment.onBackPressed();
        }
    }

    /**
     * Answers false until a page has finished loading, because webView is only set in
     * onPageFinished.
     */
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    /**
     * Every boolean hook in this class answers false except enableRefresh, which answers true.
     */
    @Override
    public boolean ignoreHttps() {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public int getTitleBarHeight() {
        return 0;
    }

    @Override
    public boolean blockInvokeWebviewMethod() {
        return false;
    }

    @Override
    public boolean enableLongLisenter() {
        return false;
    }

    @Override
    public void hideNavigationBar(String url) {

    }

    @Override
    public void onMessageReceived(String json) {

    }

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        return false;
    }

    @Override
    public void setCheckInState(int state) {

    }

    @Override
    public int getCheckInState() {
        return 0;
    }

    @Override
    public String kwQueryValueByKey(String key) {
        return null;
    }

    @Override
    public void saveHistoryPoolID(boolean clean ,String id) {
    }


    @Override
    public void controlLeftAction(Bundle bundle) {
    }

    @Override
    public void controlRightAction(Bundle bundle){

    }

    @Override
    public void onWebviewEvent() {
    }

    @Override
    public void copyText(String s, String exString, String successContent) {
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onPageStarted(final WebView view, final String url) {

    }

    /**
     * Called for each finished page; it captures the WebView and updates the title bar from it.
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {
        webView = view;
        // The arrow shows only when the WebView has history to go back to; INVISIBLE rather than
        // GONE keeps its space, so the title does not shift.
        if (webView.canGoBack()) {
            titleBar.setLeftImageVisibility(View.VISIBLE);
        } else {
            titleBar.setLeftImageVisibility(View.INVISIBLE);
        }
        // Overwrites any title set earlier by onReceivedTitle with the WebView's current title.
        titleBar.setTitle(webView.getTitle());
    }

    /**
     * Shows the title as soon as it is reported; onPageFinished sets it again from the WebView.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        titleBar.setTitle(title);
    }


    @Override
    public void onLoadComplete(WebView view) {

    }

    @Override
    public boolean onJsPrompt(WebView view, String url, JsPromptResult result) {
        return false;
    }

    @Override
    public void saveImageWithBase64(String base64String) {
    }

    @Override
    public void saveImagesWithQr(List<ImageData> imageDataList) {
    }

    @Override
    public String getBabyInfo() {
        return null;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    @Override
    public void openMiniProgramWithUserName(Bundle params) {
    }

    @Override
    public boolean getKwDanMuStatus() {
        return false;
    }

    @Override
    public void kwOpenAr(Object jsonParams, Bundle bundle) {
    }

    @Override
    public void subscribekill(String query, String params, String jsonParams) {
    }

    @Override
    public void setTitleConfig(String params) {
    }


    @Override
    public void unsubscribekill(String query, String params, String jsonParams) {
    }


    @Override
    public String getscribekillArrayStr(String params) {
        return null;
    }


    @Override
    public String invokeKnowledgeLibrary(String notificationName) {
        return null;
    }

    @Override
    public void kwKooCredit(String params) {
    }

    @Override
    public void kwDiskConfigRemote(String params) {
    }

    @Override
    public String kwDiskConfigLocal() {
        return null;
    }

    @Override
    public void openKnowledgeBox() {
    }

    @Override
    public String getKwGps() {
        return null;
    }

    @Override
    public void kwSelectStore(String id, String name) {
    }

    @Override
    public void kwSetKeyAndValue(String key, String value) {
    }

    @Override
    public void getgps() {
    }

    @Override
    public void enableShare(String url, boolean shareEnable) {
    }

    @Override
    public String getShareTitle(String activityTitle) {
        return null;
    }

    @Override
    public String getActivityID() {
        return null;
    }

    @Override
    public void clearActivityID(String url) {
    }

    @Override
    public boolean enableShareModify(String url, boolean shareEnable) {
        return false;
    }

    @Override
    public void chooseCity(String id, String name) {
    }

    @Override
    public boolean enableRefresh(String url){
        return true;
    }

    @Override
    public boolean cleanWebViewHistory(){
        return false;
    }

    @Override
    public String fetchIMGroupMemberInfo(String params) {
        return null;
    }

    @Override
    public void openWeiXin(String scheme) {
    }

    @Override
    public void initiateRefresh(String url) {
    }
}
