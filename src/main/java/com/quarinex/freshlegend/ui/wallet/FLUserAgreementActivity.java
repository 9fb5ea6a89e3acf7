/*
 * Shows the wallet user agreement in an embedded H5 page and lets the user either leave or agree.
 * onCreateView adds an FLH5Fragment for the wallet protocol URL, with a listener whose only active
 * hooks toggle the agree button around page loads; the other hooks return fixed values or do
 * nothing. Agreeing opens the sxsetpaycode route through Router. The screen stays open until
 * cancel or until it receives FLSettingPwdSucessEvent, so it closes together with the password
 * screens once a password has been set. The Events registration in onCreateView is paired with
 * unregistration in onDestroy.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.util.ImageWithBarBean;
import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Fragment;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.List;

public class FLUserAgreementActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.content_view)
    FrameLayout contentView;
    @BindView(R.id.bt_cancel)
    TypeFaceButton btCancel;
    @BindView(R.id.bt_argeement)
    TypeFaceButton btArgeement;

    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_user_agreement;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "用户协议");

        // The page address reaches the fragment through the key_web_url argument.
        Bundle bundle = new Bundle();
        bundle.putString("key_web_url", FLServerUrl.H5PAGE.PAGE_WALLEAT_PROTOCOL);
        // The listener passed with the fragment is the only channel from the page back to this
        // activity; apart from the load start and finish hooks, its methods are inert.
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, FLH5Fragment.getInstance(bundle, new KidH5Fragment.OnWebviewListener() {
            @Override
            public void onFragmentCreated() {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every boolean hook in this listener returns false, except enableRefresh, which
                // returns true.
                return false;
            }

            @Override
            public boolean loadUrl(WebView view, String url) {
                return false;
            }

            @Override
            public boolean blockInvokeWebviewMethod() {
                return false;
            }

            @Override
            public void onMessageReceived(String jsonString) {

            }

            @Override
            public void onPageStarted(WebView view, String url) {
                // Blocking the button during a load stops the user from agreeing before the
                // agreement page has finished loading.
                btArgeement.setClickable(false);//加载时禁止点击
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any later page load in the same view disables the button again through
                // onPageStarted.
                btArgeement.setClickable(true);//加载完毕消除禁止
            }

            @Override
            public void onLoadComplete(WebView view) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public boolean enableLongLisenter() {
                return false;
            }

            @Override
            public boolean enableRefresh(String url) {
                // Returns true for any url; it is the only hook in this listener that opts in.
                return true;
            }

            @Override
            public boolean enableShareModify(String url, boolean enable) {
                return false;
            }

            @Override
            public void enableShare(String url, boolean enable) {

            }

            @Override
            public void saveImagesWithQr(List<ImageWithBarBean> images) {

            }

            @Override
            public void saveImageWithBase64(String base64Data) {

            }

            @Override
            public boolean ignoreHttps() {
                return false;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returns false and leaves filePathCallback untouched.
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }

            @Override
            public void copyText(String title, String content, String url) {

            }

            @Override
            public void onShareSuccess() {

            }

            @Override
            public boolean openShare(String url, String content, String unenUseImageUrl, String title) {
                return false;
            }

            @Override
            public void subscribekill(String skuId, String title, String content) {

            }

            @Override
            public void unsubscribekill(String skuId, String title, String activityId) {

            }

            @Override
            public String getscribekillArrayStr(String key) {
                // The String-returning hooks give null and getCheckInState gives 0; this screen
                // keeps no such state.
                return null;
            }

            @Override
            public int getCheckInState() {
                return 0;
            }

            @Override
            public void setCheckInState(int state) {

            }

            @Override
            public String getShareTitle(String url) {
                return null;
            }

            @Override
            public void controlLeftAction(Bundle params) {

            }

            @Override
            public void controlRightAction(Bundle params) {

            }

            @Override
            public void shareImageReceived(String title) {

            }

            @Override
            public void kwDiskConfigRemote(String message) {

            }

            @Override
            public String kwDiskConfigLocal() {
                return null;
            }

            @Override
            public void chooseCity(String city, String cityId) {

            }

            @Override
            public void getgps() {

            }
        })).commit();


    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.bt_argeement, R.id.bt_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Cancel closes only this screen.
                finish();
                break;
            case R.id.bt_argeement:
                // This screen is not finished here; it closes only through cancel or when
                // FLSettingPwdSucessEvent arrives.
                Router.getInstance().openRouter(mContext, "sxsetpaycode");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unregistering pairs with the register call in onCreateView, so the destroyed activity no
        // longer receives events.
        Events.unregister(this);
    }

    /**
     * Closes the agreement screen once a payment password has been set, for example by
     * FLSettingPwdActivity posting this event.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent settingPwdSucessEvent) {
        finish();
    }
}
