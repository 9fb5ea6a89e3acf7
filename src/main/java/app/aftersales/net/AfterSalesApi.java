/*
 * Thin wrapper over DefaultApiClient that maps each after-sales and refund operation to one
 * endpoint constant from ApiUrls and passes the caller's parameter map and callback through
 * unchanged. The first three methods (refund list, refund order query, refund info) send GET
 * requests, and the rest send POST. Callers build the whole parameter map themselves, including
 * session values. Pending requests are cancelled through the inherited client, as
 * RefundDetailPresenter does.
 */
package app.aftersales.net;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

public class AfterSalesApi extends DefaultApiClient {

    public void getRefundsList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.REFUNDS_LIST_URL, params, callback);
    }

    public void queryRefundOrders(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.REFUND_ORDER_QUERY_URL, params, callback);
    }

    public void getRefundInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.REFUND_INFO_URL, params, callback);
    }

    public void createRefund(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.CREATE_REFUND_URL, params, callback);
    }

    public void selectAfterSalesItems(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.AFTERSALES_SELECT_ITEMS_URL, params, callback);
    }

    public void confirmAfterSales(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.AFTERSALES_CONFIRM_URL, params, callback);
    }

    public void createAfterSales(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.AFTERSALES_CREATE_URL, params, callback);
    }

    /**
     * 售后详情
     */
    public void queryRefundDetail(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        // Detail is fetched by POST, unlike getRefundInfo; RefundDetailPresenter sends the
        // JSON-encoded request under a "params" key plus uid and skey.
        post(ApiUrls.AFTERSALES_DETAIL_URL, params, callback);
    }

    /**
     * 取消退货
     */
    public void cancelRefund(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        // RefundDetailPresenter sends the same params, uid and skey map shape here as for the
        // detail query.
        post(ApiUrls.AFTERSALES_CANCEL_URL, params, callback);
    }

    public void getAfterSalesList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.AFTERSALES_LIST_URL, params, callback);
    }

    public void getLogisticsDict(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.LOGISTICS_DICT_URL, params, callback);
    }

    public void uploadExpressId(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.AFTERSALES_UPLOAD_EXPRESS_URL, params, callback);
    }
}
