/*
 * Requests the startup picture with a GET to the startup URL, passing false as the third argument
 * of the base get call.
 */
package com.quarinex.freshlegend.ui.splash;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

public class SplashService extends FLApiService {

    public void getStartUpPic(IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_STARTUP_PIC, callback, false);
    }
}
