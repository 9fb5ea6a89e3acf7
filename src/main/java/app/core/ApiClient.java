/*
 * Declares the REST-style calls the core module uses: get, post, put and delete by url with a
 * callback, plus cancel, on top of the inherited NetCallbacks methods.
 */
package app.core;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;

/**
 * <p>Description ApiClient接口</p>
 **/

public interface ApiClient extends NetCallbacks {

    void get(String url, RequestCallback callback);

    void post(String url, RequestCallback callback);

    void put(String url, RequestCallback callback);

    void delete(String url, RequestCallback callback);

    void cancel();
}
