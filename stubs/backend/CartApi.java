// Stand-in for the cart server (CART_HOST .../cart/omnishow/*, .../cart/omnimodify/*) and the coupon view
// (COUPON_HOST couponview/GetCouponResourceInfo), which can't be had. It works on the server's per-uid cart
// (BackendServer.cart/addCart; serial id = sku id) and answers the cart as the app parses it (CartBean ->
// EntityBean -> BlockBean -> SubBean -> ItemBean/CartSkuItem). Goods come from data/products.json, promotions
// and coupon batches from data/cart/promotions.json: "sub" promotions (pmType 1 满减, 21 满赠, 22 换购) group
// the lines of their skus, "single" ones give gifts per line, "ac" ones (type 1 满返, 2 赠积分) list the
// serials they cover. Amounts are in fen, except SubBean.Discount (yuan), as the app reads them.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each modify route runs through modify(), which answers 1024 when there is no session and
 * otherwise runs its Change while holding the server's monitor, the same lock that addCart and
 * showCart take. add checks every requested line before it changes any, so a rejected request
 * leaves the cart as it was. showCart, present and discount all build a store's view through
 * entity(), using products and promotions read afresh from the data files for each request.
 * entity() gives each valid line to the first matching "sub" promotion in file order, so a later
 * "sub" promotion sees only the lines left over.
 */
public class CartApi {

    private static final String MODIFY = "/cart/omnimodify/";
    private static final int MAX_NUM = 99;

    /** Gift choices per uid: promotion id -> gift serial -> count; dropped when the uid's cart is a new one. */
    private static final Map<String, Gifts> GIFTS = new ConcurrentHashMap<>();

    private static class Gifts {
        Map<Long, BackendServer.CartItem> cart;
        final Map<String, Map<String, Double>> chosen = new HashMap<>();
    }

    interface Change {
        JSONObject apply(BackendServer s, BackendServer.Request r, String uid) throws Exception;
    }

    static void register(BackendServer s) {
        s.route("/cart/omnishow/ShowOmniCart", r -> showCart(s, r))
                .route(MODIFY + "AddOmniProduct", r -> modify(s, r, CartApi::add))
                .route(MODIFY + "AddOmniCount", r -> modify(s, r, (sv, rq, uid) -> count(sv, rq, uid, 1)))
                .route(MODIFY + "ReduceOmniCount", r -> modify(s, r, (sv, rq, uid) -> count(sv, rq, uid, -1)))
                .route(MODIFY + "DeleteOmniProduct", r -> modify(s, r, (sv, rq, uid) -> remove(sv, rq, uid, serials(rq))))
                .route(MODIFY + "ClearOmniProduct", r -> modify(s, r, (sv, rq, uid) -> remove(sv, rq, uid, null)))
                .route(MODIFY + "SelectOmniProduct", r -> modify(s, r, (sv, rq, uid) -> select(sv, rq, uid, serials(rq), true)))
                .route(MODIFY + "UnSelectOmniProduct", r -> modify(s, r, (sv, rq, uid) -> select(sv, rq, uid, serials(rq), false)))
                .route(MODIFY + "SelectAllOmniProduct", r -> modify(s, r, (sv, rq, uid) -> select(sv, rq, uid, null, true)))
                .route(MODIFY + "UnSelectAllOmniProduct", r -> modify(s, r, (sv, rq, uid) -> select(sv, rq, uid, null, false)))
                .route(MODIFY + "UpdateOmniPresent", r -> modify(s, r, CartApi::present))
                .route("/couponview/couponview/GetCouponResourceInfo", CartApi::coupon);
    }

    // ---- for tests ----

    /** The gifts the uid has chosen for a promotion (gift serial -> count), as UpdateOmniPresent stores them. */
    public static Map<String, Double> chosenGifts(String uid, String pmId) {
        Map<String, Double> chosen = gifts(BackendServer.get(), uid).chosen.get(pmId);
        return chosen == null ? new HashMap<>() : chosen;
    }

