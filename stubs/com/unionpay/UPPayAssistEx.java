// Stand-in for the UnionPay payment SDK (com.unionpay, not served by Maven Central). UnionPay's
// payment plugin is not part of this build: no payment is started, and no device pay is found
// unless a test sets one.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    private static final int PLUGIN_NOT_FOUND = -1;
    private static final String TAG = "UPPayAssistEx";

    /** For tests only: the device pay (SE) type the phone has, or null for none. */
    public static String seType;

    /**
     * Answers through the callback: onResult with the device pay a test set, else onError: no
     * device pay (SE) wallet is available.
     */
    public static int getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        if (seType != null && callback != null) {
            callback.onResult("SE " + seType, seType, 1, null);
            return 0;
        }
        if (callback != null) {
            callback.onError(null, null, String.valueOf(PLUGIN_NOT_FOUND), "UnionPay SE pay is not available");
        }
        return PLUGIN_NOT_FOUND;
    }

    /**
     * @return PLUGIN_NOT_FOUND: the UnionPay plugin is not available, the order stays unpaid
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.w(TAG, "UnionPay is not available, order not paid: " + orderInfo);
        return PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        Log.w(TAG, "UnionPay SE pay (" + seType + ") is not available, order not paid: " + orderInfo);
        return PLUGIN_NOT_FOUND;
    }
}
