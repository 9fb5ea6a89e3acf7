package search;

import app.core.DefaultApiClient;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

/**
 * Each method is a GET to a fixed ApiUrls endpoint, with the params map sent along. The result
 * goes to the callback.
 */
public class ProductApi extends DefaultApiClient {


    public void getMineConfig(Map<String,String> params, NetCallbacks.RequestCallback callback) {
        this.get(ApiUrls.MINE_CONFIG_URL,params, callback);

    }

    public void getOrderQueryNum(Map<String,String> params, NetCallbacks.RequestCallback callback) {
        this.get(ApiUrls.ORDER_QUERY_NUM_URL,params, callback);

    }

}
