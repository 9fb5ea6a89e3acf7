/*
 * Fetches the version-config JSON with a GET through the inherited API client, passing the
 * response to the caller's callback.
 */
package com.quarinex.freshlegend.update;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

public class UpdateRequest extends DefaultApiClient {

    public void requestUpdateInfo(NetCallbacks.RequestCallback callback) {
        get(ApiUrls.VERSION_CONFIG_URL, callback);
    }
}
