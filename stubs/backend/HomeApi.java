// Stand-in for the store, home-page and pick-up services the home, in-store and pick-up tabs call
// (base/activity/storeO2O/*, client/retailclient/api/setting/cmsList.do, midtier/order/orderQuery),
// which can't be had. Stores come from data/home/stores.json; lists are computed from the request
// (city, district, distance from lat/lng). The store CMS pages are data/home/cms_v<v>.json filled in
// with the store's fields. Pick-up orders are kept per user here, seeded from data/home/pickup_orders.json.
// The store manager service (kapi KOPC-action/api/getStore2Manager.do) answers each store's manager from
// its entry in stores.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeApi {

    /** Stores farther than this from the position are not "near" (queryBunkerList.do). */
    public static final int NEAR_METERS = 10000;
    /** Order state of orders waiting to be picked up. */
    public static final int STATE_PICKUP = 9;

    private static final Map<String, List<JSONObject>> ORDERS = new ConcurrentHashMap<>();
    /** Test overrides of the store CMS page by version v, until reset(). */
    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    private static File dataDir;

    static void register(BackendServer s) {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        dataDir = new File(System.getProperty("backend.dir",
                hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"), "data");
        s.route("/base/activity/storeO2O/queryStoreList.do", r -> storeList(r))
                .route("/base/activity/storeO2O/getStoreCityList.do", r -> cityList())
                .route("/base/activity/storeO2O/queryBunkerList.do", r -> nearStores(r))
                .route("/base/activity/storeO2O/queryStoreDetail.do", r -> storeDetail(r))
                .route("/client/retailclient/api/setting/cmsList.do", r -> storePage(r))
                .route("/midtier/order/orderQuery", r -> orderQuery(s, r))
                .route("/kapi/KOPC-action/api/getStore2Manager.do", r -> storeManager(r));
    }

    // ---- for tests ----

    /** The user's orders (as the order query returns them), seeded on first use. */
    public static synchronized List<JSONObject> orders(String uid) {
        List<JSONObject> list = ORDERS.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            for (Object o : JSON.parseArray(read("home/pickup_orders.json"))) {
                list.add((JSONObject) o);
            }
            ORDERS.put(uid, list);
        }
        return list;
    }

    /** Replaces the user's orders, e.g. with an empty list. */
    public static synchronized void setOrders(String uid, List<JSONObject> orders) {
        ORDERS.put(uid, new ArrayList<>(orders));
    }

    /** Serves json as every store's CMS page of version v (5 the home tab, 4 the in-store tab) until reset(). */
    public static void setPage(String v, String json) {
        PAGES.put(v, json);
    }

    public static synchronized void reset() {
        ORDERS.clear();
        PAGES.clear();
    }

    public static List<JSONObject> stores() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : JSON.parseArray(read("home/stores.json"))) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /** Great-circle distance in meters. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- handlers ----

    private static JSONObject storeOk(Object data) {
        return new JSONObject(true).fluentPut("code", "1001").fluentPut("message", "").fluentPut("data", data);
    }

    /**
     * Stores of the city (city_code; all when absent), of its district when district_code is given,
     * nearest first when lat/lng are given, each with its distance in meters.
     */
    private static Object storeList(BackendServer.Request r) {
        String cityCode = r.get("city_code");
        String district = r.get("district_code");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject store : withDistance(stores(), r)) {
            if (!cityCode.isEmpty() && !cityCode.equals(store.getString("city"))) {
                continue;
            }
            if (!district.isEmpty() && !"null".equals(district) && !district.equals(store.getString("district"))) {
                continue;
            }
            out.add(store);
        }
        return storeOk(out);
    }

    /** Stores within NEAR_METERS of lat/lng, nearest first; none without a position. */
    private static Object nearStores(BackendServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        if (!r.get("lat").isEmpty() && !r.get("lng").isEmpty()) {
            for (JSONObject store : withDistance(stores(), r)) {
                if (store.getIntValue("distance") <= NEAR_METERS) {
                    out.add(store);
                }
            }
        }
        return storeOk(out);
    }

    private static Object storeDetail(BackendServer.Request r) {
        JSONObject store = findStore(r.get("entity_id").isEmpty() ? r.get("store_code") : r.get("entity_id"));
        return store == null ? new JSONObject(true).fluentPut("code", "404").fluentPut("message", "门店不存在") : storeOk(store);
    }

    /** Cities with stores, grouped by province: [{name, citys: [{cityname, citycode, storecount}]}]. */
    private static Object cityList() {
        Map<String, JSONObject> provinces = new LinkedHashMap<>();
        Map<String, JSONObject> cities = new LinkedHashMap<>();
        for (JSONObject store : stores()) {
            String code = store.getString("city");
            JSONObject city = cities.get(code);
            if (city == null) {
                city = new JSONObject(true).fluentPut("cityname", store.getString("address_city"))
                        .fluentPut("citycode", code).fluentPut("storecount", "0");
                cities.put(code, city);
                JSONObject province = provinces.get(store.getString("address_province"));
                if (province == null) {
                    province = new JSONObject(true).fluentPut("name", store.getString("address_province"))
                            .fluentPut("citys", new JSONArray());
                    provinces.put(store.getString("address_province"), province);
                }
                province.getJSONArray("citys").add(city);
            }
            city.put("storecount", String.valueOf(Integer.parseInt(city.getString("storecount")) + 1));
        }
        return storeOk(new ArrayList<>(provinces.values()));
    }

    /**
     * The CMS page of the store deptCode for page version v (5 the home tab, 4 the in-store tab); a
     * store that is not known gets a page without modules.
     */
    private static Object storePage(BackendServer.Request r) {
        JSONObject store = findStore(r.get("deptCode"));
        String v = r.get("v").isEmpty() ? "4" : r.get("v");
        if (PAGES.containsKey(v)) {
            return PAGES.get(v);
        }
        File page = new File(dataDir, "home/cms_v" + v + ".json");
        if (store == null || !page.isFile()) {
            return new JSONObject(true).fluentPut("errno", 0).fluentPut("data",
                    new JSONObject(true).fluentPut("contents", new JSONArray()));
        }
        String countdown = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 5 * 3600 * 1000L));
        return read("home/cms_v" + v + ".json")
                .replace("${store_code}", store.getString("store_code"))
                .replace("${store_name}", store.getString("store_name"))
                .replace("${manager}", store.getString("manager"))
                .replace("${phone}", store.getString("contact_phone_01"))
                .replace("${latitude}", store.getString("latitude"))
                .replace("${longitude}", store.getString("longitude"))
                .replace("${start_time}", store.getString("start_time"))
                .replace("${end_time}", store.getString("end_time"))
                .replace("${countdown}", countdown);
    }

    /**
     * The manager of the store data.store_code (a store code or entity): uid "dz" + store code, the
     * name of the store's "manager" without its title, the store's phone and position; storeInfo is
     * the store. Shop-owner envelope: code "1" is success.
     */
    private static Object storeManager(BackendServer.Request r) {
        String code = "";
        try {
            code = JSON.parseObject(r.get("data")).getString("store_code");
        } catch (Exception e) {
            code = "";
        }
        for (JSONObject store : stores()) {
            if (store.getString("store_code").equals(code) || store.getString("entity").equals(code)) {
                String storeCode = store.getString("store_code");
                JSONObject dz = new JSONObject(true).fluentPut("id", storeCode).fluentPut("uid", "dz" + storeCode)
                        .fluentPut("code", "dz" + storeCode).fluentPut("name", store.getString("manager").replaceAll("店长$", ""))
                        .fluentPut("phone", store.getString("contact_phone_01")).fluentPut("storeCode", storeCode)
                        .fluentPut("storeName", store.getString("store_name"))
                        .fluentPut("headPicUrl", "https://img.shop.example/store/" + storeCode + "/manager.png")
                        .fluentPut("profile", store.getString("store_name") + "店长，服务时间 " + store.getString("start_time")
                                + "-" + store.getString("end_time"))
                        .fluentPut("latitude", store.getString("latitude")).fluentPut("longitude", store.getString("longitude"));
                JSONObject info = new JSONObject(true);
                info.putAll(store);
                info.remove("link");
                info.remove("manager");
                return new JSONObject(true).fluentPut("code", "1").fluentPut("msg", "").fluentPut("databody",
                        new JSONObject(true).fluentPut("dzInfo", dz).fluentPut("storeInfo", info));
            }
        }
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "门店不存在");
    }

    /**
     * The user's orders in the given state (all when state is absent), newest first, paged by
     * startidx/pagesz; errno 1024 without a session.
     */
    private static Object orderQuery(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        String state = r.get("state");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders(r.get("uid"))) {
            if (state.isEmpty() || state.equals(order.getString("state"))) {
                list.add(order);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("orderTime")).reversed());
        int from = (int) Math.min(Math.max(r.getLong("startidx"), 0), list.size());
        int size = r.get("pagesz").isEmpty() ? 20 : (int) r.getLong("pagesz");
        List<JSONObject> page = list.subList(from, Math.min(list.size(), from + Math.max(size, 0)));
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true)
                .fluentPut("total", list.size()).fluentPut("data", new ArrayList<>(page)));
    }

    // ---- helpers ----

    private static JSONObject findStore(String code) {
        for (JSONObject store : stores()) {
            if (store.getString("store_code").equals(code)) {
                return store;
            }
        }
        return null;
    }

    /** Adds "distance" (meters from the request's lat/lng, 0 without them) and sorts nearest first. */
    private static List<JSONObject> withDistance(List<JSONObject> stores, BackendServer.Request r) {
        boolean located = !r.get("lat").isEmpty() && !r.get("lng").isEmpty();
        for (JSONObject store : stores) {
            int meters = 0;
            if (located) {
                try {
                    meters = (int) Math.round(distance(Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")),
                            store.getDoubleValue("latitude"), store.getDoubleValue("longitude")));
                } catch (NumberFormatException e) {
                    meters = 0;
                }
            }
            store.put("distance", meters);
        }
        stores.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
        return stores;
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(dataDir, path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend data missing: " + path, e);
        }
    }
}
