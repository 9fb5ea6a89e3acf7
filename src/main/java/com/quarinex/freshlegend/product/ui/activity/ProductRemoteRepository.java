/*
 * Wraps the product network calls. Most methods pass a parameter map to one shared AddressApi call
 * and relay onStart, onSuccess and onFail to the caller's callback unchanged. Cart count and
 * add-to-cart instead look up a CartApi through ProviderRouter under the "ICartProvider" key and
 * relay only success and failure. getShareKey builds its own Volley POST with a raw string body
 * and a Cookie header made from the user parameters, and it turns every failure into one generic
 * KidException with code 1. cancel goes to the shared AddressApi, so it only reaches calls made
 * through it.
 */
package com.quarinex.freshlegend.product.ui.activity;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.product.ui.model.ProductCmsAdvResponse;
import com.quarinex.freshlegend.product.ui.model.ProductCommentResponse;
import com.quarinex.freshlegend.product.ui.model.ProductDetails;
import com.quarinex.freshlegend.product.ui.model.ProductFAQResponse;
import com.quarinex.freshlegend.product.ui.model.ProductFollowStatusResponse;
import com.quarinex.freshlegend.product.ui.model.ShareKeyModel;

import app.request.AddressApi;
import config.ApiParams;
import network.NetworkClient;
import network.NetworkSetup;
import network.ResponseParser;
import routing.ProviderRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductRemoteRepository {

    /**
     * One instance serves every AddressApi-based method, which lets cancel reach all of them at
     * once.
     */
    AddressApi api = new AddressApi();

    /**
     * Each AddressApi method here follows the same pattern: an anonymous SimpleCallback forwards
     * the three events to the caller's callback without changing them.
     */
    public void getProductDetails(Map<String, String> params, final NetCallbacks.RequestCallback<ProductDetails> callback) {
        api.getSkuInfo(params, new SimpleCallback<ProductDetails>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductDetails response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void getProductComments(Map<String, String> params, final NetCallbacks.RequestCallback<ProductCommentResponse> callback) {
        api.searchProductComments(params, new SimpleCallback<ProductCommentResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductCommentResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void getProductFaq(NetCallbacks.RequestCallback<ProductFAQResponse> callback) {
        // Sends null params; the FAQ request takes no product-specific arguments here.
        api.getScanBuyInfo(null, new SimpleCallback<ProductFAQResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductFAQResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void getFollowStatus(Map<String, String> params, final NetCallbacks.RequestCallback<ProductFollowStatusResponse> callback) {
        api.checkAttentionList(params, new SimpleCallback<ProductFollowStatusResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void followProduct(Map<String, String> params, final NetCallbacks.RequestCallback<ProductFollowStatusResponse> callback) {
        api.setAttention(params, new SimpleCallback<ProductFollowStatusResponse>() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void unfollowProduct(Map<String, String> params, final NetCallbacks.RequestCallback<ProductFollowStatusResponse> callback) {
        api.deleteAttention(params, new SimpleCallback<ProductFollowStatusResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductFollowStatusResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    public void getCmsAdv(final NetCallbacks.RequestCallback<ProductCmsAdvResponse> callback) {
        // Also sends null params, so the ad config does not depend on the product.
        api.getProductDetailConfig(null, new SimpleCallback<ProductCmsAdvResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductCmsAdvResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * The inner onStart is left empty, so callers of the cart count never get a start event, only
     * success or failure.
     */
    public void getCartNumber(final NetCallbacks.RequestCallback<Integer> callback) {
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi provider) {
                provider.getCartCount(new NetCallbacks.RequestCallback<Integer>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        callback.onSuccess(integer);
                    }

                    @Override
                    public void onFail(KidException e) {
                        callback.onFail(e);
                    }
                });
            }
        });
    }

    public void addToCart(final String serviceKey, final String productId, final String skuId, int quantity, int limitNum, final NetCallbacks.RequestCallback<Boolean> callback) {
        // A zero quantity or limit becomes 1 and any other value passes through unchanged, e.g.
        // quantity 0 gives 1, quantity 3 stays 3, and a negative value is kept as is.
        final int finQuantity = quantity == 0 ? 1 : quantity;
        final int finLimitNum = limitNum == 0 ? 1 : limitNum;

        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {

            @Override
            public void onProvider(CartApi provider) {
                // Long.valueOf throws NumberFormatException for a null or non-numeric productId or
                // skuId; that exception is raised inside the provider callback and does not reach
                // callback.onFail.
                provider.addToCart(serviceKey, Long.valueOf(productId), Long.valueOf(skuId), finQuantity, finLimitNum, new NetCallbacks.RequestCallback<Boolean>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(KidException e) {
                        callback.onFail(e);
                    }
                });
            }
        });
    }

    /**
     * 获取产品一键分享的key
     *
     * @param skuIds
     */
    public void getShareKey(String skuIds, final NetCallbacks.RequestCallback<ShareKeyModel> callback) {
        Response.Listener success = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // String.valueOf turns a null response into the text "null", which is not empty,
                // so only an empty string takes this branch and anything else goes to the parser.
                if (TextUtils.isEmpty(String.valueOf(response))) {
                    callback.onFail(new KidException("网络异常，请检查您的网络", 1));
                } else {
                    try {
                        // Any KidException from parsing is replaced by the same generic network
                        // message, so the caller cannot tell a parse failure from a transport
                        // failure.
                        callback.onSuccess(ResponseParser.parse(String.valueOf(response), callback));
                    } catch (KidException ex) {
                        callback.onFail(new KidException("网络异常，请检查您的网络", 1));
                    }
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, such as a timeout or an HTTP error status, maps to the same
                // message and code 1.
                callback.onFail(new KidException("网络异常，请检查您的网络", 1));
            }
        };
        NetworkSetup.setup();
        // The JSON body argument is null because getBody is overridden to send the skuIds string
        // itself as UTF-8 bytes; JsonObjectRequest still labels it as JSON.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.ONE_KEY_URL, null, success, error) {
            @Override
            public byte[] getBody() {
                return skuIds.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's default getHeaders returns an empty immutable map, so the headers are
                // copied into a new HashMap before the common ones are added.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.putAll(getCommonHeaders());
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // A 10 second timeout with 0 retries and a 1.0 backoff means exactly one attempt, so the
        // POST is never re-sent.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        // Not cached, so each call reaches the server and a new share key is fetched every time.
        request.setShouldCache(false);
        NetworkClient.getInstance().add(request);
    }

    public Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, String> envHeaders = new HashMap<String, String>();
        // The env map is created empty just above, so this branch never adds anything.
        if (!envHeaders.isEmpty()) {
            headers.putAll(envHeaders);
        }
        // The Cookie header is added only when the user parameters are non-null and non-empty, so
        // requests without them carry no Cookie.
        Map<String, String> userHeaders = ApiParams.getInstance().buildUserParams();
        if (null != userHeaders && !userHeaders.isEmpty()) {
            headers.put("Cookie", buildCookieHeader(userHeaders));
        }
        return headers;
    }

    /**
     * Each entry becomes key=value followed by a semicolon, e.g. {a=1, b=2} gives "a=1;b=2;" in
     * the map's iteration order; a null value is written as "null".
     */
    private String buildCookieHeader(Map<String, String> params) {
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            cookie.append(key).append("=").append(value).append(";");
        }
        return cookie.toString();
    }

    public void cancel() {
        // Reaches only requests made through AddressApi, not the cart provider calls or the Volley
        // share-key request.
        api.cancel();
    }
}
