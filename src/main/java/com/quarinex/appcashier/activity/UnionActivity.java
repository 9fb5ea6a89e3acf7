/*
 * Hosts a payment page in a WebView and returns a "pay_result" extra to the caller, which launches
 * it for a result with request code 3. loadUrl loads its argument as HTML markup rather than as an
 * address. Navigating to a success path, or leaving while the current URL contains "result",
 * reports "success"; other exits report "cancel". Back first steps through WebView history before
 * cancelling.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quarinex.appcashier.R;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;

/**
 * 银联
 */
public class UnionActivity extends KidH5Activity {
    private static final int REQUEST_CODE = 3;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, UnionActivity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);
        intent.putExtras(builder.build());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // The argument is page markup, not an address, and no base URL is given.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // deal with unionpay paySuccess page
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
    public void onClick(View view) {
        if (view.getId() == R.id.iv_h5_cancel) {
            finishWithPayResult();
        } else {
            super.onClick(view);
        }
    }

    private void finishWithPayResult() {
        String currentUrl = getCurrentUrl();
        Intent intent = new Intent();
        // Any URL containing "result" counts as paid, so a cancel tap on a page whose path ends in
        // result reports "success".
        if (currentUrl != null && currentUrl.contains("result")) {
            intent.putExtra("pay_result", "success");
        } else {
            intent.putExtra("pay_result", "cancel");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        String currentUrl = getCurrentUrl();
        // Same "result" rule as finishWithPayResult, checked before history navigation so a result
        // page closes at once.
        if (currentUrl != null && currentUrl.contains("result")) {
            Intent intent = new Intent();
            intent.putExtra("pay_result", "success");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            WebView webView = getWebview();
            // Only with no history left does back report "cancel".
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent();
                intent.putExtra("pay_result", "cancel");
                setResult(RESULT_OK, intent);
                finish();
            }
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

}
