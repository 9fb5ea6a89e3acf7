package com.quarinex.appcashier.data;

import android.os.Bundle;

/**
 * The merchant's pay request of the current plugin launch.
 */
public final class CashierSession {

    private static Bundle params;

    /** Starts a new launch with no request. */
    public static void init() {
        params = null;
    }

    public static void init(Bundle payParams) {
        params = payParams == null ? null : new Bundle(payParams);
    }

    public static Bundle getParams() {
        return params;
    }
}
