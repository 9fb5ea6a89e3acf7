package api.order;

import app.core.DefaultApiClient;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

public class OrderApi extends DefaultApiClient {

    /**
     * urlFormat must contain two %s. The first takes url and the second "_in" when entrance is
     * true, else "". For example, "%s%s.json" with "list" and true gives "list_in.json".
     */
    public void getWithFormat(NetCallbacks.RequestCallback callback, String url, String urlFormat, boolean entrance) {
        get(String.format(urlFormat, url, entrance ? "_in" : ""), callback);
    }

    public void fetchOrderList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.BUNKER_LIST_URL, params, callback);
    }

    public void fetchOrderSummary(NetCallbacks.RequestCallback orderSummaryCallback) {
        get(ApiUrls.KW_HOME_CONFIG_URL, orderSummaryCallback);
    }

    /**
     * Detail and count requests both go to CMS_LIST_URL and differ only in their params.
     */
    public void fetchOrderDetail(Map<String, String> params, NetCallbacks.RequestCallback orderDetailCallback) {
        get(ApiUrls.CMS_LIST_URL, params, orderDetailCallback);
    }


    public void fetchOrderStatus(NetCallbacks.RequestCallback orderStatusCallback) {
        get(ApiUrls.SX_REACH_STORE_CONFIG_URL, orderStatusCallback);

    }

    public void fetchOrderCount(Map<String, String> params, NetCallbacks.RequestCallback orderStatusCallback) {

        get(ApiUrls.CMS_LIST_URL, params, orderStatusCallback);
    }


    public void fetchOrderExport(Map<String, String> params, NetCallbacks.RequestCallback orderStatusCallback) {

        get(ApiUrls.MIDTIER_ORDER_QUERY_URL, params, orderStatusCallback);
    }
}
