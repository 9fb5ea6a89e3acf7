/*
 * Order, home and CMS requests, each a single GET through the inherited get method with either a
 * caller-built params map or no params at all. Two methods share one endpoint and differ only in
 * the params their callers pass.
 */
package api.order;

import app.core.DefaultApiClient;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

public class OrderApi extends DefaultApiClient {

    /**
     * The format string takes two %s slots, the url first and then a suffix chosen by entrance.
     * For example, "%s/list%s.json" with url "a" gives "a/list_in.json" when entrance is true and
     * "a/list.json" when it is false.
     */
    public void getWithFormat(NetCallbacks.RequestCallback callback, String url, String urlFormat, boolean entrance) {
        get(String.format(urlFormat, url, entrance ? "_in" : ""), callback);
    }

    public void queryBunkerList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.BUNKER_LIST_URL, params, callback);
    }

    public void getHomeConfig(NetCallbacks.RequestCallback callback) {
        get(ApiUrls.KW_HOME_CONFIG_URL, callback);
    }

    /**
     * The home and in-store CMS list requests both go to CMS_LIST_URL and differ only in their
     * params.
     */
    public void getHomeCmsList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.CMS_LIST_URL, params, callback);
    }


    /**
     * Uses the two-argument get, so no params map is attached; getHomeConfig works the same way.
     */
    public void getReachStoreConfig(NetCallbacks.RequestCallback callback) {
        get(ApiUrls.SX_REACH_STORE_CONFIG_URL, callback);

    }

    public void getInStoreCmsList(Map<String, String> params, NetCallbacks.RequestCallback callback) {

        get(ApiUrls.CMS_LIST_URL, params, callback);
    }


    public void queryOrders(Map<String, String> params, NetCallbacks.RequestCallback callback) {

        get(ApiUrls.MIDTIER_ORDER_QUERY_URL, params, callback);
    }
}
