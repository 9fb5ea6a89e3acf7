// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served by Maven Central).
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean isCMBAppInstalled();

    void sendReq(CMBRequest request);

    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
