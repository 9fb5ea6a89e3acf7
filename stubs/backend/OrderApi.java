// Stand-in for the shop's order servers, which can't be had: checkout (buy/shopconfirm/GetOmniProductList,
// appsubmit/CreateOrder4Omni), the order centre (midtier order/orderQuery and orderdetail/orderDetailQuery,
// ordercenter Sign/Delete/PermDel/Restore/Cancel/EvaluateOrder), the retail client calls of checkout and pick-up
// (client/retailclient/api: shop/findShoppList.do, distance/getDefRecAddr.do, pickUp/notifyStoreUser.do), the
// order flow (bts/bts-web/ifs/getFlowInfo.do), the coupons of an order (omnicoupon GetConfirmMultiCouponsByCouponCode)
// and the evaluation tags / shop-owner comments and consults (cmt v1/b2c/comment/search/tag, v1/dz/tags, v1/dz/comment,
// v1/mdzx/comment) with their searches (cmt v2/dz and v2/mdzx comment/search/object: the recorded shop-owner
// comments and the consults).
// Orders are real state per uid: made from the user's selected cart lines of the store (prices from
// data/products.json less the 满减 the cart gives them (CartApi.discount), freight from data/home/stores.json, coupons
// and bags from data/order/order.json), the cart lines are removed, the amount to pay is put to the cashier stand-in
// (CashierApi), and an order is paid when the cashier says so. States: 1 to pay, 2 to send, 3 sent, 4 to pick up,
// 5 to evaluate, 6 done, 7 cancelled (also when the 30 minutes to pay have passed). Amounts are in fen.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi {

    public static final int TO_PAY = 1, TO_SEND = 2, SENT = 3, TO_PICK_UP = 4, TO_EVALUATE = 5, DONE = 6, CANCELLED = 7;
    /** Delivery types: 3 pick up at the store, 1 at a pick-up site, 4 home delivery. */
    public static final int STORE_PICK = 3, SITE_PICK = 1, HOME = 4;
    public static final int PAY_MINUTES = 30;

    public static class Line {
        public long tradeId, skuId, price;
        public int num;
        public String title, pic, unit, spec;
        public boolean evaluated;
        public JSONObject evaluation;
    }

    public static class Order {
        public String orderId, uid, storeCode, storeName, note = "", receiver = "", mobile = "", address = "";
        public String pickName = "", pickAddress = "", pickTime = "", cancelType = "";
        public int state = TO_PAY, deliveryType, siteType;
        public long createdAt, price, freight, coupon, discount, bags, pay;
        public boolean payAtStore, deleted, overTime, notified;
        public final List<Line> lines = new ArrayList<>();
        public final List<String> coupons = new ArrayList<>();
        public final List<JSONObject> flow = new ArrayList<>();
    }

    private static final Map<String, List<Order>> ORDERS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> USED_COUPONS = new LinkedHashMap<>();
    private static final List<JSONObject> SHOPOWNER_COMMENTS = new ArrayList<>();
    private static final List<JSONObject> CONSULTS = new ArrayList<>();
    private static long nextId = 1;

    static void register(BackendServer s) {
        s.route("/buy/shopconfirm/GetOmniProductList", r -> confirm(s, r))
                .route("/appsubmit/CreateOrder4Omni", r -> create(s, r))
                .route("/midtier/order/orderQuery", r -> list(s, r))
                .route("/midtier/orderdetail/orderDetailQuery", r -> detail(s, r))
                .route("/ordercenter/SignOrder", r -> command(s, r, "sign"))
                .route("/ordercenter/DeleteOrder", r -> command(s, r, "delete"))
                .route("/ordercenter/PermDelOrder", r -> command(s, r, "purge"))
                .route("/ordercenter/RestoreOrder", r -> command(s, r, "restore"))
                .route("/ordercenter/CancelOrder", r -> command(s, r, "cancel"))
                .route("/ordercenter/EvaluateOrder", r -> evaluate(s, r))
                .route("/client/retailclient/api/shop/findShoppList.do", r -> bags(s, r))
                .route("/client/retailclient/api/distance/getDefRecAddr.do", r -> defaultAddress(s, r))
                .route("/client/retailclient/api/pickUp/notifyStoreUser.do", r -> notifyStore(s, r))
                .route("/bts/bts-web/ifs/getFlowInfo.do", OrderApi::flow)
                .route("/omnicoupon/omnicoupon/GetConfirmMultiCouponsByCouponCode", r -> coupons(s, r))
                .route("/cmt/v1/b2c/comment/search/tag", r -> tags("goodsTags"))
                .route("/cmt/v1/dz/tags", r -> tags("shopownerTags"))
                .route("/cmt/v1/dz/comment", r -> shopownerComment(s, r, SHOPOWNER_COMMENTS))
                .route("/cmt/v1/mdzx/comment", r -> shopownerComment(s, r, CONSULTS))
                .route("/cmt/v2/dz/comment/search/object", r -> search(SHOPOWNER_COMMENTS, r))
                .route("/cmt/v2/mdzx/comment/search/object", r -> search(CONSULTS, r));
        AfterSalesApi.orders = OrderApi::deal;
    }

    /**
     * The after-sales view of a paid order of the user (dealCode, store, items), else AfterSalesApi's seeded deal.
     */
    public static synchronized JSONObject deal(String uid, String dealCode) {
        Order o = order(dealCode);
        if (o == null || !o.uid.equals(uid) || o.state == TO_PAY || o.state == CANCELLED) {
            return o == null ? AfterSalesApi.seededOrder(uid, dealCode) : null;
        }
        JSONObject store = store(o.storeCode);
        JSONArray items = new JSONArray();
        for (Line line : o.lines) {
            items.add(new JSONObject(true).fluentPut("tradeId", line.tradeId).fluentPut("itemTitle", line.title)
                    .fluentPut("itemPicture", line.pic).fluentPut("itemType", 0).fluentPut("price", line.price)
                    .fluentPut("num", (long) line.num));
        }
        return new JSONObject(true).fluentPut("dealCode", o.orderId).fluentPut("storeName", o.storeName)
                .fluentPut("storeLogo", store.getString("photo")).fluentPut("storePhone", store.getString("contact_phone_01"))
                .fluentPut("storeAddr", store.getString("address_city") + store.getString("address_district")
                        + store.getString("address_street"))
                .fluentPut("items", items);
    }

    // ---- state, for tests ----

    public static synchronized List<Order> orders(String uid) {
        return ORDERS.computeIfAbsent(uid == null ? "" : uid, k -> new ArrayList<>());
    }

    /** How many of the coupons of data/order/order.json the user has not used yet. */
    public static synchronized int unusedCoupons(String uid) {
        int n = 0;
        for (Object o : data().getJSONArray("coupons")) {
            n += USED_COUPONS.getOrDefault(uid, new LinkedHashSet<>()).contains(((JSONObject) o).getString("Code")) ? 0 : 1;
        }
        return n;
    }

    public static synchronized Order order(String orderId) {
        for (List<Order> list : ORDERS.values()) {
            for (Order o : list) {
                if (o.orderId.equals(orderId)) {
                    return refresh(o);
                }
            }
        }
        return null;
    }

    /** Seeds a store pick-up order of the user in {@code state} (tests): one of each sku, priced from products.json. */
    public static synchronized Order addOrder(String uid, String storeCode, int state, long... skuIds) throws Exception {
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextId++);
        o.uid = uid;
        o.storeCode = storeCode;
        o.storeName = store(storeCode).getString("store_name");
        o.createdAt = System.currentTimeMillis() / 1000;
        o.deliveryType = STORE_PICK;
        o.siteType = 2;
        o.state = state;
        for (long skuId : skuIds) {
            JSONObject p = CartApi.products().get(skuId);
            Line line = new Line();
            line.tradeId = Long.parseLong(o.orderId) * 100 + o.lines.size() + 1;
            line.skuId = skuId;
            line.num = 1;
            line.price = p.getLongValue("price");
            line.title = p.getString("title");
            line.pic = p.getString("pic");
            line.unit = p.getString("unit");
            line.spec = p.getString("spec");
            o.lines.add(line);
            o.price += line.price;
        }
        o.pay = o.price;
        step(o, "已下单", "订单提交成功");
        orders(uid).add(0, o);
        return o;
    }

    /** The store sends a paid home-delivery order (2 -> 3). */
    public static synchronized boolean ship(String orderId) {
        Order o = order(orderId);
        if (o == null || o.state != TO_SEND) {
            return false;
        }
        o.state = SENT;
        step(o, "已发货", "您的订单已由门店发出，请注意查收");
        return true;
    }

    public static synchronized List<JSONObject> shopownerComments() {
        return new ArrayList<>(SHOPOWNER_COMMENTS);
    }

    /** Records the user's comment (a consult when consult) on the shop owner objectId now, as v1/dz or v1/mdzx/comment would (tests). */
    public static synchronized void addShopownerComment(boolean consult, String uid, String objectId, String content, int score) {
        (consult ? CONSULTS : SHOPOWNER_COMMENTS).add(new JSONObject(true).fluentPut("uid", uid).fluentPut("object_id", objectId)
                .fluentPut("content", content).fluentPut("score", score).fluentPut("tags", "").fluentPut("image_urls", "")
                .fluentPut("created_at", System.currentTimeMillis() / 1000));
    }

    public static synchronized void reset() {
        ORDERS.clear();
        USED_COUPONS.clear();
        SHOPOWNER_COMMENTS.clear();
        CONSULTS.clear();
    }

    // ---- data ----

    private static JSONObject data() {
        try {
            String hosts = System.getProperty("jdk.net.hosts.file");
            File dir = new File(System.getProperty("backend.dir",
                    hosts != null ? new File(hosts).getAbsoluteFile().getParent() : "stubs/backend"), "data");
            return JSON.parseObject(new String(Files.readAllBytes(new File(dir, "order/order.json").toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject store(String code) {
        for (JSONObject store : HomeApi.stores()) {
            if (store.getString("store_code").equals(code)) {
                return store;
            }
        }
        List<JSONObject> stores = HomeApi.stores();
        return stores.isEmpty() ? new JSONObject() : stores.get(0);
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    /** An unpaid order the cashier reports paid moves on; one left unpaid past its time is cancelled. */
    private static Order refresh(Order o) {
        if (o.state == TO_PAY && !o.payAtStore) {
            if (CashierApi.isPaid(o.orderId)) {
                paid(o);
            } else if (System.currentTimeMillis() / 1000 > o.createdAt + PAY_MINUTES * 60L) {
                o.state = CANCELLED;
                o.overTime = true;
                step(o, "已取消", "订单超时未支付，已自动取消");
            }
        }
        return o;
    }

    private static void paid(Order o) {
        o.state = o.deliveryType == HOME ? TO_SEND : TO_PICK_UP;
        step(o, "已支付", "订单支付成功");
    }

    private static void step(Order o, String state, String message) {
        long now = System.currentTimeMillis() / 1000;
        o.flow.add(0, new JSONObject(true).fluentPut("expressStatus", String.valueOf(o.state))
                .fluentPut("expressStatusDesc", state).fluentPut("transferMessage", message)
                .fluentPut("transferTime", String.valueOf(now)).fluentPut("transferTimeFormat", format(now, "yyyy-MM-dd HH:mm:ss")));
    }

    // ---- checkout ----

    /** What the checkout works out from a request: the lines, amounts, delivery and coupons. */
    private static class Checkout {
        String error;
        JSONObject store;
        List<Line> lines = new ArrayList<>();
        int deliveryType = STORE_PICK;
        long price, freight, coupon, discount, pay;
        List<JSONObject> usable = new ArrayList<>(), unusable = new ArrayList<>(), selected = new ArrayList<>();
    }

    private static synchronized Checkout checkout(BackendServer s, BackendServer.Request r, String typeKey) throws Exception {
        Checkout c = new Checkout();
        String uid = r.get("uid");
        String entity = r.get("entityid");
        c.store = store(entity);
        Map<Long, JSONObject> products = CartApi.products();
        Set<String> stores = new LinkedHashSet<>();
        for (BackendServer.CartItem item : s.cart(uid).values()) {
            JSONObject p = products.get(item.skuId);
            if (!item.selected || p == null || !p.getBooleanValue("onSale") || p.getIntValue("stock") <= 0
                    || !(entity.isEmpty() || String.valueOf(item.storeId).equals(entity))) {
                continue;
            }
            Line line = new Line();
            line.skuId = item.skuId;
            line.num = Math.min(item.num, p.getIntValue("stock"));
            line.price = p.getLongValue("price");
            line.title = p.getString("title");
            line.pic = p.getString("pic");
            line.unit = p.getString("unit");
            line.spec = p.getString("spec");
            c.lines.add(line);
            c.price += line.price * line.num;
            stores.add(String.valueOf(item.storeId));
        }
        for (String store : stores) {
            c.discount += CartApi.discount(s, uid, store);
        }
        if (c.lines.isEmpty()) {
            c.error = "请先在购物车中选择要结算的商品";
            return c;
        }
        String type = r.get(typeKey);
        if (!type.isEmpty() && !"-1".equals(type)) {
            c.deliveryType = Integer.parseInt(type.trim());
        }
        if (c.deliveryType == HOME && c.price < c.store.getLongValue("freightThreshold")) {
            c.freight = c.store.getLongValue("freight");
        }
        Set<String> used = USED_COUPONS.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        for (Object o : data().getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (used.contains(coupon.getString("Code"))) {
                continue;
            }
            (c.price - c.discount >= coupon.getLongValue("AP") ? c.usable : c.unusable).add(coupon);
        }
        JSONObject chosen = r.get("couponList").isEmpty() ? null : JSON.parseObject(r.get("couponList"));
        if (chosen != null) {
            for (String no : chosen.keySet()) {
                for (Object o : chosen.getJSONArray(no)) {
                    for (String code : ((JSONObject) o).keySet()) {
                        for (JSONObject coupon : c.usable) {
                            if (coupon.getString("Code").equals(code) && !c.selected.contains(coupon)) {
                                c.selected.add(coupon);
                                c.coupon += coupon.getLongValue("Price");
                            }
                        }
                    }
                }
            }
        }
        c.coupon = Math.min(c.coupon, c.price - c.discount);
        c.pay = c.price + c.freight - c.discount - c.coupon;
        return c;
    }

    private static JSONArray codes(List<JSONObject> coupons) {
        JSONArray codes = new JSONArray();
        for (JSONObject coupon : coupons) {
            codes.add(coupon.getString("Code"));
        }
        return codes;
    }

    /** The pick-up days: today's later slots and tomorrow's, each "HH:mm". */
    private static JSONArray times(String chosen) {
        JSONArray days = new JSONArray();
        Calendar now = Calendar.getInstance();
        String[][] slots = {{"09:00", "12:00"}, {"14:00", "18:00"}, {"18:00", "21:00"}};
        boolean first = true;
        for (int d = 0; d < 2; d++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_MONTH, d);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JSONArray time = new JSONArray();
            for (String[] slot : slots) {
                if (d == 0 && now.get(Calendar.HOUR_OF_DAY) >= Integer.parseInt(slot[1].substring(0, 2))) {
                    continue;
                }
                time.add(new JSONObject(true).fluentPut("IsCd", 0).fluentPut("Start", slot[0]).fluentPut("End", slot[1]));
            }
            if (!time.isEmpty()) {
                days.add(new JSONObject(true).fluentPut("IsCd", 0).fluentPut("Date", date).fluentPut("Time", time));
            }
        }
        // the chosen slot (or the first one) is marked
        for (Object o : days) {
            JSONObject day = (JSONObject) o;
            for (Object t : day.getJSONArray("Time")) {
                JSONObject slot = (JSONObject) t;
                String key = day.getString("Date") + " " + slot.getString("Start");
                if ((chosen != null && chosen.equals(key)) || (chosen == null && first)) {
                    day.put("IsCd", 1);
                    slot.put("IsCd", 1);
                    first = false;
                    chosen = key;
                }
            }
        }
        return days;
    }

    private static JSONObject site(JSONObject store, int type, long chosenId, String chosenTime) {
        return new JSONObject(true).fluentPut("name", store.getString("store_name"))
                .fluentPut("longitude", store.getString("longitude")).fluentPut("latitude", store.getString("latitude"))
                .fluentPut("Address", store.getString("address_district") + store.getString("address_street"))
                .fluentPut("PickId", store.getLongValue("store_id"))
                .fluentPut("IsCd", store.getLongValue("store_id") == chosenId ? 1 : 0).fluentPut("Type", type)
                .fluentPut("DeliveryTimeV2", times(chosenTime));
    }

    /** "startSeconds_endSeconds" as the "yyyy-MM-dd HH:mm" of its start, or null. */
    private static String slotStart(String range) {
        try {
            return format(Long.parseLong(range.split("_")[0].trim()), "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            return null;
        }
    }

    private static Object confirm(BackendServer s, BackendServer.Request r) throws Exception {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Checkout c = checkout(s, r, "deliveryType");
        if (c.error != null) {
            return BackendServer.errno(1, c.error);
        }
        JSONObject service = r.get("serviceList").isEmpty() ? new JSONObject()
                : JSON.parseObject(r.get("serviceList")).getJSONObject("serviceList");
        String chosenTime = service == null ? null : slotStart(service.getString("deliveryTime"));
        long chosenSite = service == null ? 0 : service.getLongValue("deliveryId");
        JSONArray sites = new JSONArray();
        if (c.deliveryType == SITE_PICK) {
            for (JSONObject store : HomeApi.stores()) {
                sites.add(site(store, 0, chosenSite == 0 ? c.store.getLongValue("store_id") : chosenSite, chosenTime));
            }
        } else {
            sites.add(site(c.store, 2, c.store.getLongValue("store_id"), chosenTime));
        }
        JSONArray types = new JSONArray();
        for (int[] t : new int[][]{{STORE_PICK}, {SITE_PICK}, {HOME}}) {
            String label = t[0] == STORE_PICK ? "到店自提" : t[0] == SITE_PICK ? "提货点自提" : "送货上门";
            types.add(new JSONObject(true).fluentPut("Type", t[0]).fluentPut("IsCd", t[0] == c.deliveryType ? 1 : 0)
                    .fluentPut("Label", label).fluentPut("isSupport", 1));
        }
        JSONArray items = new JSONArray();
        int num = 0;
        for (Line line : c.lines) {
            num += line.num;
            items.add(new JSONObject(true).fluentPut("Id", line.skuId).fluentPut("Title", line.title).fluentPut("Pic", line.pic)
                    .fluentPut("Num", line.num).fluentPut("Sell", line.price).fluentPut("Price", line.price * line.num)
                    .fluentPut("Pay", line.price * line.num).fluentPut("SkuUnit", line.unit).fluentPut("SkuSpecModel", line.spec)
                    .fluentPut("Attr", line.spec).fluentPut("Type", 1).fluentPut("IsCd", 1).fluentPut("State", 0));
        }
        JSONArray arrival = new JSONArray();
        for (int d = 1; d <= 2; d++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, d);
            arrival.add(new JSONObject(true).fluentPut("isCd", d == 1 ? 1 : 0).fluentPut("startTime", day.getTimeInMillis() / 1000));
        }
        JSONObject sub = new JSONObject(true).fluentPut("PkgType", 1).fluentPut("No", 1).fluentPut("Num", num)
                .fluentPut("Price", c.price).fluentPut("Fare", c.freight).fluentPut("Items", items)
                .fluentPut("selectDeliveryType", c.deliveryType).fluentPut("DeliveryType", types)
                .fluentPut("StoreInfo", new JSONObject(true).fluentPut("PickLabel", c.deliveryType == SITE_PICK ? "提货点" : "自提门店")
                        .fluentPut("TimeLabel", c.deliveryType == HOME ? "送达时间" : "提货时间").fluentPut("AvailDeliveryLocal", sites))
                .fluentPut("lastArrivalInfo", new JSONObject(true).fluentPut("IsSupport", c.deliveryType == STORE_PICK ? 1 : 0)
                        .fluentPut("IScd", 0).fluentPut("lastArrivalDate", arrival));
        JSONArray selected = new JSONArray();
        for (JSONObject coupon : c.selected) {
            selected.add(new JSONObject(true).fluentPut("Code", coupon.getString("Code")).fluentPut("CName", coupon.getString("Name"))
                    .fluentPut("CType", coupon.getIntValue("Type")).fluentPut("CAmt", coupon.getIntValue("Price")).fluentPut("num", 1));
        }
        String fareText = c.deliveryType == HOME ? "满" + yuan(c.store.getLongValue("freightThreshold")) + "元免运费" : "";
        JSONObject block = new JSONObject(true).fluentPut("Type", 2).fluentPut("No", 1).fluentPut("Num", num)
                .fluentPut("Price", c.price).fluentPut("Fare", c.freight).fluentPut("CPayment", c.coupon).fluentPut("Pay", c.pay)
                .fluentPut("FDesc", fareText).fluentPut("CSelected", selected).fluentPut("SubList", new JSONArray().fluentAdd(sub))
                .fluentPut("couponcodelist", new JSONObject(true).fluentPut("acouponcode", codes(c.usable))
                        .fluentPut("unacouponcode", codes(c.unusable)));
        JSONArray freightDetail = new JSONArray();
        if (c.freight > 0) {
            freightDetail.add(new JSONObject(true).fluentPut("Type", 2).fluentPut("FDesc", "门店配送运费" + yuan(c.freight) + "元，" + fareText));
        }
        JSONObject data = new JSONObject(true).fluentPut("EntityId", c.store.getIntValue("store_id"))
                .fluentPut("EntityName", c.store.getString("store_name")).fluentPut("Num", num).fluentPut("Price", c.price)
                .fluentPut("Fare", c.freight).fluentPut("CPayment", c.coupon).fluentPut("Discount", c.discount).fluentPut("PackPrice", 0)
                .fluentPut("Pay", c.pay).fluentPut("FreightDetail", freightDetail).fluentPut("BlockList", new JSONArray().fluentAdd(block));
        return BackendServer.errno(0, "").fluentPut("data", data);
    }

    private static synchronized Object create(BackendServer s, BackendServer.Request r) throws Exception {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Checkout c = checkout(s, r, "picktype");
        if (c.error != null) {
            return BackendServer.errno(1, c.error);
        }
        String uid = r.get("uid");
        Order o = new Order();
        long bags = 0;
        JSONObject itemList = r.get("itemList").isEmpty() ? null : JSON.parseObject(r.get("itemList"));
        if (c.deliveryType == STORE_PICK && itemList != null && itemList.getJSONArray("itemList") != null) {
            for (Object b : itemList.getJSONArray("itemList")) {
                JSONObject want = (JSONObject) b;
                for (Object d : data().getJSONArray("bags")) {
                    JSONObject bag = (JSONObject) d;
                    if (bag.getLongValue("skuId") == want.getLongValue("skuId") && want.getIntValue("num") > 0) {
                        Line line = new Line();
                        line.skuId = bag.getLongValue("skuId");
                        line.num = want.getIntValue("num");
                        line.price = bag.getLongValue("multiprice");
                        line.title = bag.getString("skutitle");
                        line.unit = "个";
                        line.spec = "";
                        o.lines.add(line);
                        bags += line.price * line.num;
                    }
                }
            }
        }
        if (r.getLong("price") != c.pay + bags) {
            return BackendServer.errno(2, "订单金额有变化，请返回重新确认");
        }
        if (c.deliveryType == HOME && r.get("receiveid").isEmpty()) {
            return BackendServer.errno(3, "请选择收货地址");
        }
        synchronized (OrderApi.class) {
            o.orderId = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextId++);
        }
        o.uid = uid;
        o.storeCode = c.store.getString("store_code");
        o.storeName = c.store.getString("store_name");
        o.createdAt = System.currentTimeMillis() / 1000;
        o.deliveryType = c.deliveryType;
        o.note = r.get("note");
        o.price = c.price;
        o.freight = c.freight;
        o.coupon = c.coupon;
        o.discount = c.discount;
        o.bags = bags;
        o.pay = c.pay + bags;
        o.payAtStore = "1".equals(r.get("payType"));
        o.lines.addAll(0, c.lines);
        long tradeId = 1;
        for (Line line : o.lines) {
            line.tradeId = Long.parseLong(o.orderId) * 100 + tradeId++;
        }
        if (c.deliveryType == HOME) {
            o.receiver = r.get("receiver");
            o.mobile = r.get("receiverMobile");
            o.address = r.get("receiveAddrDetail");
        } else {
            JSONObject site = c.store;
            for (JSONObject store : HomeApi.stores()) {
                if (c.deliveryType == SITE_PICK && store.getString("store_id").equals(r.get("pickSite"))) {
                    site = store;
                }
            }
            o.siteType = c.deliveryType == SITE_PICK ? 1 : 2;
            o.pickName = site.getString("store_name");
            o.pickAddress = site.getString("address_district") + site.getString("address_street");
            String start = slotStart(r.get("pickTime"));
            String end = r.get("pickTime").contains("_") ? slotStart(r.get("pickTime").split("_")[1]) : null;
            o.pickTime = start == null ? "" : start + (end == null ? "" : "-" + end.substring(11));
        }
        for (JSONObject coupon : c.selected) {
            o.coupons.add(coupon.getString("Code"));
            USED_COUPONS.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(coupon.getString("Code"));
        }
        for (Line line : c.lines) {
            s.cart(uid).remove(line.skuId);
        }
        step(o, "已下单", "订单提交成功");
        long toPay = o.payAtStore ? 0 : o.pay;
        if (o.payAtStore) {
            o.state = TO_PICK_UP;
        } else if (toPay > 0) {
            CashierApi.putOrder(o.orderId, uid, (int) toPay);
        } else {
            paid(o);
        }
        orders(uid).add(0, o);
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true)
                .fluentPut("orderId", o.orderId).fluentPut("price", toPay));
    }

    // ---- orders ----

    private static Order mine(BackendServer.Request r) {
        Order o = order(r.get("dealcode").isEmpty() ? r.get("orderId") : r.get("dealcode"));
        return o != null && o.uid.equals(r.get("uid")) ? o : null;
    }

    private static String stateType(Order o) {
        return o.state == CANCELLED ? "102" : String.valueOf(o.state);
    }

    private static String[] stateText(Order o) {
        switch (o.state) {
            case TO_PAY:
                return new String[]{"待支付", "请在" + PAY_MINUTES + "分钟内完成支付"};
            case TO_SEND:
                return new String[]{"待发货", "门店正在为您备货"};
            case SENT:
                return new String[]{"待收货", "商品已发出，请注意查收"};
            case TO_PICK_UP:
                return new String[]{"待提货", "请到提货点出示提货码提货"};
            case TO_EVALUATE:
                return new String[]{"待评价", "订单已完成，快去评价吧"};
            case DONE:
                return new String[]{"已完成", "感谢您的评价"};
            default:
                return new String[]{"已取消", o.overTime ? "订单超时未支付，已自动取消" : "订单已取消"};
        }
    }

    private static JSONArray commands(Order o) {
        JSONArray list = new JSONArray();
        if (o.deleted) {
            cmd(list, "107", "恢复订单");
            cmd(list, "111", "永久删除");
            return list;
        }
        switch (o.state) {
            case TO_PAY:
                cmd(list, "110", "倒计时");
                cmd(list, "101", "去支付");
                cmd(list, "102", "取消订单");
                break;
            case TO_SEND:
                cmd(list, "114", "申请售后");
                break;
            case SENT:
                cmd(list, "104", "确认收货");
                cmd(list, "114", "申请售后");
                break;
            case TO_PICK_UP:
                cmd(list, "116", "我已到店");
                cmd(list, "104", "确认收货");
                break;
            case TO_EVALUATE:
                cmd(list, "106", "去评价");
                cmd(list, "108", "删除订单");
                break;
            default:
                cmd(list, "108", "删除订单");
        }
        return list;
    }

    private static void cmd(JSONArray list, String type, String text) {
        list.add(new JSONObject(true).fluentPut("type", type).fluentPut("text", text));
    }

    private static JSONArray products(Order o) {
        JSONArray list = new JSONArray();
        for (Line line : o.lines) {
            JSONArray commands = new JSONArray();
            if (line.evaluated) {
                cmd(commands, "109", "已评价");
            } else if (o.state == TO_EVALUATE) {
                cmd(commands, "106", "评价");
            }
            list.add(new JSONObject(true).fluentPut("tradeId", line.tradeId).fluentPut("productId", String.valueOf(line.skuId))
                    .fluentPut("productName", line.title).fluentPut("productPicture", line.pic)
                    .fluentPut("productAmount", String.valueOf(line.num)).fluentPut("productUnit", line.unit)
                    .fluentPut("specification", line.spec).fluentPut("productPrice", String.valueOf(line.price * line.num))
                    .fluentPut("formatProductPrice", yuan(line.price)).fluentPut("productPromotionPrice", 0)
                    .fluentPut("productPaymentPrice", line.price * line.num).fluentPut("formatProductPaymentPrice", yuan(line.price * line.num))
                    .fluentPut("itemType", 1).fluentPut("weighingCode", "").fluentPut("formatWeight", "")
                    .fluentPut("availableProductAmount", o.state >= SENT && o.state <= DONE ? line.num : 0)
                    .fluentPut("productCommandList", commands));
        }
        return list;
    }

    private static int count(Order o) {
        int n = 0;
        for (Line line : o.lines) {
            n += line.num;
        }
        return n;
    }

    private static String sendTypeText(Order o) {
        return o.deliveryType == HOME ? "送货上门" : o.deliveryType == SITE_PICK ? "提货点自提" : "到店自提";
    }

    private static JSONObject listItem(Order o) {
        return new JSONObject(true).fluentPut("orderId", o.orderId).fluentPut("storeName", o.storeName)
                .fluentPut("storeLogo", store(o.storeCode).getString("photo")).fluentPut("state", stateType(o))
                .fluentPut("stateText", stateText(o)[0]).fluentPut("orderTime", String.valueOf(o.createdAt))
                .fluentPut("orderTimeStr", format(o.createdAt, "yyyy-MM-dd HH:mm")).fluentPut("cancelExpectTime", String.valueOf(PAY_MINUTES))
                .fluentPut("sendType", String.valueOf(o.deliveryType)).fluentPut("sendTypeText", sendTypeText(o))
                .fluentPut("payText", o.payAtStore && o.state == TO_PICK_UP ? "到店付款" : "")
                .fluentPut("totalCount", count(o)).fluentPut("formatChargeMoney", yuan(o.pay)).fluentPut("isOverTime", o.overTime ? 1 : 0)
                .fluentPut("productList", products(o)).fluentPut("command", commands(o));
    }

    private static Object list(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        if (r.get("visiblestate").isEmpty()) {
            return pickupOrders(r);
        }
        long mask;
        try {
            mask = Long.parseLong(r.get("state").trim());
        } catch (NumberFormatException e) {
            mask = 0xFF;
        }
        boolean recycled = "2".equals(r.get("visiblestate"));
        List<JSONObject> all = new ArrayList<>();
        synchronized (OrderApi.class) {
            for (Order o : orders(r.get("uid"))) {
                refresh(o);
                if (o.deleted == recycled && (recycled || (mask & (1L << (o.state - 1))) != 0)) {
                    all.add(listItem(o));
                }
            }
        }
        int size = Math.max(1, (int) (r.get("pagesz").isEmpty() ? 10 : r.getLong("pagesz")));
        int from = (int) Math.min(Math.max(r.getLong("startidx") - 1, 0) * size, all.size());
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("total", all.size())
                .fluentPut("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
    }

    /**
     * The home's pick-up orders use the same path (without visiblestate): the HomeApi list, filtered by the
     * exact state, from the 0-based startidx.
     */
    private static Object pickupOrders(BackendServer.Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : HomeApi.orders(r.get("uid"))) {
            if (r.get("state").isEmpty() || r.get("state").equals(order.getString("state"))) {
                list.add(order);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("orderTime"), a.getLongValue("orderTime")));
        int from = (int) Math.min(Math.max(r.getLong("startidx"), 0), list.size());
        int size = r.get("pagesz").isEmpty() ? 20 : (int) r.getLong("pagesz");
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("total", list.size())
                .fluentPut("data", new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(size, 0))))));
    }

    private static Object detail(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        synchronized (OrderApi.class) {
            Order o = mine(r);
            if (o == null) {
                return BackendServer.errno(1, "订单不存在");
            }
            String[] text = stateText(o);
            boolean home = o.deliveryType == HOME;
            JSONObject data = listItem(o)
                    .fluentPut("state", new JSONObject(true).fluentPut("type", stateType(o)).fluentPut("title", text[0]).fluentPut("desc", text[1]))
                    .fluentPut("address", new JSONObject(true).fluentPut("name", home ? o.receiver : o.pickName)
                            .fluentPut("phone", home ? o.mobile : "").fluentPut("addressDetail", home ? o.address : o.pickAddress)
                            .fluentPut("addressType", home ? 0 : o.siteType))
                    .fluentPut("tradeTime", format(o.createdAt, "yyyy-MM-dd HH:mm:ss")).fluentPut("pickTime", o.pickTime)
                    .fluentPut("orderTimeStamp", String.valueOf(o.createdAt)).fluentPut("note", o.note)
                    .fluentPut("storeCode", o.storeCode).fluentPut("storeAddress", store(o.storeCode).getString("address_street"))
                    .fluentPut("totalMoney", String.valueOf(o.price + o.bags)).fluentPut("formatTotalMoney", yuan(o.price + o.bags))
                    .fluentPut("freight", String.valueOf(o.freight)).fluentPut("formatFreight", yuan(o.freight))
                    .fluentPut("bonus", String.valueOf(o.coupon)).fluentPut("formatBonus", yuan(o.coupon))
                    .fluentPut("totalBonus", o.coupon + o.discount).fluentPut("formatTotalBonus", yuan(o.coupon + o.discount))
                    .fluentPut("chargeMoney", o.pay).fluentPut("packMoney", 0).fluentPut("scoreFee", 0).fluentPut("formatScoreFee", "0.00")
                    .fluentPut("payType", o.payAtStore ? "1" : "0").fluentPut("storeOrderId", "");
            return BackendServer.errno(0, "").fluentPut("data", data);
        }
    }

    private static Object command(BackendServer s, BackendServer.Request r, String what) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        synchronized (OrderApi.class) {
            Order o = mine(r);
            if (o == null) {
                return BackendServer.errno(1, "订单不存在");
            }
            String refused = null;
            switch (what) {
                case "sign":
                    if (o.deleted || (o.state != SENT && o.state != TO_PICK_UP)) {
                        refused = "当前订单不能确认收货";
                    } else {
                        o.state = TO_EVALUATE;
                        step(o, "已收货", "您已确认收货");
                    }
                    break;
                case "cancel":
                    if (o.deleted || !(o.state == TO_PAY || (o.state == TO_PICK_UP && o.payAtStore))) {
                        refused = "当前订单不能取消";
                    } else {
                        o.state = CANCELLED;
                        o.cancelType = r.get("canceltype");
                        USED_COUPONS.computeIfAbsent(o.uid, k -> new LinkedHashSet<>()).removeAll(o.coupons);
                        step(o, "已取消", "您已取消订单");
                    }
                    break;
                case "delete":
                    if (o.deleted || o.state < TO_EVALUATE) {
                        refused = "当前订单不能删除";
                    } else {
                        o.deleted = true;
                    }
                    break;
                case "restore":
                    if (!o.deleted) {
                        refused = "订单不在回收站中";
                    } else {
                        o.deleted = false;
                    }
                    break;
                default:
                    if (!o.deleted) {
                        refused = "请先删除订单";
                    } else {
                        orders(o.uid).remove(o);
                    }
            }
            if (refused != null) {
                return BackendServer.errno(1, refused);
            }
            return BackendServer.errno(0, "").fluentPut("dealcode", o.orderId);
        }
    }

    private static Object evaluate(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        synchronized (OrderApi.class) {
            Order o = mine(r);
            if (o == null) {
                return BackendServer.errno(1, "订单不存在");
            }
            if (o.state != TO_EVALUATE) {
                return BackendServer.errno(1, "当前订单不能评价");
            }
            JSONArray items = r.get("tradeidlist").isEmpty() ? null : JSON.parseObject(r.get("tradeidlist")).getJSONArray("data");
            if (items == null || items.isEmpty()) {
                return BackendServer.errno(1, "请选择要评价的商品");
            }
            List<Line> lines = new ArrayList<>();
            for (Object i : items) {
                JSONObject item = (JSONObject) i;
                Line found = null;
                for (Line line : o.lines) {
                    if (line.tradeId == item.getLongValue("tradeid")) {
                        found = line;
                    }
                }
                int level = item.getIntValue("level");
                if (found == null || found.evaluated) {
                    return BackendServer.errno(1, "商品已评价");
                }
                if (item.getString("content") == null || item.getString("content").trim().isEmpty()) {
                    return BackendServer.errno(1, "评价内容不能为空");
                }
                if (level < 2 || level > 10) {
                    return BackendServer.errno(1, "请为商品打分");
                }
                lines.add(found);
                found.evaluation = item;
            }
            for (Line line : lines) {
                line.evaluated = true;
            }
            boolean all = true;
            for (Line line : o.lines) {
                all &= line.evaluated;
            }
            if (all) {
                o.state = DONE;
                step(o, "已评价", "感谢您的评价");
            }
            return BackendServer.errno(0, "").fluentPut("data", o.orderId);
        }
    }

    // ---- retail client, flow, coupons, tags ----

    private static Object bags(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        return BackendServer.errno(0, "").fluentPut("data", data().getJSONArray("bags"));
    }

    private static Object defaultAddress(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        AddressApi.Address chosen = null;
        for (AddressApi.Address a : AddressApi.addresses(r.get("uid"))) {
            if (chosen == null || a.property == 1) {
                chosen = a;
            }
        }
        JSONObject result = chosen == null ? null : new JSONObject(true).fluentPut("addrid", chosen.addrid)
                .fluentPut("name", chosen.name).fluentPut("mobile", chosen.mobile).fluentPut("phone", chosen.mobile)
                .fluentPut("address", chosen.address).fluentPut("additionaddress", chosen.additionaddress)
                .fluentPut("regionid", chosen.region).fluentPut("province", "").fluentPut("city", "").fluentPut("district", "");
        return BackendServer.errno(0, "").fluentPut("content", new JSONObject(true).fluentPut("result", result));
    }

    private static Object notifyStore(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        synchronized (OrderApi.class) {
            Order o = mine(r);
            if (o == null || o.state != TO_PICK_UP) {
                return BackendServer.errno(1, "订单当前不能通知门店");
            }
            o.notified = true;
            step(o, "已到店", "已通知工作人员，请在指定地点稍等");
            return BackendServer.errno(0, "");
        }
    }

    private static Object flow(BackendServer.Request r) {
        JSONObject param = r.get("param").isEmpty() ? new JSONObject() : JSON.parseObject(r.get("param"));
        Order o = order(String.valueOf(param.getString("billCode")));
        if (o == null) {
            return BackendServer.errno(1, "暂无物流信息");
        }
        synchronized (OrderApi.class) {
            return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("flowInfo",
                    new JSONArray().fluentAdd(new JSONObject(true).fluentPut("flow", new ArrayList<>(o.flow)))));
        }
    }

    private static Object coupons(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        JSONObject codes = r.get("couponcodelist").isEmpty() ? new JSONObject() : JSON.parseObject(r.get("couponcodelist"));
        JSONArray usable = new JSONArray(), unusable = new JSONArray();
        for (Object o : data().getJSONArray("coupons")) {
            JSONObject coupon = (JSONObject) o;
            JSONArray a = codes.getJSONArray("acouponcode"), u = codes.getJSONArray("unacouponcode");
            if (a != null && a.contains(coupon.getString("Code"))) {
                usable.add(coupon);
            } else if (u != null && u.contains(coupon.getString("Code"))) {
                unusable.add(coupon);
            }
        }
        JSONObject data = new JSONObject(true)
                .fluentPut("availableCoupons", new JSONObject(true).fluentPut("godmodCoupons", new JSONArray())
                        .fluentPut("normalCoupons", usable).fluentPut("freightCoupons", new JSONArray()))
                .fluentPut("unavailableCoupons", new JSONObject(true).fluentPut("godmodCoupons", new JSONArray())
                        .fluentPut("normalCoupons", unusable).fluentPut("freightCoupons", new JSONArray()));
        return BackendServer.errno(0, "").fluentPut("data", data);
    }

    /** Evaluation service envelope: code "1001" is success. */
    private static JSONObject cmt(String code, String message) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("message", message);
    }

    private static Object tags(String kind) {
        return cmt("1001", "").fluentPut("data", data().getJSONArray(kind));
    }

    private static synchronized Object shopownerComment(BackendServer s, BackendServer.Request r, List<JSONObject> into) {
        if (!s.isLogin(r)) {
            return cmt("1024", "登录已失效，请重新登录");
        }
        int score = (int) r.getLong("score");
        if (r.get("content").trim().isEmpty()) {
            return cmt("1", "评价内容不能为空");
        }
        if (score < 2 || score > 10) {
            return cmt("1", "请为店长打分");
        }
        into.add(new JSONObject(true).fluentPut("uid", r.get("uid")).fluentPut("object_id", r.get("object_id"))
                .fluentPut("content", r.get("content")).fluentPut("score", score).fluentPut("tags", r.get("tags"))
                .fluentPut("image_urls", r.get("image_urls")).fluentPut("created_at", System.currentTimeMillis() / 1000));
        return cmt("1001", "评价成功").fluentPut("data", "");
    }

    /**
     * The comments on object_id, newest first, paged by page/size (10), only those with pictures for has_image=1
     * or with the tag (id or name) given; each with its user (nickname, photo) when show_user=1. aggs counts the
     * tags and the comments with pictures of all the object's comments.
     */
    private static Object search(List<JSONObject> comments, BackendServer.Request r) {
        Map<String, String> tagNames = new LinkedHashMap<>();
        for (Object t : data().getJSONArray("shopownerTags")) {
            tagNames.put(((JSONObject) t).getString("id"), ((JSONObject) t).getString("name"));
        }
        List<JSONObject> all = new ArrayList<>();
        synchronized (OrderApi.class) {
            for (JSONObject c : comments) {
                if (c.getString("object_id").equals(r.get("object_id"))) {
                    all.add(c);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        Map<String, Integer> tagCounts = new LinkedHashMap<>();
        int withImages = 0;
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject c : all) {
            List<String> tags = new ArrayList<>();
            for (String id : String.valueOf(c.getString("tags")).split(",")) {
                if (tagNames.containsKey(id.trim())) {
                    tags.add(tagNames.get(id.trim()));
                    tagCounts.merge(tagNames.get(id.trim()), 1, Integer::sum);
                }
            }
            boolean images = c.getString("image_urls") != null && !c.getString("image_urls").trim().isEmpty();
            withImages += images ? 1 : 0;
            String tag = r.get("tag");
            if (("1".equals(r.get("has_image")) && !images)
                    || (!tag.isEmpty() && !tags.contains(tag) && !tags.contains(tagNames.get(tag)))) {
                continue;
            }
            JSONObject item = new JSONObject(true).fluentPut("content", c.getString("content")).fluentPut("score", c.getIntValue("score"))
                    .fluentPut("created_at", c.getLongValue("created_at"))
                    .fluentPut("image_urls", images ? JSON.parseArray(JSON.toJSONString(c.getString("image_urls").split(","))) : new JSONArray())
                    .fluentPut("replies", new JSONArray());
            UserApi.User u = UserApi.findUserByUid(c.getString("uid"));
            if ("1".equals(r.get("show_user"))) {
                item.put("user", new JSONObject(true).fluentPut("nickname", u == null ? "" : u.nickname).fluentPut("photo", u == null ? "" : u.photo));
            }
            hits.add(item);
        }
        int size = r.getLong("size") > 0 ? (int) r.getLong("size") : 10;
        int from = (int) Math.min(hits.size(), (Math.max(1, r.getLong("page")) - 1) * size);
        JSONArray tagList = new JSONArray();
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            tagList.add(new JSONObject(true).fluentPut("name", e.getKey()).fluentPut("count", e.getValue()));
        }
        return cmt("1001", "").fluentPut("data", new JSONObject(true).fluentPut("count", hits.size())
                .fluentPut("list", new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size))))
                .fluentPut("aggs", new JSONObject(true).fluentPut("tags", tagList).fluentPut("image", withImages)));
    }
}
