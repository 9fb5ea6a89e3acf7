/*
 * Hosts a bank card web page in the app's H5 screen and reports its outcome to the launching
 * activity's onActivityResult as the pay_result extra. start needs an Activity context because it
 * casts to call startActivityForResult. loadUrl registers the JS bridge before every load, and
 * both the bridge calls and a back press on the first page end in finishWith.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;

/**
 * The bound bank card pages of pay type 32 (choose a card, add a card). The page answers the
 * cashier through window.localjs; leaving the page counts as "bind", so the cashier reloads its
 * cards. The answer goes back as pay_result with request code 32.
 */
public class CashH5Activity extends KidH5Activity {

    private static final String JS_INTERFACE_NAME = "localjs";
    private static final int REQUEST_CODE = 32;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CashH5Activity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);
        intent.putExtras(builder.build());
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // The interface is added before super loads the page, so window.localjs exists when
            // its scripts run; a null view or empty url loads nothing and returns false.
            webView.addJavascriptInterface(new CashJsInterface(), JS_INTERFACE_NAME);
            return super.loadUrl(webView, url);
        }
        return false;
    }

    @Override
    public void enableShare(boolean isEnable) {
        // Sharing stays off whatever value the caller passes.
        super.enableShare(false);
    }

    @Override
    public boolean enableRefresh(String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history first; only from the first page does it close, reporting
        // bind.
        if (getWebview() != null && getWebview().canGoBack()) {
            getWebview().goBack();
        } else {
            finishWith("bind");
        }
    }

    private void finishWith(String payResult) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        // Always RESULT_OK, even for cancel, so the caller must read pay_result to tell the
        // outcomes apart.
        setResult(RESULT_OK, data);
        finish();
    }

    private class CashJsInterface {

        @JavascriptInterface
        public void paySuccess() {
            post("success");
        }

        @JavascriptInterface
        public void cancelPay() {
            post("cancel");
        }

        @JavascriptInterface
        public void gotoCashier() {
            post("bind");
        }

        @JavascriptInterface
        public void walletOpen() {
            post("walletOpen");
        }

        private void post(final String payResult) {
            // WebView calls @JavascriptInterface methods on a background thread of its own, so
            // finishing is moved to the main looper.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finishWith(payResult);
                }
            });
        }
    }
}
