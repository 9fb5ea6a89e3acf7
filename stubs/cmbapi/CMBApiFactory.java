// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served by Maven Central). The CMB
// app hand-off is not part of this build: a request is not sent, so it is never answered as paid.
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class CMBApiFactory {
    private static final String TAG = "CMBApi";
    private static final String CMB_APP_PACKAGE = "cmb.pb";

    public static CMBApi createCMBAPI(final Activity activity, final String appId) {
        return new CMBApi() {
            @Override
            public boolean isCMBAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(CMB_APP_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void sendReq(CMBRequest request) {
                Log.w(TAG, "CMB pay is not available (appId " + appId + "), order not paid");
            }

            /**
             * @return false: no CMB request was sent, so no intent carries its answer
             */
            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                return false;
            }
        };
    }
}
