package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of a pay page: JS on the page pays through JsPayBridge (payWithFastPay,
 * pppayPluginFinish). The context must be the hosting Activity (pppayPluginFinish finishes it).
 */
public class ScanCodePayWebView extends WebView {

    static final String JS_INTERFACE_NAME = "localjs";

    /** The page's payment in progress, set by JsPayBridge.payWithFastPay. */
    public PayWebTask payTask;

    public ScanCodePayWebView(Context context) {
        this(context, null);
    }

    public ScanCodePayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppInfo.bundleName = context.getPackageName();
        AppInfo.callerAppName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(JsPayBridge.create2(context, new Handler(Looper.getMainLooper()), this),
                JS_INTERFACE_NAME);
    }
}
