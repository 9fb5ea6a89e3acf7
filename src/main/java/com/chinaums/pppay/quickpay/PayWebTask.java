package com.chinaums.pppay.quickpay;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The result of a payment started from a web page (or a quick payment), sent back to the page's
 * merchant: errCode and errInfo.
 */
public class PayWebTask {

    public static void sendResult(Bundle result) throws RemoteException {
        QuickPayResult.send(result);
    }

    public static void handleResult(Bundle result) throws RemoteException {
        QuickPayResult.send(result);
    }
}
