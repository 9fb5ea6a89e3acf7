package com.quarinex.kwmoduleshare;

/**
 * Holds the app code of the share module (set by ShareBuilder); panels and channels choose their
 * app-specific variants by it ("RKHY", "HZWMALL", "appthb", ...).
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private volatile String appCode;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
