package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hands the result of a quick payment (modes 2 and 5: "pay_result" with resultStatus and
 * resultInfo) to the app that asked for it, as the broadcast "qmfQuickPayResult", then stops.
 */
public class QuickPayService extends Service {

    public static final String ACTION_RESULT = "qmfQuickPayResult";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle result = intent == null ? null : intent.getBundleExtra("pay_result");
        if (result != null) {
            Intent answer = new Intent(ACTION_RESULT);
            answer.putExtras(result);
            answer.setPackage(getPackageName());
            sendBroadcast(answer);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
