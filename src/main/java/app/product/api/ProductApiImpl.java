/*
 * Implements the product service by forwarding lookups to AddressApi. init must run before either
 * query, since it creates the request client, and initService cancels whatever that client has in
 * flight. getProductDetails sends the caller's six values and relays every callback event
 * unchanged. queryProductText fills the session and store values itself, looks up SKUs by barcode,
 * and reduces the JSON reply to the first SKU's id.
 */
package app.product.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleRequestCallback;
import com.quarinex.freshlegend.api.product.ProductDetails;
import com.quarinex.freshlegend.api.product.ProductService;
import com.quarinex.freshlegend.util.StoreUtils;

import app.request.AddressApi;
import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ProductApiImpl implements ProductService {
    private Context context;
    private AddressApi requestClient;

    /**
     * Creates the client that both query methods use; until this runs, requestClient is null and
     * either query would throw a NullPointerException.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        this.requestClient = new AddressApi();
    }

    @Override
    public void getProductDetails(String entityid, String skuid, String channelid, String outstore, String uid, String barcode,
                                  final NetCallbacks.RequestCallback<ProductDetails> callback) {

        Map<String, String> param = new HashMap<>();
        param.put("entityid", entityid);
        param.put("skuid", skuid);
        param.put("channelid", channelid);
        param.put("outstore", outstore);
        param.put("uid", uid);
        param.put("barcode", barcode);

        // Product details go through AddressApi.getSkuInfo; each callback event is passed
        // straight to the caller.
        requestClient.getSkuInfo(param, new SimpleRequestCallback<ProductDetails>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ProductDetails productDetails) {
                callback.onSuccess(productDetails);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });


    }

    @Override
    public void queryProductText(String barcode, final NetCallbacks.RequestCallback<String> callback) {
        // uid and skey come from the logged-in session and entityid from the store code, so only
        // the barcode comes from the caller; channelid and outstore are fixed strings.
        String uid = UserManager.getInstance().getUid();
        String skey = UserManager.getInstance().getSkey();
        String storeCode = StoreUtils.getQzcStoreCode();
        Map<String, String> param = new HashMap<>();
        param.put("barcode", barcode);
        param.put("entityid", storeCode);
        param.put("channelid", "2");
        param.put("uid", uid);
        param.put("skey", skey);
        param.put("outstore", "1");
        requestClient.getSkuListByBarcode(param, new SimpleRequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String response) {
                String skuid = "";
                // Unparsable JSON, a missing or empty skulist, or a first entry that is not an
                // object all end in the catch as "product not available". An exception thrown by
                // callback.onSuccess is not caught here.
                try {
                    // Only the first skulist entry is used, so for
                    // {"skulist":[{"skuid":"A"},{"skuid":"B"}]} the caller receives "A"; if that
                    // entry lacks a skuid key, getString yields null and null is passed on.
                    JSONObject object = (JSONObject) JSON.parseObject(response).getJSONArray("skulist").get(0);
                    skuid = object.getString("skuid");
                } catch (Exception e) {
                    // This is the anonymous callback's own onFail, which forwards to
                    // callback.onFail, so the caller sees a failure and no onSuccess.
                    onFail(new KidException("商品不存在或不支持购买！"));
                    return;
                }
                callback.onSuccess(skuid);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Cancels the client's pending requests; it is skipped when init has not run yet.
     */
    @Override
    public void initService() {
        if (requestClient != null) {
            requestClient.cancel();
        }
    }
}
