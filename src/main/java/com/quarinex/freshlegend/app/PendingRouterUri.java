/*
 * Holds one router Uri for a later reader; each stored value is handed out once.
 */
package com.quarinex.freshlegend.app;

import android.net.Uri;

public class PendingRouterUri {
    private static PendingRouterUri instance = new PendingRouterUri();
    private Uri routerUri;

    private PendingRouterUri() {

    }

    public static PendingRouterUri getInstance() {
        return instance;
    }

    // 取出后清空，只消费一次
    public Uri getRouterUri() {
        Uri result = routerUri;
        routerUri = null;
        return result;
    }

    /**
     * A second set before any read replaces the first Uri, which is then lost.
     */
    public void setRouterUri(Uri routerUri) {
        this.routerUri = routerUri;
    }

}
