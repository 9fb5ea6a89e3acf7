/*
 * Runs a payment page in a WebView and returns its outcome to the caller as a "pay_result" extra.
 * start needs an Activity context because it launches for a result with request code 31. loadUrl
 * treats its argument as HTML text rather than an address and registers a "localjs" bridge whose
 * cancelPay reports "cancel", while reaching a success path reports "success". Back does not close
 * the screen itself but asks the page to submit or cancel.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;

public class PufaActivity extends KidH5Activity {

    private static final String JS_INTERFACE_NAME = "localjs";

    private static final int REQUEST_CODE = 31;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PufaActivity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);
        intent.putExtras(builder.build());
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // The string is page markup, loaded with no base URL.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            webView.addJavascriptInterface(new PufaJsInterface(), JS_INTERFACE_NAME);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // deal with the pay success page
        if (url.contains("/cashier.shoptest.example/success/") || url.contains("/cashier.shop.example/success/")) {
            Intent intent = new Intent();
            intent.putExtra("pay_result", "success");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void enableShare(boolean isEnable) {
        // Share is always turned off, whatever the caller passes.
        super.enableShare(false);
    }

    @Override
    public void onBackPressed() {
        if (getWebview() != null) {
            // Calls the page's doSubmit if it is defined, otherwise the bridge's cancelPay, which
            // closes the screen with "cancel".
            getWebview().loadUrl("javascript:if(typeof(doSubmit)!='undefined'){doSubmit()}else{window.localjs.cancelPay()}");
        }
    }

    @Override
    public boolean enableRefresh(String url) {
        return false;
    }

    @Override
    public boolean supportSwipeback() {
        return true;
    }

    private class PufaJsInterface {

        @JavascriptInterface
        public void cancelPay() {
            // Bridge methods are called off the main thread, so setting the result and finishing
            // are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", "cancel");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }
    }
}
