package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of a payment started from a web page (or a quick payment), sent back to the page's
 * merchant: errCode and errInfo. A payment started by a page (JsPayBridge.payWithFastPay) also
 * hears it in the page's JS callback.
 */
public class PayWebTask {

    /** The web page's payment in progress; the next result goes to its callback. */
    private static PayWebTask current;

    private final WebView webView;
    private final Function function;
    private final Handler handler;

    /** args: the payment's arguments, as QuickPayActivity gets them (extra_args). */
    public PayWebTask(Context context, WebView webView, Function function, Bundle args, Handler handler) {
        this.webView = webView;
        this.function = function;
        this.handler = handler;
        current = this;
    }

    public static void sendResult(Bundle result) throws RemoteException {
        QuickPayResult.send(result);
        answerPage(result);
    }

    public static void handleResult(Bundle result) throws RemoteException {
        QuickPayResult.send(result);
        answerPage(result);
    }

    private static void answerPage(Bundle result) {
        PayWebTask task = current;
        current = null;
        if (task != null && result != null) {
            task.callBack(result);
        }
    }

    /** Calls the page's function with the result as JSON (errCode, errInfo, ...). */
    void callBack(Bundle result) {
        if (webView == null || handler == null || function == null
                || TextUtils.isEmpty(function.getCallbackName())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (String key : result.keySet()) {
                Object value = result.get(key);
                json.put(key, value == null ? "" : String.valueOf(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsPayBridge.callJsFunction(handler, webView, function.getCallbackName(), json.toString());
    }
}
