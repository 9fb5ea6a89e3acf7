/*
 * Base class for chat API calls. post and get resolve a relative path against the KTalk domain and
 * hand the request, tagged with this object, to the shared NetCallbacks client. If the client is
 * not available yet, the callback gets onFail and nothing is sent.
 */
package chat.api;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;

import java.util.Map;

import app.config3.AppConfigs;
import app.core.Internal;

/**
 * Chat requests go through the app's net client (Internal.getClient()). A path without a scheme
 * is taken relative to the KTalk domain of the IM configuration.
 */
public class BaseApi {

    protected void post(String url, Map<String, String> params, NetCallbacks.RequestCallback callback) {
        NetCallbacks client = client(callback);
        if (client != null) {
            client.post(this, resolve(url), params, null, callback);
        }
    }

    protected void get(String url, Map<String, String> params, NetCallbacks.RequestCallback callback) {
        NetCallbacks client = client(callback);
        if (client != null) {
            client.get(this, resolve(url), params, null, callback);
        }
    }

    static String resolve(String url) {
        // Null, empty and absolute URLs are returned unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // One leading slash is dropped so that a domain ending in "/" joined with "/msg/list"
        // gives the domain followed by "msg/list", with no double slash.
        return AppConfigs.getKTalkDomain() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static NetCallbacks client(NetCallbacks.RequestCallback callback) {
        NetCallbacks client = Internal.getInstance().getClient();
        // With a null callback, a missing client fails silently.
        if (client == null && callback != null) {
            callback.onFail(new KidException("net client not ready"));
        }
        return client;
    }
}
