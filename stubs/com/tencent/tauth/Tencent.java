// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, not served by Maven Central). QQ's
// share service is not available in this build: isQQInstalled asks the package manager, and a
// share answers the listener with an error instead of opening QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** The SDK's "unknown error" code. */
    private static final int ERROR_UNKNOWN = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNKNOWN, "QQ share is not available",
                    "appId=" + appId + ", QQ open SDK not included in this build"));
        }
    }

    public void releaseResource() {
        context = null;
    }

    /**
     * @return false: this SDK starts no QQ activity, so no result belongs to it
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
