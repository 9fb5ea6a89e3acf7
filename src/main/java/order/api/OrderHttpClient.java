/*
 * Maps each order-related operation to one endpoint constant and issues it through the inherited
 * get or post call. The caller's parameter map and raw callback are passed straight through, with
 * nothing built or checked here. OrderApi assembles the maps and calls getStoreDetail,
 * confirmOrder, getReceiveAddress, createOrder and getShoppingBags.
 */
package order.api;

import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

public class OrderHttpClient extends DefaultApiClient {

    /**
     * The order list, its detail and the delete, sign, permanent-delete, cancel and restore
     * actions below are all sent as POST.
     */
    public void queryOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.ORDER_QUERY_URL, params, callback);
    }

    public void queryOrderDetail(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.ORDER_DETAIL_QUERY_URL, params, callback);
    }

    /**
     * Lookups such as platform parameters, store detail, shopping bags and flow info use GET
     * instead.
     */
    public void getPlatformParams(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.PLATFORM_PARAMS_URL, params, callback);
    }

    public void deleteOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.DELETE_ORDER_URL, params, callback);
    }

    public void signOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.SIGN_ORDER_URL, params, callback);
    }

    public void permDeleteOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.PERM_DELETE_ORDER_URL, params, callback);
    }

    public void cancelOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.CANCEL_ORDER_URL, params, callback);
    }

    public void restoreOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.RESTORE_ORDER_URL, params, callback);
    }

    /**
     * Takes no parameters and hands null to get in place of a map.
     */
    public void getDefault(RequestCallback callback) {
        get(ApiUrls.CUSTOMER_HELP_CONFIG_URL, null, callback);
    }

    public void getStoreDetail(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.STORE_DETAIL_URL, params, callback);
    }
    /**
     * Order confirmation is sent as GET to the OMNI_PRODUCT_LIST_URL endpoint.
     */
    public void confirmOrder(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.OMNI_PRODUCT_LIST_URL, params, callback);
    }
    public void getReceiveAddress(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.DEFAULT_REC_ADDR_URL, params, callback);
    }
    /**
     * Order creation goes out as POST, unlike confirmation.
     */
    public void createOrder(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.OMNI_CREATE_ORDER_URL, params, callback);
    }
    public void getShoppingBags(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.FIND_SHOP_LIST_URL, params, callback);
    }

    public void confirmMultiCouponsByCode(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.CONFIRM_MULTI_COUPONS_BY_CODE_URL, params, callback);
    }

    public void notifyStoreUser(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.NOTIFY_STORE_USER_URL, params, callback);
    }

    public void getFlowInfo(Map<String, String> params, RequestCallback callback) {
        get(ApiUrls.FLOW_INFO_URL, params, callback);
    }

}
