/*
 * Shows the wallet agreement web page in an H5 fragment placed in the content frame, with a cancel
 * button that closes the screen and an agree button that routes to "sxsetpaycode". initView binds
 * the views through ButterKnife, registers with EventBus and sets the title bar. It then builds
 * the fragment with its URL argument, attaches the web listener and commits the fragment. Of the
 * listener's callbacks, only page start and page finish do anything: they toggle whether the agree
 * button can be clicked. When a FLSettingPwdSucessEvent arrives the screen finishes, and onDestroy
 * undoes both the binding and the EventBus registration.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Fragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.R2;
import com.quarinex.router.Router;

import webview.ImageData;

import java.util.List;

public class FLUserAgreementActivity extends BaseActivity {

    /**
     * These fields are filled by FLUserAgreementActivity_ViewBinding when ButterKnife.bind runs in
     * initView. They are null before that and again after unbind in onDestroy.
     */
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.content_view)
    FrameLayout contentView;
    @BindView(R2.id.bt_cancel)
    TypeFaceButton btCancel;
    @BindView(R2.id.bt_argeement)
    TypeFaceButton btArgeement;

    /**
     * Holds the binding returned by ButterKnife.bind so that onDestroy can clear the view fields
     * and click listeners. onDestroy calls unbind on it directly, so initView must have run first.
     */
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        // The layout must contain title_bar, content_view, bt_cancel and bt_argeement, because the
        // binding uses required lookups that throw when a view is missing.
        return R.layout.fl_activity_user_agreement;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must come first because the title bar setup and the page listeners below read
        // the bound fields.
        unbinder = ButterKnife.bind(this);
        // Registering lets onEventMainThread receive FLSettingPwdSucessEvent. It is paired with
        // the unregister call in onDestroy.
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "用户协议");

        // The fragment reads its page address from the "key_web_url" argument, which here holds
        // the wallet protocol share URL from ApiUrls.
        Bundle bundle = new Bundle();
        bundle.putString("key_web_url",
                ApiUrls.ShareUrls.WALLET_PROTOCOL_SHARE_URL);
        FLH5Fragment fragment = new FLH5Fragment();
        fragment.setArguments(bundle);
        // Apart from the two page callbacks, every method returns false, null or 0 or has an empty
        // body, so none of the fragment's other hooks (sharing, refresh, file choosing, location
        // prompts and so on) does anything on this screen.
        fragment.setOnWebviewListener(new FLH5Fragment.WebviewListener() {
            // The agree button only becomes clickable once the agreement page has loaded
            @Override
            public void onPageStarted(WebView webView, String s) {
                // This runs on every page start, not only the first, so the button is disabled
                // during each load.
                btArgeement.setClickable(false);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // If a load never finishes, this is never reached and the agree button stays
                // unclickable.
                btArgeement.setClickable(true);
            }

            @Override
            public boolean ignoreHttps() {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

            @Override
            public boolean loadUrl(WebView webView, String s) {
                return false;
            }

            @Override
            public boolean enableLongLisenter() {
                return false;
            }

            @Override
            public boolean enableRefresh(String s) {
                return false;
            }

            @Override
            public String getShareTitle(String s) {
                return null;
            }

            @Override
            public void enableShare(String s, boolean b) {

            }

            @Override
            public boolean enableShareModify(String s, boolean b) {
                return false;
            }

            @Override
            public void setTitleConfig(String s) {

            }

            @Override
            public boolean getKwDanMuStatus() {
                return false;
            }

            @Override
            public void onFragmentCreated() {

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }

            @Override
            public boolean cleanWebViewHistory() {
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, JsPromptResult result) {
                return false;
            }

            @Override
            public void saveImageWithBase64(String base64Img) {

            }

            @Override
            public void chooseCity(String success, String cancel) {

            }

            @Override
            public String getscribekillArrayStr(String key) {
                return null;
            }

            @Override
            public void subscribekill(String key, String k, String v) {

            }

            @Override
            public void unsubscribekill(String k, String v, String callback) {

            }

            @Override
            public void setCheckInState(int state) {

            }

            @Override
            public int getCheckInState() {
                return 0;
            }

            @Override
            public void kwKooCredit(String s) {

            }

            @Override
            public void kwOpenAr(Object object, Bundle bundle) {

            }

            @Override
            public void copyText(String s, String s1, String s2) {

            }

            @Override
            public String getActivityID() {
                return null;
            }

            @Override
            public void clearActivityID(String s) {

            }

            @Override
            public String getKwGps() {
                return null;
            }

            @Override
            public void getgps() {

            }

            @Override
            public void controlLeftAction(Bundle bundle) {

            }

            @Override
            public void controlRightAction(Bundle bundle) {

            }

            @Override
            public void saveHistoryPoolID(boolean hasH5order, String poolId) {

            }

            @Override
            public void openKnowledgeBox() {

            }

            @Override
            public String invokeKnowledgeLibrary(String keyword) {
                return null;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback cb) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void kwSelectStore(String storeInfo, String callback) {

            }

            @Override
            public void kwSetKeyAndValue(String key, String value) {

            }

            @Override
            public String kwQueryValueByKey(String key) {
                return null;
            }

            @Override
            public String kwDiskConfigLocal() {
                return null;
            }

            @Override
            public void kwDiskConfigRemote(String config) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public String getBabyInfo() {
                return null;
            }

            @Override
            public void openWeiXin(String s) {

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            }

            @Override
            public void onLoadComplete(WebView webview) {

            }

            @Override
            public void openMiniProgramWithUserName(Bundle bundle) {

            }

            @Override
            public boolean blockInvokeWebviewMethod() {
                return false;
            }

            @Override
            public void saveImagesWithQr(List<ImageData> list) {

            }

            @Override
            public void onMessageReceived(String s) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void hideNavigationBar(String s) {

            }

            @Override
            public void initiateRefresh(String s) {

            }

            @Override
            public int getTitleBarHeight() {
                return 0;
            }

            @Override
            public String fetchIMGroupMemberInfo(String gvalue) {
                return null;
            }

        });
        // The fragment is added, not replaced, into content_view. commit schedules the
        // transaction, so the fragment attaches after initView returns rather than during this
        // call.
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, fragment).commit();
    }

    /**
     * Both buttons share this one handler, which tells them apart by view id. The binding class
     * wraps it in a debouncing listener.
     */
    @OnClick({R2.id.bt_cancel, R2.id.bt_argeement})
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.bt_cancel){
            // Cancel only closes the screen and routes nowhere.
            finish();
        }else if(id == R.id.bt_argeement){
            // Agree routes on but does not finish this screen. It stays open until a
            // FLSettingPwdSucessEvent is posted or the user leaves it.
            Router.getInstance().navigate(mContext,"sxsetpaycode");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the four view fields and removes both click listeners. Unregistering then
        // pairs with the register call in initView, so no further events reach this activity.
        unbinder.unbind();
        EventBus.unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each FLSettingPwdSucessEvent posted while the
     * activity is registered, that is, between initView and onDestroy, and it closes the screen.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent event){
        finish();
    }

}
