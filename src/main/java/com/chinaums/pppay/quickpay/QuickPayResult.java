package com.chinaums.pppay.quickpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinaums.pppay.PayLoadingActivity;
import com.quarinex.appcashier.net.CashierManager;

/**
 * Sends the payment's result (errCode, errInfo) as the plugin's result broadcast, a local one,
 * which no other app can see. It declares RemoteException because its callers (CardVerifyActivity,
 * PayWebTask) catch it.
 */
public class QuickPayResult {

    public static void send(Bundle result) throws RemoteException {
        Context context = CashierManager.getContext();
        if (context == null || result == null) {
            return;
        }
        Intent intent = new Intent(PayLoadingActivity.payResultAction);
        intent.putExtra("errCode", result.getString("errCode"));
        intent.putExtra("errInfo", result.getString("errInfo"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
