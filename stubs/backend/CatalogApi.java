// Stand-in for the catalog servers the category, search and product screens call, which can't be had:
// category2/category/GetSearchNavDetail (sub-categories of a category tab), item/item/getskuinfobyskuid and
// getskulistbybarcode (product detail, barcode lookup), cmt/v1/b2c/comment/search/object (comments),
// attention/attention/* (follow a product, kept per uid here), ase/ase-web/* (product, composite, store and
// article search) and mkt/mktmc/o/oneKey/getKey.do (share key). Goods come from data/products.json (category,
// subCategory, sales, barcode), their promotions from data/cart/promotions.json, stores from data/home/stores.json,
// sub-categories, comments and articles from data/catalog/*.json. Prices are in fen.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogApi {

    /** Followed sku ids per uid. */
    private static final Map<String, Set<String>> FOLLOWED = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        s.route("/category2/category/GetSearchNavDetail", CatalogApi::navDetail)
                .route("/item/item/getskuinfobyskuid", CatalogApi::skuInfo)
                .route("/item/item/getskulistbybarcode", CatalogApi::skuByBarcode)
                .route("/cmt/v1/b2c/comment/search/object", CatalogApi::comments)
                .route("/attention/attention/CheckAttentionList", r -> follow(s, r, 0))
                .route("/attention/attention/SetAttention", r -> follow(s, r, 1))
                .route("/attention/attention/DeleteAttention", r -> follow(s, r, -1))
                .route("/ase/ase-web/product/queryProductIndexAndPm.do", CatalogApi::productSearch)
                .route("/ase/ase-web/main/queryProductConsultantStoreAndPm.do", CatalogApi::compositeSearch)
                .route("/ase/ase-web/store/queryStoreIndex.do", CatalogApi::storeSearch)
                .route("/ase/ase-web/amsArt/queryHighlightArts.do", CatalogApi::articleSearch)
                .route("/mkt/mktmc/o/oneKey/getKey.do", CatalogApi::shareKey);
    }

    /** Forgets every follow. */
    public static void reset() {
        FOLLOWED.clear();
    }

    // ---- data ----

    private static String read(String path) throws Exception {
        String hosts = System.getProperty("jdk.net.hosts.file");
        File dir = new File(System.getProperty("backend.dir",
                hosts != null ? new File(hosts).getAbsoluteFile().getParent() : "stubs/backend"), "data");
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    private static JSONObject product(String skuId) throws Exception {
        try {
            return CartApi.products().get(Long.parseLong(skuId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject searchOk(Object content) {
        return new JSONObject(true).fluentPut("errorCode", "0").fluentPut("content", content);
    }

    /** The JSON request of a search (parameter wd or str); empty when absent or unreadable. */
    private static JSONObject query(BackendServer.Request r, String param) {
        try {
            JSONObject q = JSON.parseObject(r.get(param));
            return q == null ? new JSONObject() : q;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, JSONObject q) {
        int start = Math.max(0, q.getIntValue("start"));
        int rows = q.containsKey("rows") ? q.getIntValue("rows") : 10;
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, rows)));
    }

    // ---- category ----

    /** Sub-categories of the tab navid, as data/catalog/categories.json lists them. */
    private static Object navDetail(BackendServer.Request r) throws Exception {
        JSONArray list = JSON.parseObject(read("catalog/categories.json")).getJSONArray(r.get("navid"));
        return new JSONObject(true).fluentPut("errcode", 0).fluentPut("errmsg", "").fluentPut("data",
                new JSONObject(true).fluentPut("subCategoryList", list == null ? new JSONArray() : list)
                        .fluentPut("ad", new JSONArray()));
    }

    // ---- product ----

    /** The sub-promotions (满减/满赠/换购) and the single promotion (买赠) of a sku. */
    private static JSONObject pminfo(JSONObject p, Map<Long, JSONObject> products) throws Exception {
        long sku = p.getLongValue("skuId");
        JSONArray list = new JSONArray();
        JSONObject info = new JSONObject(true).fluentPut("multiprice", p.getIntValue("price")).fluentPut("single_type", 0);
        for (JSONObject pm : CartApi.promotions()) {
            if ("sub".equals(pm.getString("kind")) && pm.getJSONArray("skus").contains((int) sku)) {
                list.add(new JSONObject(true).fluentPut("pm_ruleid", pm.getString("id"))
                        .fluentPut("pm_ruletype", pm.getIntValue("pmType")).fluentPut("pm_ruletypedesc", pm.getString("name"))
                        .fluentPut("pm_info", pm.getString("desc"))
                        .fluentPut("stage", new JSONArray().fluentAdd(new JSONObject(true)
                                .fluentPut("condition_desc", pm.getString("desc")).fluentPut("pm_gift", gifts(pm, products)))));
            } else if ("single".equals(pm.getString("kind")) && pm.getLongValue("sku") == sku) {
                info.fluentPut("single_type", 6).fluentPut("single_label", pm.getString("name"))
                        .fluentPut("itemopinfo", pm.getString("desc")).fluentPut("gift_list", gifts(pm, products));
            }
        }
        return info.fluentPut("promotion_list", list);
    }

    private static JSONArray gifts(JSONObject pm, Map<Long, JSONObject> products) {
        JSONArray out = new JSONArray();
        JSONArray gifts = pm.getJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            JSONObject gp = products.get(g.getLong("skuId"));
            out.add(new JSONObject(true).fluentPut("skuid", g.getString("skuId"))
                    .fluentPut("name", gp == null ? "" : gp.getString("title")).fluentPut("url", gp == null ? "" : gp.getString("pic"))
                    .fluentPut("num", g.containsKey("num") ? g.getDoubleValue("num") : 1)
                    .fluentPut("price", g.containsKey("pmPrice") ? g.getDoubleValue("pmPrice") : 0));
        }
        return out;
    }

    /** ProductDetails of skuid at store entityid; code 1 for an unknown or withdrawn sku. */
    private static Object skuInfo(BackendServer.Request r) throws Exception {
        JSONObject p = product(r.get("skuid"));
        if (p == null || !p.getBooleanValue("onSale")) {
            return new JSONObject(true).fluentPut("code", 1).fluentPut("message", "商品不存在或已下架");
        }
        String sku = p.getString("skuId");
        String storeName = "";
        for (JSONObject store : HomeApi.stores()) {
            if (store.getString("store_code").equals(r.get("entityid"))) {
                storeName = store.getString("store_name");
            }
        }
        String detailPic = "https://img.shop.example/goods/" + sku + "_detail.png";
        return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "")
                .fluentPut("skuid", sku).fluentPut("entity", r.get("entityid"))
                .fluentPut("skutitle", p.getString("title")).fluentPut("skuunit", p.getString("unit"))
                .fluentPut("price", p.getIntValue("refer")).fluentPut("stock_num", p.getIntValue("stock"))
                .fluentPut("buy_max", Math.min(99, p.getIntValue("stock"))).fluentPut("mesureType", 1)
                .fluentPut("pic_url", p.getString("pic"))
                .fluentPut("pic_list", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", p.getString("pic")))
                        .fluentAdd(new JSONObject().fluentPut("url", "https://img.shop.example/goods/" + sku + "_2.png")))
                .fluentPut("promotion_text", p.getString("desc")).fluentPut("rel_store_name", storeName)
                .fluentPut("barcode", p.getString("barcode")).fluentPut("bt_state", 1)
                .fluentPut("detail_list", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("detailchannel", 1)
                        .fluentPut("detailtype", 1).fluentPut("detailinfo", "<p><img src=\"" + detailPic + "\"></p>")))
                .fluentPut("related_skulist", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("skuid", sku)
                        .fluentPut("categoryid", p.getString("category")).fluentPut("attrlist", new JSONArray().fluentAdd(
                                new JSONObject(true).fluentPut("attrtext", "规格").fluentPut("optiontext", p.getString("spec"))))))
                .fluentPut("pminfo", pminfo(p, CartApi.products()));
    }

    private static Object skuByBarcode(BackendServer.Request r) throws Exception {
        JSONArray skus = new JSONArray();
        for (JSONObject p : CartApi.products().values()) {
            if (p.getBooleanValue("onSale") && r.get("barcode").trim().equals(p.getString("barcode"))) {
                skus.add(new JSONObject(true).fluentPut("skuid", p.getString("skuId")).fluentPut("skutitle", p.getString("title"))
                        .fluentPut("price", p.getString("price")));
            }
        }
        return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "").fluentPut("skulist", skus);
    }

    // ---- comments ----

    /** Comments of object_id, best score first with sort_score=desc, else newest first; page (from 1) of size. */
    private static Object comments(BackendServer.Request r) throws Exception {
        JSONArray all = JSON.parseObject(read("catalog/comments.json")).getJSONArray(r.get("object_id"));
        List<JSONObject> list = all == null ? new ArrayList<>() : all.toJavaList(JSONObject.class);
        Comparator<JSONObject> newest = Comparator.comparingLong(c -> -c.getLongValue("created_at"));
        list.sort("desc".equals(r.get("sort_score"))
                ? Comparator.<JSONObject>comparingInt(c -> -c.getIntValue("score")).thenComparing(newest) : newest);
        int size = r.getLong("size") > 0 ? (int) r.getLong("size") : 10;
        int from = (int) Math.max(0, (Math.max(1, r.getLong("page")) - 1) * size);
        List<JSONObject> rows = list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size));
        return BackendServer.errno(0, "").fluentPut("data",
                new JSONObject(true).fluentPut("count", list.size()).fluentPut("list", rows));
    }

    // ---- attention ----

    /** op 0 checks (data.skus: the followed ones among item), 1 follows, -1 unfollows; needs a session. */
    private static Object follow(BackendServer s, BackendServer.Request r, int op) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Set<String> mine = FOLLOWED.computeIfAbsent(r.get("uid"), k -> ConcurrentHashMap.newKeySet());
        String item = r.get("item");
        if (op == 0) {
            JSONArray skus = new JSONArray();
            if (mine.contains(item)) {
                skus.add(item);
            }
            return BackendServer.errno(0, "").fluentPut("data", new JSONObject().fluentPut("skus", skus));
        }
        if (op > 0) {
            mine.add(item);
        } else {
            mine.remove(item);
        }
        return BackendServer.errno(0, op > 0 ? "关注成功" : "已取消关注");
    }

    // ---- search ----

    private static List<JSONObject> findProducts(JSONObject q) throws Exception {
        String keyword = q.getString("keyStr");
        List<String> categories = new ArrayList<>();
        JSONArray ids = q.getJSONArray("categoryIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            for (String id : ids.getString(i).split(":")) {
                if (!id.trim().isEmpty()) {
                    categories.add(id.trim());
                }
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : CartApi.products().values()) {
            if (p.getBooleanValue("onSale") && matches(keyword, p.getString("title"), p.getString("desc"))
                    && (categories.isEmpty() || categories.contains(p.getString("category"))
                    || categories.contains(p.getString("subCategory")))) {
                out.add(p);
            }
        }
        JSONArray sorts = q.getJSONArray("sortInfos");
        JSONObject sort = sorts == null || sorts.isEmpty() ? null : sorts.getJSONObject(0);
        if (sort != null) {
            String field = "areaPriceSort".equals(sort.getString("sortField")) ? "price"
                    : "areaSaleCountTemp".equals(sort.getString("sortField")) ? "sales" : null;
            if (field != null) {
                Comparator<JSONObject> c = Comparator.comparingInt(p -> p.getIntValue(field));
                out.sort(sort.getBooleanValue("flag") ? c.reversed() : c);
            }
        }
        return out;
    }

    private static JSONObject searchProduct(JSONObject p) throws Exception {
        JSONArray marks = new JSONArray();
        for (JSONObject pm : CartApi.promotions()) {
            boolean covers = "sub".equals(pm.getString("kind")) ? pm.getJSONArray("skus").contains(p.getIntValue("skuId"))
                    : "single".equals(pm.getString("kind")) && pm.getLongValue("sku") == p.getLongValue("skuId");
            if (covers) {
                marks.add(new JSONObject(true).fluentPut("pmmark", pm.getString("name")).fluentPut("pmdesc", pm.getString("desc")));
            }
        }
        return new JSONObject(true).fluentPut("skuId", p.getString("skuId")).fluentPut("skuTitle", p.getString("title"))
                .fluentPut("skuPicCdnUrl", p.getString("pic")).fluentPut("skuPromotDesc", p.getString("desc"))
                .fluentPut("skuCategoryId", p.getString("category")).fluentPut("skuReferPrice", p.getString("refer"))
                .fluentPut("areaPrice", p.getString("price")).fluentPut("areaSaleCount", p.getString("sales"))
                .fluentPut("itemStock", p.getString("stock")).fluentPut("hasStock", p.getIntValue("stock") > 0)
                .fluentPut("promotion", new JSONObject(true).fluentPut("pmprice", p.getString("price")).fluentPut("pminfo", marks));
    }

    /** Goods matching keyStr (title or description) and categoryIds ("a:b" entries), sorted by sortInfos[0]. */
    private static Object productSearch(BackendServer.Request r) throws Exception {
        JSONObject q = query(r, "wd");
        List<JSONObject> all = findProducts(q);
        JSONArray rows = new JSONArray();
        for (JSONObject p : page(all, q)) {
            rows.add(searchProduct(p));
        }
        return searchOk(new JSONObject(true).fluentPut("products",
                new JSONObject(true).fluentPut("count", all.size()).fluentPut("rows", rows)));
    }

    private static List<JSONObject> findStores(String keyword) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : HomeApi.stores()) {
            String address = s.getString("address_district") + s.getString("address_street");
            if (matches(keyword, s.getString("store_name"), address)) {
                out.add(new JSONObject(true).fluentPut("storeId", s.getString("store_id"))
                        .fluentPut("storeCode", s.getString("store_code")).fluentPut("storeName", s.getString("store_name"))
                        .fluentPut("address", address).fluentPut("newStore", "0")
                        .fluentPut("time", s.getString("start_time") + "-" + s.getString("end_time")));
            }
        }
        return out;
    }

    /** First page of goods and of stores for keyStr; no consultants. */
    private static Object compositeSearch(BackendServer.Request r) throws Exception {
        JSONObject q = query(r, "wd");
        List<JSONObject> goods = findProducts(q);
        List<JSONObject> stores = q.getString("keyStr") == null || q.getString("keyStr").trim().isEmpty()
                ? new ArrayList<>() : findStores(q.getString("keyStr"));
        JSONArray products = new JSONArray();
        for (JSONObject p : page(goods, q)) {
            products.add(searchProduct(p));
        }
        List<JSONObject> storeRows = page(stores, q);
        return searchOk(new JSONObject(true).fluentPut("count", goods.size() + stores.size()).fluentPut("rows",
                new JSONObject(true).fluentPut("productList", products).fluentPut("storeList", storeRows)
                        .fluentPut("consultantList", new JSONArray())
                        .fluentPut("hasMoreProductFlag", goods.size() > products.size())
                        .fluentPut("hasMoreStoreFlag", stores.size() > storeRows.size())
                        .fluentPut("hasMoreConsultantFlag", false)));
    }

    private static Object storeSearch(BackendServer.Request r) {
        JSONObject q = query(r, "wd");
        List<JSONObject> stores = findStores(q.getString("keyStr"));
        return searchOk(new JSONObject(true).fluentPut("count", stores.size()).fluentPut("rows", page(stores, q)));
    }

    /** Articles whose title or keywords hold keyStr; the keyword is highlighted in titleText. */
    private static Object articleSearch(BackendServer.Request r) throws Exception {
        JSONObject q = query(r, "str");
        String keyword = q.getString("keyStr") == null ? "" : q.getString("keyStr").trim();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : JSON.parseArray(read("catalog/articles.json"))) {
            JSONObject a = (JSONObject) o;
            if (!keyword.isEmpty() && matches(keyword, a.getString("title"), String.join(" ", a.getJSONArray("keywords").toJavaList(String.class)))) {
                String title = a.getString("title").replace(keyword, "<font color='#FF397E'>" + keyword + "</font>");
                found.add(new JSONObject(true).fluentPut("id", a.getString("id")).fluentPut("titleText", title)
                        .fluentPut("coverPath", a.getString("coverPath")).fluentPut("link", a.getString("link"))
                        .fluentPut("amskeyWordStr", a.getJSONArray("keywords")));
            }
        }
        return searchOk(new JSONObject(true).fluentPut("count", found.size()).fluentPut("rows", page(found, q)));
    }

    // ---- share ----

    /** A share key for the JSON request's keyInfo (sku and uid); code "1024" without a uid. */
    private static Object shareKey(BackendServer.Request r) {
        JSONObject info = null;
        try {
            info = JSON.parseObject(r.body).getJSONObject("keyInfo");
        } catch (Exception e) {
            // unreadable body: no key
        }
        if (info == null || info.getString("uid") == null || info.getString("uid").isEmpty()) {
            return new JSONObject(true).fluentPut("code", "1024").fluentPut("msg", "请先登录");
        }
        String key = Integer.toHexString((info.getString("uid") + ":" + info.getString("skuId")).hashCode());
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "")
                .fluentPut("content", new JSONObject().fluentPut("result", key));
    }
}
