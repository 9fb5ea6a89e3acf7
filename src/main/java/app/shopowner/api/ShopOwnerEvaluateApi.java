/*
 * Forwards caller-built parameter maps unchanged to three endpoints through the inherited get
 * call: the mine config, an alternate logout and the order query count. Results come back only
 * through the untyped callback.
 */
package app.shopowner.api;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

public class ShopOwnerEvaluateApi extends DefaultApiClient {
    public void getMineConfig(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.MINE_CONFIG_URL, params, callback);
    }

    public void logout(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.LOGOUT_ALT_URL, params, callback);
    }

    public void getOrderQueryNum(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.ORDER_QUERY_NUM_URL, params, callback);
    }
}
