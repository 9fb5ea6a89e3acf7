/*
 * Fetches version update info with a GET to URL_VERSION_UPDATE through FLApiService, handing the
 * response to the callback.
 */
package com.quarinex.freshlegend.update;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

public class FLUpdateService extends FLApiService {

    public void getVersionUpdate(final IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_VERSION_UPDATE, callback, false);
    }

}
