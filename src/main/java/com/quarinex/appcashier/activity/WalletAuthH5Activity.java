/*
 * Hosts a wallet authorization page in a WebView and reports "walletAuth" as the "pay_result"
 * extra to a caller that launched it for a result with request code 0. loadUrl registers a
 * "localjs" bridge before the normal page load. The page's refreshCashier marks a pending result
 * in walletAuthPending; the cancel button, or back with no history left, then reports
 * "walletAuth", while gotoCashier reports it at once. With nothing pending these exits set no
 * result, so the caller sees the default cancelled result.
 */
package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarinex.appcashier.R;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.router.RouterUrlBuilder;

public class WalletAuthH5Activity extends KidH5Activity {

    private static final String JS_INTERFACE_NAME = "localjs";

    /**
     * Set only by the page through refreshCashier and cleared whenever the "walletAuth" result is
     * sent.
     */
    private boolean walletAuthPending = false;
    private Activity activity;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WalletAuthH5Activity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(url);
        intent.putExtras(builder.build());
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Unlike the other payment pages here, the url is loaded by the base class as a normal
            // address.
            webView.addJavascriptInterface(new WalletAuthJsInterface(), JS_INTERFACE_NAME);
            return super.loadUrl(webView, url);
        } else {
            return false;
        }
    }

    @Override
    public void enableShare(String url, boolean isEnable) {
        // On the password-setup page or a url with shareType=0 the share button is hidden; other
        // urls keep the base behaviour.
        if (!TextUtils.isEmpty(url) && (url.contains("app.store.example/b/m/account/paypwd/add") || url.contains("shareType=0"))) {
            // 添加独占密码设置页不显示分享按钮
            enableShare(false);
        } else {
            super.enableShare(url, isEnable);
        }
    }

    @Override
    public void enableShare(boolean isEnable) {
        // Always passes false, so this path, including the call above, turns share off.
        super.enableShare(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_h5_cancel) {
            setWalletAuthResult();
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // A pending result is sent right away; the flag is cleared, so a later exitAuth call adds
        // nothing.
        if (walletAuthPending) {
            walletAuthPending = false;
            Intent intent = new Intent();
            intent.putExtra("pay_result", "walletAuth");
            setResult(RESULT_OK, intent);
            finish();
        }
        if (getWebview() != null) {
            // Back walks web history first; with none left the screen exits.
            if (getWebview().canGoBack()) {
                getWebview().goBack();
            } else {
                exitAuth();
            }
        } else {
            exitAuth();
        }

    }

    private void exitAuth() {
        setWalletAuthResult();
        finish();
    }

    private void setWalletAuthResult() {
        // When nothing is pending no result is set here, and the caller gets the default
        // RESULT_CANCELED.
        if (walletAuthPending) {
            // 异常退出auth页
            walletAuthPending = false;
            Intent intent = new Intent();
            intent.putExtra("pay_result", "walletAuth");
            setResult(RESULT_OK, intent);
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

    private class WalletAuthJsInterface {
        @JavascriptInterface
        public void gotoCashier() {
            // Bridge calls arrive off the main thread, so state changes and finish are posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Reports "walletAuth" whether or not a result was pending.
                    walletAuthPending = false;
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", "walletAuth");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void refreshCashier() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Only marks the result as pending; the screen stays open until the user
                    // leaves it.
                    walletAuthPending = true;
                }
            });
        }
    }
}
