/*
 * Sends GET requests for the store list and the store city list through the inherited get, passing
 * the caller's query map and callback straight through.
 */
package requests;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

public class StoreRequest extends DefaultApiClient {

    public void queryStoreList(Map<String,String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.STORE_LIST_URL, params, callback);
    }

    public void getStoreCityList(Map<String,String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.STORE_CITY_LIST_URL, params, callback);
    }

}
