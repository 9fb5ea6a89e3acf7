// Stand-in for the order centre's order counts (midtier order/orderQueryNum) shown as badges on the mine tab,
// which can't be had. Counts are made from the stand-in's own state for the session's uid: OrderApi's orders
// per order-list tab (status 1 待付款, 2 待发货, 3 待收货, 4 待评价, with the same state masks the order list
// sends) and AfterSalesApi's open after-sales records (status 5 退款/售后). The mine page itself is the data
// file data/cms/publish/998/mineconfig.json. errno 1024 without a session.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MineApi {

    /** Order-list tab (the status answered) -> mask over OrderApi states, bit (state - 1). */
    private static final long[][] TABS = {{1, 0x8001}, {2, 0x800A}, {3, 0x8004}, {4, 0x8010}};
    /** The after-sales status of the grid. */
    public static final int AFTER_SALES = 5;

    static void register(BackendServer s) {
        s.route("/midtier/order/orderQueryNum", r -> orderQueryNum(s, r));
    }

    private static Object orderQueryNum(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        String uid = r.get("uid");
        int[] counts = new int[TABS.length];
        List<String> ids = new ArrayList<>();
        for (OrderApi.Order o : new ArrayList<>(OrderApi.orders(uid))) {
            ids.add(o.orderId);
        }
        for (String id : ids) {
            // order() brings the state up to date (paid at the cashier, or cancelled after the time to pay)
            OrderApi.Order o = OrderApi.order(id);
            for (int i = 0; o != null && !o.deleted && i < TABS.length; i++) {
                if ((TABS[i][1] & (1L << (o.state - 1))) != 0) {
                    counts[i]++;
                }
            }
        }
        int afterSales = 0;
        for (AfterSalesApi.Record rec : AfterSalesApi.records(uid)) {
            if (rec.state != AfterSalesApi.REJECTED && rec.state != AfterSalesApi.RETURN_FAILED
                    && rec.state != AfterSalesApi.DONE && rec.state != AfterSalesApi.CANCELLED) {
                afterSales++;
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            list.add(new JSONObject(true).fluentPut("status", (int) TABS[i][0]).fluentPut("count", counts[i]));
        }
        list.add(new JSONObject(true).fluentPut("status", AFTER_SALES).fluentPut("count", afterSales));
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("data", list));
    }
}
