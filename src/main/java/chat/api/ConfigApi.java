/*
 * Requests the IM configuration with a GET to the given address. An empty address fails at once
 * through the callback without touching the network.
 */
package chat.api;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;

import app.config3.ConfigHolder;

/**
 * Fetches the IM configuration (kwimconfig) from its update address.
 */
public class ConfigApi extends BaseApi {

    public void fetchConfig(String url, NetCallbacks.RequestCallback<ConfigHolder> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail(new KidException("no config url"));
            return;
        }
        get(url, null, callback);
    }
}
