/*
 * Sends GET requests to two fixed ApiUrls endpoints, one for tab configuration and one for the tab
 * pop screen, and passes each response to the caller's callback.
 */
package api;

import app.core.DefaultApiClient;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

public class ConfigApi extends DefaultApiClient {


    public void getTabConfig(NetCallbacks.RequestCallback callback) {
        this.get(ApiUrls.TAB_CONFIG_URL, callback);

    }

    public void getTabPopScreen(NetCallbacks.RequestCallback callback) {
        this.get(ApiUrls.TAB_POP_SCREEN_URL, callback);

    }

}
