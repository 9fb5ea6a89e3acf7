/*
 * Hosts a web page for one payment step and reports the outcome to the caller as an activity
 * result whose "pay_result" extra is "success", "cancel" or "eb_fail". The string given to loadUrl
 * is rendered as the page, and the page can call back through a JavaScript bridge. Either a
 * navigation to a recognised success URL or the bridge's cancelPay ends the screen. After a pause,
 * onResume shows a confirmation dialog whose button asks CashierPresenter to check the order, and
 * the presenter answers through showResult. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.presenter.CashierPayView;
import com.quarinex.appcashier.presenter.CashierPresenter;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;

import util.ToastUtil;

/**
 * 从后台切换回来时需要重新进行支付确认
 */
public class EBActivity extends KidH5Activity implements CashierPayView {

    private static final String JS_INTERFACE_NAME = "localjs";
    private static final String CONFIRM_DIALOG_TAG = "eb_confirm_dialog";
    private CashierPresenter presenter;
    private boolean paused;
    private String orderCode;
    private String partnerId;

    /**
     * The context is cast to Activity so the screen can start for a result with request code 34,
     * so an Activity must be passed. The URL travels in the extras built by RouterUrlBuilder, and
     * the order code and partner id travel under their own keys.
     */
    public static void start(final Context context, String url, String orderCode, String partnerId) {
        Intent i = new Intent(context, EBActivity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);
        i.putExtras(builder.build());
        i.putExtra("order_code", orderCode);
        i.putExtra("partner_id", partnerId);
        ((Activity) context).startActivityForResult(i, 34);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CashierPresenter();
        presenter.attachView(this);
    }

    @Override
    public boolean loadUrl(WebView webview, String url) {
        if (webview != null && !TextUtils.isEmpty(url)) {
            // The string is passed as page data rather than as an address, so it is rendered as
            // HTML with no base URL. The bridge name "localjs" is the one the back-press script
            // calls as window.localjs.
            webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            webview.addJavascriptInterface(new EbJsBridge(), JS_INTERFACE_NAME);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen left the foreground, so the next onResume asks the user to confirm
        // the payment.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tag lookup stops a second dialog from stacking on one that is already showing. The
        // paused flag is not cleared here, so every later return asks again until a result
        // finishes the screen.
        if (paused && getSupportFragmentManager().findFragmentByTag(CONFIRM_DIALOG_TAG) == null) {
            Intent intent = getIntent();
            orderCode = intent.getStringExtra("order_code");
            partnerId = intent.getStringExtra("partner_id");

            ConfirmDialog.newResInstance(R.string.eb_alert, R.string.pay_re, null, R.string.pay_done, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The presenter answers through showResult, which finishes this screen.
                    presenter.confirmOrder(orderCode, partnerId);
                }
            }).show(getSupportFragmentManager(), CONFIRM_DIALOG_TAG);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A matching URL is consumed here and never loaded; any other URL goes to the base class
        // handling.
        if (isPaySuccessUrl(url)) {
            Intent data = new Intent();
            data.putExtra("pay_result", "success");
            setResult(RESULT_OK, data);
            paused = false;
            finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Accepts only URLs whose path starts with "/success/" and whose host matches one of two fixed
     * cashier hosts, ignoring case. For example, a path of "/success" without the trailing slash
     * returns false. When Uri.parse yields no host or path, as for relative strings, the URL is
     * rejected.
     */
    private static boolean isPaySuccessUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null || !path.startsWith("/success/")) {
            return false;
        }
        return host.equalsIgnoreCase("cashier.shop-one.example") || host.equalsIgnoreCase("cashier.shop-two.example");
    }

    @Override
    public void enableShare(boolean enableShare) {
        // Sharing stays off whatever value the caller passes.
        super.enableShare(false);
    }

    @Override
    public void onBackPressed() {
        if (getWebview() != null) {
            // Back is handed to the page: doSubmit runs if the page defines it, otherwise the page
            // calls the bridge's cancelPay. The default back behaviour is never invoked from here.
            getWebview().loadUrl("javascript:if(typeof(doSubmit)!='undefined'){doSubmit()}else{window.localjs.cancelPay()}");
        }
    }

    private class EbJsBridge {
        @JavascriptInterface
        public void cancelPay() {
            // Bridge methods are called off the main thread, so setting the result and finishing
            // are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Intent data = new Intent();
                    data.putExtra("pay_result", "cancel");
                    setResult(RESULT_OK, data);
                    paused = false;
                    finish();
                }
            });
        }
    }

    @Override
    public void showResult(int resultCode, String message) {
        Intent data = new Intent();
        // Code 2 counts as success; any other code returns "eb_fail" and shows the message. The
        // result code is RESULT_OK in both cases, so callers must read the extra to tell outcomes
        // apart.
        if (resultCode == 2) {
            data.putExtra("pay_result", "success");
        } else {
            data.putExtra("pay_result", "eb_fail");
            ToastUtil.showToast(this, message);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public boolean enableRefresh(String url) {
        return false;
    }

    @Override
    public boolean supportSwipeback() {
        return true;
    }
}