    /** Chooses a gift for the uid's promotion, as the gift picker's confirm would. */
    public static void chooseGift(String uid, String pmId, String serial, double n) {
        Map<String, Double> chosen = new LinkedHashMap<>(chosenGifts(uid, pmId));
        chosen.put(serial, n);
        gifts(BackendServer.get(), uid).chosen.put(pmId, chosen);
    }

    // ---- data ----

    private static JSONObject data(String path) throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        File dir = new File(System.getProperty("backend.dir",
                hosts != null ? new File(hosts).getAbsoluteFile().getParent() : "stubs/backend"), "data");
        return JSON.parseObject(new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8));
    }

    /** products.json by sku id. */
    static Map<Long, JSONObject> products() throws Exception {
        Map<Long, JSONObject> map = new LinkedHashMap<>();
        for (Object o : data("products.json").getJSONArray("products")) {
            map.put(((JSONObject) o).getLong("skuId"), (JSONObject) o);
        }
        return map;
    }

    static List<JSONObject> promotions() throws Exception {
        return data("cart/promotions.json").getJSONArray("promotions").toJavaList(JSONObject.class);
    }

    private static Gifts gifts(BackendServer s, String uid) {
        Gifts g = GIFTS.get(uid);
        if (g == null || g.cart != s.cart(uid)) {
            g = new Gifts();
            g.cart = s.cart(uid);
            GIFTS.put(uid, g);
        }
        return g;
    }

    /** Why a line can't be bought, or null when it can. */
    private static String invalid(JSONObject product) {
        if (product == null || !product.getBooleanValue("onSale")) {
            return "商品已下架";
        }
        return product.getIntValue("stock") <= 0 ? "商品已售罄" : null;
    }

    // ---- modify ----

    private static Object modify(BackendServer s, BackendServer.Request r, Change change) throws Exception {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        synchronized (s) {
            return change.apply(s, r, r.get("uid"));
        }
    }

    private static JSONArray requestItems(BackendServer.Request r) {
        try {
            JSONArray p = JSON.parseObject(r.get("p")).getJSONArray("p");
            return p == null ? new JSONArray() : p;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static List<Long> serials(BackendServer.Request r) {
        List<Long> ids = new ArrayList<>();
        for (Object o : requestItems(r)) {
            try {
                ids.add(Long.parseLong(((JSONObject) o).getString("id").trim()));
            } catch (Exception ignored) {
                // not a cart line of this stand-in
            }
        }
        return ids;
    }

    private static JSONObject add(BackendServer s, BackendServer.Request r, String uid) throws Exception {
        long store = r.getLong("entityid");
        if (store <= 0) {
            return BackendServer.errno(1, "请先选择门店");
        }
        JSONArray p = requestItems(r);
        if (p.isEmpty()) {
            return BackendServer.errno(1, "请选择商品");
        }
        Map<Long, JSONObject> products = products();
        for (Object o : p) {
            JSONObject line = (JSONObject) o;
            long sku = line.getLongValue("id");
            int bc = line.getIntValue("bc");
            JSONObject product = products.get(sku);
            String why = invalid(product);
            BackendServer.CartItem item = s.cart(uid).get(sku);
            int have = item == null || item.storeId != store ? 0 : item.num;
            if (why != null) {
                return BackendServer.errno(1, why);
            } else if (bc <= 0) {
                return BackendServer.errno(1, "加购数量不能为0");
            } else if (have + bc > product.getIntValue("stock")) {
                return BackendServer.errno(1, "库存不足");
            } else if (have + bc > MAX_NUM) {
                return BackendServer.errno(1, "超过最大购买数量");
            }
        }
        for (Object o : p) {
            JSONObject line = (JSONObject) o;
            long sku = line.getLongValue("id");
            BackendServer.CartItem item = s.cart(uid).get(sku);
            if (item != null && item.storeId != store) {
                // a sku is one line: adding it in another store moves it there
                s.cart(uid).remove(sku);
            }
            s.addCart(uid, sku, store, line.getIntValue("bc"));
        }
        return BackendServer.errno(0, "");
    }

    private static JSONObject count(BackendServer s, BackendServer.Request r, String uid, int delta) throws Exception {
        Map<Long, JSONObject> products = products();
        List<BackendServer.CartItem> items = new ArrayList<>();
        for (long id : serials(r)) {
            BackendServer.CartItem item = s.cart(uid).get(id);
            if (item == null) {
                return BackendServer.errno(1, "商品不在购物车中");
            }
            if (delta > 0) {
                String why = invalid(products.get(id));
                if (why != null) {
                    return BackendServer.errno(1, why);
                } else if (item.num + delta > Math.min(MAX_NUM, products.get(id).getIntValue("stock"))) {
                    return BackendServer.errno(1, "超过最大购买数量");
                }
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            return BackendServer.errno(1, "请选择商品");
        }
        for (BackendServer.CartItem item : items) {
            item.num += delta;
            if (item.num <= 0) {
                s.cart(uid).remove(item.skuId);
            }
        }
        return BackendServer.errno(0, "");
    }

    /** Removes the given lines, or with ids null every line of the request's store. */
    private static JSONObject remove(BackendServer s, BackendServer.Request r, String uid, List<Long> ids) {
        long store = r.getLong("entityid");
        Iterator<BackendServer.CartItem> it = s.cart(uid).values().iterator();
        while (it.hasNext()) {
            BackendServer.CartItem item = it.next();
            if (ids == null ? item.storeId == store : ids.contains(item.skuId)) {
                it.remove();
            }
        }
        return BackendServer.errno(0, "");
    }

    /** Ticks or unticks the given lines, or with ids null every line of the request's store. */
    private static JSONObject select(BackendServer s, BackendServer.Request r, String uid, List<Long> ids, boolean on) {
        long store = r.getLong("entityid");
        for (BackendServer.CartItem item : s.cart(uid).values()) {
            if (ids == null ? item.storeId == store : ids.contains(item.skuId)) {
                item.selected = on;
            }
        }
        return BackendServer.errno(0, "");
    }

    /** Stores the gifts chosen for one promotion (p = [{id: gift serial, bc: count}], an empty p chooses none). */
    private static JSONObject present(BackendServer s, BackendServer.Request r, String uid) throws Exception {
        String store = r.get("entityid");
        JSONObject promotion = null;
        for (JSONObject pm : promotions()) {
            if (pm.getString("id").equals(r.get("pmid")) && pm.containsKey("gifts") && "sub".equals(pm.getString("kind"))) {
                promotion = pm;
            }
        }
        if (promotion == null) {
            return BackendServer.errno(1, "促销活动不存在");
        }
        JSONObject entity = entity(s, uid, store, products(), promotions());
        JSONObject sub = null;
        for (Object b : entity.getJSONArray("BlockList")) {
            for (Object o : ((JSONObject) b).getJSONArray("SubList")) {
                if (promotion.getString("id").equals(((JSONObject) o).getString("Id"))) {
                    sub = (JSONObject) o;
                }
            }
        }
        if (sub == null || sub.getIntValue("PmTimes") <= 0) {
            return BackendServer.errno(1, "未满足促销条件");
        }
        Map<String, Double> chosen = new LinkedHashMap<>();
        double total = 0;
        for (Object o : requestItems(r)) {
            JSONObject line = (JSONObject) o;
            JSONObject gift = null;
            for (Object g : promotion.getJSONArray("gifts")) {
                if (((JSONObject) g).getString("skuId").equals(line.getString("id"))) {
                    gift = (JSONObject) g;
                }
            }
            double bc = line.getDoubleValue("bc");
            if (gift == null) {
                return BackendServer.errno(1, "赠品不存在");
            } else if (bc > gift.getIntValue("limit")) {
                return BackendServer.errno(1, "超过赠品可选数量");
            }
            if (bc > 0) {
                chosen.put(line.getString("id"), bc);
                total += bc;
            }
        }
        if (total > promotion.getIntValue("gLimit") * sub.getIntValue("PmTimes")) {
            return BackendServer.errno(1, "超过赠品可选数量");
        }
        gifts(s, uid).chosen.put(promotion.getString("id"), chosen);
        return BackendServer.errno(0, "");
    }

    // ---- show ----

    /** The 满减 (fen) the cart gives the uid's ticked lines of the store; the checkout charges the same. */
    static long discount(BackendServer s, String uid, String store) throws Exception {
        return entity(s, uid, store, products(), promotions()).getLongValue("Discount");
    }

    private static Object showCart(BackendServer s, BackendServer.Request r) throws Exception {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        String uid = r.get("uid");
        Map<Long, JSONObject> products = products();
        List<JSONObject> promotions = promotions();
        JSONArray entities = new JSONArray();
        synchronized (s) {
            List<String> stores = new ArrayList<>();
            if (!r.get("entityid").isEmpty()) {
                stores.add(r.get("entityid"));
            }
            for (BackendServer.CartItem item : s.cart(uid).values()) {
                if (!stores.contains(String.valueOf(item.storeId))) {
                    stores.add(String.valueOf(item.storeId));
                }
            }
            for (String store : stores) {
                JSONObject entity = entity(s, uid, store, products, promotions);
                if (entity.getIntValue("TNum") > 0 || !entity.getJSONArray("BlockList").getJSONObject(0).getJSONArray("Items").isEmpty()) {
                    entities.add(entity);
                }
            }
        }
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("EntityList", entities));
    }

    /** One store's part of the cart, with its promotions and totals. */
    private static JSONObject entity(BackendServer s, String uid, String store, Map<Long, JSONObject> products,
                                     List<JSONObject> promotions) {
        Map<String, Map<String, Double>> chosen = gifts(s, uid).chosen;
        List<JSONObject> valid = new ArrayList<>();
        JSONArray invalid = new JSONArray();
        for (BackendServer.CartItem item : s.cart(uid).values()) {
            if (String.valueOf(item.storeId).equals(store)) {
                JSONObject product = products.get(item.skuId);
                JSONObject line = item(item, product, products, promotions);
                String why = invalid(product);
                if (why == null) {
                    valid.add(line);
                } else {
                    invalid.add(line.fluentPut("Reason", why).fluentPut("State", 1));
                }
            }
        }
        long price = 0, discount = 0, extra = 0;
        int num = 0, selectedNum = 0;
        boolean all = !valid.isEmpty();
        for (JSONObject line : valid) {
            num += line.getIntValue("Num");
            if (line.getIntValue("IsCd") == 1) {
                price += line.getLongValue("Price");
                selectedNum += line.getIntValue("Num");
            } else {
                all = false;
            }
        }
        JSONArray subs = new JSONArray();
        List<JSONObject> rest = new ArrayList<>(valid);
        JSONArray pmAcs = new JSONArray();
        for (JSONObject pm : promotions) {
            List<Long> skus = pm.containsKey("skus") ? pm.getJSONArray("skus").toJavaList(Long.class) : null;
            JSONArray items = new JSONArray();
            long subtotal = 0;
            for (JSONObject line : valid) {
                if ((skus == null || skus.contains(line.getLong("Id"))) && (!"sub".equals(pm.getString("kind")) || rest.contains(line))) {
                    items.add(line);
                    subtotal += line.getIntValue("IsCd") == 1 ? line.getLongValue("Price") : 0;
                }
            }
            boolean met = !items.isEmpty() && subtotal >= pm.getLongValue("threshold");
            if ("ac".equals(pm.getString("kind")) && !items.isEmpty()) {
                JSONArray serials = new JSONArray();
                for (Object o : items) {
                    serials.add(((JSONObject) o).getString("SerialId"));
                }
                JSONArray coupons = new JSONArray();
                for (Object c : pm.getJSONArray("coupons") == null ? new JSONArray() : pm.getJSONArray("coupons")) {
                    coupons.add(new JSONObject(true).fluentPut("BatchId", ((JSONObject) c).getString("batchId"))
                            .fluentPut("Num", ((JSONObject) c).getIntValue("num")));
                }
                pmAcs.add(new JSONObject(true).fluentPut("Id", pm.getString("id")).fluentPut("Type", pm.getIntValue("type"))
                        .fluentPut("Desc", pm.getString("desc")).fluentPut("Progress", met ? 100 : subtotal * 100 / Math.max(1, pm.getLongValue("threshold")))
                        .fluentPut("Coupons", coupons).fluentPut("Items", serials));
            } else if ("sub".equals(pm.getString("kind")) && !items.isEmpty()) {
                rest.removeAll(items);
                int pmType = pm.getIntValue("pmType");
                long subDiscount = met && pmType == 1 ? pm.getLongValue("discount") : 0;
                discount += subDiscount;
                JSONArray gList = new JSONArray();
                if (pm.containsKey("gifts")) {
                    Map<String, Double> picked = chosen.get(pm.getString("id"));
                    double left = pm.getIntValue("gLimit");
                    for (Object o : pm.getJSONArray("gifts")) {
                        JSONObject g = (JSONObject) o;
                        double n = !met ? 0 : picked != null ? picked.getOrDefault(g.getString("skuId"), 0d)
                                : pmType == 21 || pmType == 29 ? Math.min(left, g.getIntValue("num")) : 0;
                        left -= n;
                        extra += (long) (n * g.getLongValue("pmPrice"));
                        gList.add(gift(products.get(g.getLong("skuId")), n, g.getLongValue("pmPrice"), g.getIntValue("limit")));
                    }
                }
                subs.add(new JSONObject(true).fluentPut("Type", 4).fluentPut("Id", pm.getString("id"))
                        .fluentPut("Name", pm.getString("name")).fluentPut("Desc", pm.getString("desc"))
                        .fluentPut("PmType", pmType).fluentPut("PmTimes", met ? 1 : 0).fluentPut("GLimit", pm.getIntValue("gLimit"))
                        .fluentPut("Discount", subDiscount / 100.0).fluentPut("IsCd", all ? 1 : 0)
                        .fluentPut("Items", items).fluentPut("GList", gList));
            }
        }
        if (!rest.isEmpty()) {
            subs.add(new JSONObject(true).fluentPut("Type", 0).fluentPut("Id", "0").fluentPut("Items", rest)
                    .fluentPut("GList", new JSONArray()));
        }
        JSONObject block = new JSONObject(true).fluentPut("Type", 1).fluentPut("Name", "门店配送")
                .fluentPut("Num", selectedNum).fluentPut("Price", String.valueOf(price + extra))
                .fluentPut("Discount", String.valueOf(discount)).fluentPut("SubList", subs).fluentPut("Items", invalid);
        JSONArray blocks = new JSONArray();
        blocks.add(block);
        return new JSONObject(true).fluentPut("EntityId", store).fluentPut("EntityName", "门店" + store)
                .fluentPut("ChannelId", "2").fluentPut("IsCd", all ? 1 : 0).fluentPut("Num", num).fluentPut("TNum", valid.size())
                .fluentPut("Price", price + extra).fluentPut("Discount", discount).fluentPut("Pay", price + extra - discount)
                .fluentPut("PmAcList", pmAcs).fluentPut("BlockList", blocks);
    }

    /** One cart line as ItemBean; gifts of a "single" promotion ride on the line. */
    private static JSONObject item(BackendServer.CartItem item, JSONObject product, Map<Long, JSONObject> products,
                                   List<JSONObject> promotions) {
        JSONObject p = product == null ? new JSONObject() : product;
        long sell = p.getLongValue("price");
        JSONObject line = new JSONObject(true).fluentPut("Id", String.valueOf(item.skuId))
                .fluentPut("SerialId", String.valueOf(item.skuId)).fluentPut("SId", p.getLongValue("productId"))
                .fluentPut("Title", p.containsKey("title") ? p.getString("title") : "商品" + item.skuId)
                .fluentPut("Pic", p.getString("pic")).fluentPut("Num", item.num).fluentPut("Sell", sell)
                .fluentPut("Refer", p.containsKey("refer") ? p.getLongValue("refer") : sell).fluentPut("Price", sell * item.num)
                .fluentPut("Pay", sell * item.num).fluentPut("Discount", 0).fluentPut("StockNum", p.getIntValue("stock"))
                .fluentPut("IsCd", item.selected ? 1 : 0).fluentPut("Min", 1).fluentPut("Max", MAX_NUM)
                .fluentPut("PName", p.getString("tag")).fluentPut("SkuSpecModel", p.getString("spec"))
                .fluentPut("SkuUnit", p.getString("unit")).fluentPut("SkuPromotDesc", p.getString("desc"))
                .fluentPut("Category", p.getString("category")).fluentPut("IsBulk", 0).fluentPut("BulkCode", "")
                .fluentPut("Type", p.containsKey("combo") ? 6 : 0);
        if (p.containsKey("combo")) {
            JSONArray cList = new JSONArray();
            for (Object o : p.getJSONArray("combo")) {
                JSONObject part = products.get(((JSONObject) o).getLong("skuId"));
                cList.add(new JSONObject(true).fluentPut("Id", part.getString("skuId")).fluentPut("Title", part.getString("title"))
                        .fluentPut("Pic", part.getString("pic")).fluentPut("Sell", part.getLongValue("price"))
                        .fluentPut("Num", ((JSONObject) o).getIntValue("num") * item.num).fluentPut("Attr", part.getString("spec")));
            }
            line.put("CList", cList);
        }
        for (JSONObject pm : promotions) {
            if ("single".equals(pm.getString("kind")) && pm.getLongValue("sku") == item.skuId) {
                int times = item.num / Math.max(1, pm.getIntValue("every"));
                JSONArray gList = new JSONArray();
                for (Object o : pm.getJSONArray("gifts")) {
                    JSONObject g = (JSONObject) o;
                    gList.add(gift(products.get(g.getLong("skuId")), g.getIntValue("num") * times, 0, g.getIntValue("num")));
                }
                line.fluentPut("PmSingalType", 8).fluentPut("PmSingalName", pm.getString("name"))
                        .fluentPut("PmSingalTimes", times).fluentPut("OpInfo", pm.getString("desc")).fluentPut("GList", gList);
            }
        }
        return line;
    }

    /** A gift as CartSkuItem: select 1 when n > 0. */
    private static JSONObject gift(JSONObject product, double n, long pmPrice, int limit) {
        return new JSONObject(true).fluentPut("id", product.getString("skuId")).fluentPut("serialId", product.getString("skuId"))
                .fluentPut("name", product.getString("title")).fluentPut("pic", product.getString("pic"))
                .fluentPut("skuPromotDesc", product.getString("desc")).fluentPut("num", n).fluentPut("select", n > 0 ? 1 : 0)
                .fluentPut("pmPrice", pmPrice).fluentPut("singleSkuLimt", limit);
    }

    // ---- coupon ----

    private static Object coupon(BackendServer.Request r) throws Exception {
        JSONObject batch = data("cart/promotions.json").getJSONObject("coupons").getJSONObject(r.get("id"));
        if (batch == null) {
            return new JSONObject(true).fluentPut("errno", "1").fluentPut("errmsg", "优惠券不存在");
        }
        return new JSONObject(true).fluentPut("errno", "0").fluentPut("errmsg", "")
                .fluentPut("data", new JSONObject(true).fluentPut("couponBatchInfo", batch));
    }
}
