/*
 * Implements ApiClient by forwarding to the NetCallbacks client held in Internal, first passing
 * each get, post, put and delete url through Internal's UrlConverter. Shorter overloads fill in
 * null params and options and use this object as the request tag, so cancel() can drop exactly the
 * requests sent through this instance without an explicit tag. The client is read once in the
 * constructor and kept, so Internal's client must be set before this is built.
 */
package app.core;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.component.function.net.RequestOptions;

import java.util.Map;

/**
 * <p>Description 接口实现类</p>
 **/

public class DefaultApiClient implements ApiClient {

    /**
     * Captured at construction; a later setClient or setNetworkConfig on Internal does not reach
     * an existing instance.
     */
    private NetCallbacks kidApiClient;

    public DefaultApiClient() {
        if (Internal.getInstance() == null) {
            throw new IllegalStateException("Internal.instance == null");
        }
        this.kidApiClient = Internal.getInstance().getClient();
    }

    /**
     * Example: get(url, cb) becomes get(url, null, cb), then get(url, null, null, cb), then
     * get(this, url, null, null, cb), which converts the url and forwards it.
     */
    @Override
    public void get(String url, RequestCallback callback) {
        get(url, null, callback);
    }

    @Override
    public void get(String url, Map<String, String> params, RequestCallback callback) {
        get(url,params,null,callback);
    }

    @Override
    public void get(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        get(this, url, params,opts, callback);
    }

    @Override
    public void get(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        // Only the url goes through convertScheme; params and options are passed unchanged.
        kidApiClient.get(tag, convert(url), params, opts, callback);
    }

    @Override
    public void post(String url, RequestCallback callback) {
        // Post, put and delete follow the same chain as get: each shorter overload adds a null,
        // and the last adds this as the tag.
        post(url,null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params, RequestCallback callback) {
        post(url, params, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        post(this,url,params,opts,callback);
    }

    @Override
    public void post(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        kidApiClient.post(tag, convert(url), params, opts, callback);
    }

    @Override
    public void put(String url, RequestCallback callback) {
        put(url,null,callback);
    }

    @Override
    public void put(String url, Map<String, String> params, RequestCallback callback) {
        put(url,params,null,callback);
    }

    @Override
    public void put(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        put(this,url,params,opts,callback);
    }

    @Override
    public void put(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        kidApiClient.put(tag, convert(url), params, opts, callback);
    }

    @Override
    public void delete(String url, RequestCallback callback) {
        delete(url,null,callback);
    }

    @Override
    public void delete(String url, Map<String, String> params, RequestCallback callback) {
        delete(url,params,null,callback);
    }

    @Override
    public void delete(String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        delete(this,url,params,opts,callback);
    }

    @Override
    public void delete(Object tag, String url, Map<String, String> params, RequestOptions opts, RequestCallback callback) {
        kidApiClient.delete(tag, convert(url), params, opts, callback);
    }

    @Override
    public void cancel(Object tag) {

    }

    /**
     * Cancels by the tag this; requests sent through a tagged overload with some other tag are not
     * covered.
     */
    @Override
    public void cancel() {
        kidApiClient.cancel(this);
    }

    @Override
    public void postJson(String url, String jsonStr) {
        // The url goes straight to the client without convertScheme.
        kidApiClient.postJson(url, jsonStr);
    }

    @Override
    public Map<String, String> kwGetHeaders(Map<String, String> params) {
        return null;
    }

    // 通过UrlConverter转换地址协议，出错时使用原地址
    private String convert(String originUrl) {
        // Any exception is swallowed and the original url is used, for example a
        // NullPointerException when no converter is set, or a KidException from SafeUrlConverter
        // on an empty result.
        try {
            return Internal.getInstance().getConverter().convertScheme(originUrl);
        } catch (Exception e) {

        }
        return originUrl;
    }
}
