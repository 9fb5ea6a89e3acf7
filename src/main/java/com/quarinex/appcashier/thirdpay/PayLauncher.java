/*
 * Builds the plugin's launch intent from a PayRequest. The JSON in content becomes string extras
 * in a Bundle, together with the function code, under "extra_args". A local receiver is registered
 * before the plugin screen starts. answer unregisters it and calls the callback at most once, then
 * drops both. A missing or unparsable request is answered at once with "2000" and nothing is
 * started.
 */
package com.quarinex.appcashier.thirdpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.PayLoadingActivity;

/**
 * Starts the card-payment plugin (com.chinaums.pppay, entry PayLoadingActivity) with a merchant
 * pay request and hands its answer, the "qmfPayResult" broadcast, to the callback once.
 */
public class PayLauncher {

    /** The plugin's function code for a merchant payment. */
    private static final int FUNCTION_PAY = 1000;

    private final Context context;
    private PayCallback callback;
    private BroadcastReceiver receiver;

    private PayLauncher(Context context) {
        this.context = context;
    }

    public static PayLauncher create(Context context) {
        return new PayLauncher(context);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void launch(PayRequest request) {
        JSONObject params = null;
        try {
            params = request == null || TextUtils.isEmpty(request.content) ? null : JSON.parseObject(request.content);
        } catch (Exception e) {
            // Parse errors are swallowed here so they end up in the null case below.
            e.printStackTrace();
        }
        if (params == null) {
            answer("2000", "pay request is empty");
            return;
        }
        Bundle extra = new Bundle();
        extra.putInt("functioncode", FUNCTION_PAY);
        for (String key : params.keySet()) {
            // Every value is stored via getString, so numeric JSON values such as amount reach the
            // plugin as text.
            extra.putString(key, params.getString(key));
        }
        // Registered before startActivity so a result sent early is not missed. A second launch
        // replaces the previous receiver.
        listen();
        Intent intent = new Intent(context, PayLoadingActivity.class);
        intent.putExtra("extra_args", extra);
        // A context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void listen() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle extras = intent.getExtras();
                answer(extras == null ? null : extras.getString("errCode"),
                        extras == null ? null : extras.getString("errInfo"));
            }
        };
        IntentFilter filter = new IntentFilter(PayLoadingActivity.payResultAction);
        // The plugin sends its result as a local broadcast, so no other app can forge it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private void answer(String status, String resultInfo) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        if (callback != null) {
            callback.onResult(status, resultInfo);
            // Cleared after the call so the same payment cannot be reported twice. Set a new
            // callback before launching again.
            callback = null;
        }
    }
}
