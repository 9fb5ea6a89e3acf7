// Stand-in for the app's receive-address service (recvaddrsvc/*), the delivery-range service
// (retailclient/api/distance/getDists.do), the store-by-location lookup (activity/storeO2O/queryStoreListByAddr.do)
// and the AMap web services the map SDK calls (dualstack-arestapi.amap.com v3/geocode/regeo, geo and the POI search
// v3/place/around, text), which can't be had; geocoding and POI search answer from the communities in DISTS. Addresses are kept per uid (sessions checked: errno/code 1024 otherwise). The stores
// are HomeApi's (data/home/stores.json); the communities are a small fixed set (DISTS). A point is served by its
// nearest store when it lies in the store's delivery area (its link: a circle or a polygon), as the app's store list reckons it.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the receive-address, delivery-range, store-lookup and map web-service routes from memory,
 * with per-uid address lists, the fixed DISTS communities and HomeApi's stores. The address
 * handlers run under the class lock and answer 1024 when BackendServer reports no login. The first
 * address a uid adds becomes the default (property 1). Deleting the default passes it to the first
 * remaining address, and setDefault moves it to the chosen one. Every location answer comes from
 * nearestStore's great-circle search, after which serves tests the store's circle radius or counts
 * polygon edge crossings to decide delivery.
 */
public class AddressApi {

    /** province id, city id, city, area id, area name, address, lat, lng, province, district. */
    static final Object[][] DISTS = {
            {"320000", "320100", "南京市", "320102", "新街口小区", "玄武区中山路1号", 32.0431, 118.7795, "江苏省", "玄武区"},
            {"320000", "320100", "南京市", "320104", "淮海路花园", "秦淮区淮海路20号", 32.0372, 118.7850, "江苏省", "秦淮区"},
            {"320000", "320100", "南京市", "320105", "河西新城", "建邺区江东中路100号", 32.0062, 118.7340, "江苏省", "建邺区"},
            {"310000", "310100", "上海市", "310101", "南京东路公寓", "黄浦区南京东路200号", 31.2350, 121.4780, "上海市", "黄浦区"},
            {"310000", "310100", "上海市", "310104", "徐家汇花园", "徐汇区漕溪北路88号", 31.1962, 121.4380, "上海市", "徐汇区"},
    };

    public static class Address {
        public int addrid, property, addresssource;
        public String name, mobile, region, address, additionaddress, label, pointx, pointy;
    }

    private static final Map<String, List<Address>> ADDRESSES = new LinkedHashMap<>();
    private static int nextId = 1;

    static void register(BackendServer s) {
        s.route("/recvaddr/recvaddrsvc/GetReceiveAddressList", r -> list(s, r))
                .route("/recvaddr/recvaddrsvc/GetReceiveAddress", r -> detail(s, r))
                .route("/recvaddr/recvaddrsvc/AddReceiveAddress", r -> save(s, r, true))
                .route("/recvaddr/recvaddrsvc/ModifyReceiveAddress", r -> save(s, r, false))
                .route("/recvaddr/recvaddrsvc/DeleteReceiveAddress", r -> delete(s, r))
                .route("/recvaddr/recvaddrsvc/ModifyDefaultReceiveAddress", r -> setDefault(s, r))
                .route("/client/retailclient/api/distance/getDists.do", AddressApi::dists)
                .route("/base/activity/storeO2O/queryStoreListByAddr.do", AddressApi::storesByAddr)
                .route("dualstack-arestapi.amap.com/v3/geocode/regeo", AddressApi::regeo)
                .route("dualstack-arestapi.amap.com/v3/geocode/geo", AddressApi::geo)
                .route("dualstack-arestapi.amap.com/v3/place/around", AddressApi::pois)
                .route("dualstack-arestapi.amap.com/v3/place/text", AddressApi::pois);
    }

    public static synchronized void reset() {
        ADDRESSES.clear();
    }

    /** The uid's addresses, in the order added (a copy). */
    public static synchronized List<Address> addresses(String uid) {
        return new ArrayList<>(mine(uid));
    }

    private static List<Address> mine(String uid) {
        return ADDRESSES.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Address find(String uid, int addrid) {
        for (Address a : mine(uid)) {
            if (a.addrid == addrid) {
                return a;
            }
        }
        return null;
    }

    private static synchronized Object list(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return new JSONObject(true).fluentPut("code", "1024").fluentPut("msg", "登录已失效，请重新登录");
        }
        JSONArray result = new JSONArray();
        for (Address a : mine(r.get("uid"))) {
            result.add(json(a));
        }
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "")
                .fluentPut("content", new JSONObject(true).fluentPut("result", result));
    }

    private static synchronized Object detail(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Address a = find(r.get("uid"), (int) r.getLong("addrid"));
        return a == null ? BackendServer.errno(2001, "地址不存在") : BackendServer.errno(0, "").fluentPut("data", json(a));
    }

    private static synchronized Object save(BackendServer s, BackendServer.Request r, boolean add) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        if (r.get("name").trim().isEmpty()) {
            return BackendServer.errno(2002, "请填写收货人");
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            return BackendServer.errno(2003, "手机号格式不正确");
        }
        if (r.get("address").isEmpty() || r.get("region").isEmpty()) {
            return BackendServer.errno(2004, "请选择收货地址");
        }
        List<Address> list = mine(r.get("uid"));
        Address a = add ? new Address() : find(r.get("uid"), (int) r.getLong("addrid"));
        if (a == null) {
            return BackendServer.errno(2001, "地址不存在");
        }
        a.name = r.get("name");
        a.mobile = r.get("mobile");
        a.region = r.get("region");
        a.address = r.get("address");
        a.additionaddress = r.get("additionaddress");
        a.label = r.get("label");
        a.pointx = r.get("pointx");
        a.pointy = r.get("pointy");
        a.addresssource = (int) r.getLong("addresssource");
        if (add) {
            a.addrid = nextId++;
            a.property = list.isEmpty() ? 1 : 0;
            list.add(a);
        }
        return BackendServer.errno(0, add ? "添加成功" : "修改成功").fluentPut("data", String.valueOf(a.addrid));
    }

    private static synchronized Object delete(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        List<Address> list = mine(r.get("uid"));
        Address a = find(r.get("uid"), (int) r.getLong("addrid"));
        if (a == null) {
            return BackendServer.errno(2001, "地址不存在");
        }
        list.remove(a);
        if (a.property == 1 && !list.isEmpty()) {
            list.get(0).property = 1;
        }
        return BackendServer.errno(0, "删除成功");
    }

    private static synchronized Object setDefault(BackendServer s, BackendServer.Request r) {
        if (!s.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Address a = find(r.get("uid"), (int) r.getLong("addrid"));
        if (a == null) {
            return BackendServer.errno(2001, "地址不存在");
        }
        for (Address other : mine(r.get("uid"))) {
            other.property = other == a ? 1 : 0;
        }
        return BackendServer.errno(0, "设置默认地址成功");
    }

    /** Communities within 5 km of lat/lng, nearest first, each with the store delivering there. */
    private static Object dists(BackendServer.Request r) {
        double lat = parse(r.get("lat")), lng = parse(r.get("lng"));
        List<Object[]> near = new ArrayList<>();
        for (Object[] d : DISTS) {
            if (distance(lat, lng, (double) d[6], (double) d[7]) <= 5000) {
                near.add(d);
            }
        }
        near.sort((a, b) -> Double.compare(distance(lat, lng, (double) a[6], (double) a[7]),
                distance(lat, lng, (double) b[6], (double) b[7])));
        JSONArray result = new JSONArray();
        for (Object[] d : near) {
            JSONObject store = nearestStore((double) d[6], (double) d[7]);
            boolean serves = store != null && serves(store, (double) d[6], (double) d[7]);
            result.add(new JSONObject(true).fluentPut("provinceId", d[0]).fluentPut("cityId", d[1])
                    .fluentPut("cityName", d[2]).fluentPut("areaId", d[3]).fluentPut("areaName", d[4])
                    .fluentPut("areaAddress", d[5]).fluentPut("latitude", String.valueOf(d[6]))
                    .fluentPut("longitude", String.valueOf(d[7])).fluentPut("deptName", serves ? store.getString("store_name") : ""));
        }
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "")
                .fluentPut("content", new JSONObject(true).fluentPut("result", result));
    }

    /** The store nearest to lat/lng, with deliveryFlag telling whether the point is in its range. */
    private static Object storesByAddr(BackendServer.Request r) {
        double lat = parse(r.get("lat")), lng = parse(r.get("lng"));
        JSONObject store = nearestStore(lat, lng);
        JSONArray data = new JSONArray();
        if (store != null) {
            store.put("distance", (int) distance(lat, lng, store.getDoubleValue("latitude"), store.getDoubleValue("longitude")));
            store.put("deliveryFlag", serves(store, lat, lng));
            data.add(store);
        }
        return new JSONObject(true).fluentPut("code", "1001").fluentPut("message", "").fluentPut("data", data);
    }

    /** AMap reverse geocoding of location "lng,lat": the district of the nearest community. */
    private static Object regeo(BackendServer.Request r) {
        // Unlike the AMap regeo service, which resolves the given point to its own address and
        // rejects a request without a valid key or location, this handler ignores the key. It
        // always answers with whichever DISTS community is nearest, however far away the point is,
        // and an unparsable location counts as 0,0. It also leaves district, township and street
        // empty and puts the community's area id in adcode.
        String[] at = r.get("location").split(",");
        double lng = parse(at[0]), lat = parse(at.length > 1 ? at[1] : "");
        Object[] near = DISTS[0];
        for (Object[] d : DISTS) {
            if (distance(lat, lng, (double) d[6], (double) d[7]) < distance(lat, lng, (double) near[6], (double) near[7])) {
                near = d;
            }
        }
        JSONObject none = new JSONObject(true).fluentPut("name", new JSONArray()).fluentPut("type", new JSONArray());
        JSONObject component = new JSONObject(true).fluentPut("country", "中国").fluentPut("province", near[8])
                .fluentPut("city", near[2]).fluentPut("citycode", "").fluentPut("district", "").fluentPut("adcode", near[3])
                .fluentPut("township", "").fluentPut("towncode", "").fluentPut("neighborhood", none).fluentPut("building", none)
                .fluentPut("streetNumber", new JSONObject(true).fluentPut("street", "").fluentPut("number", ""))
                .fluentPut("businessAreas", new JSONArray());
        return amapOk().fluentPut("regeocode", new JSONObject(true).fluentPut("formatted_address", "" + near[8] + near[2] + near[5])
                .fluentPut("addressComponent", component).fluentPut("pois", new JSONArray()).fluentPut("roads", new JSONArray())
                .fluentPut("roadinters", new JSONArray()).fluentPut("aois", new JSONArray()));
    }

    /** AMap geocoding of a city name (address): the position of the city's first community. */
    private static Object geo(BackendServer.Request r) {
        // Unlike AMap geocoding, which parses any structured address, this handler matches only an
        // exact city name in address or a city id in city. It answers with at most one result,
        // that city's first community, and otherwise with count "0".
        JSONArray geocodes = new JSONArray();
        for (Object[] d : DISTS) {
            if (geocodes.isEmpty() && (d[2].equals(r.get("address")) || d[1].equals(r.get("city")))) {
                geocodes.add(new JSONObject(true).fluentPut("formatted_address", "" + d[8] + d[2]).fluentPut("country", "中国")
                        .fluentPut("province", d[8]).fluentPut("city", d[2]).fluentPut("citycode", "").fluentPut("district", "")
                        .fluentPut("adcode", d[1]).fluentPut("location", d[7] + "," + d[6]).fluentPut("level", "市"));
            }
        }
        return amapOk().fluentPut("count", String.valueOf(geocodes.size())).fluentPut("geocodes", geocodes);
    }

    /** AMap POI search: communities whose name or address holds keywords, in city, within radius of location. */
    private static Object pois(BackendServer.Request r) {
        // Unlike AMap POI search, which searches real places and pages its results by offset and
        // page, this handler searches only the five DISTS communities by keyword, city and radius
        // and returns every match on one page. The results are sorted by distance only when a
        // location is given.
        String[] at = r.get("location").split(",");
        boolean around = at.length > 1;
        double lng = parse(at[0]), lat = around ? parse(at[1]) : 0, radius = r.getLong("radius") > 0 ? r.getLong("radius") : 3000;
        String city = r.get("city"), keywords = r.get("keywords");
        List<Object[]> found = new ArrayList<>();
        for (Object[] d : DISTS) {
            if ((keywords.isEmpty() || ("" + d[4] + d[5]).contains(keywords))
                    && (city.isEmpty() || city.equals(d[2]) || city.equals(d[1]))
                    && (!around || distance(lat, lng, (double) d[6], (double) d[7]) <= radius)) {
                found.add(d);
            }
        }
        if (around) {
            found.sort((a, b) -> Double.compare(distance(lat, lng, (double) a[6], (double) a[7]), distance(lat, lng, (double) b[6], (double) b[7])));
        }
        JSONArray pois = new JSONArray();
        for (Object[] d : found) {
            pois.add(new JSONObject(true).fluentPut("id", "B" + d[3] + d[4].hashCode()).fluentPut("name", d[4])
                    .fluentPut("type", "商务住宅;住宅区;住宅小区").fluentPut("typecode", "120302").fluentPut("address", d[5])
                    .fluentPut("location", d[7] + "," + d[6]).fluentPut("distance", around ? String.valueOf((int) distance(lat, lng, (double) d[6], (double) d[7])) : "")
                    .fluentPut("pname", d[8]).fluentPut("cityname", d[2]).fluentPut("adname", "").fluentPut("pcode", d[0])
                    .fluentPut("citycode", "").fluentPut("adcode", d[3]));
        }
        return amapOk().fluentPut("count", String.valueOf(pois.size())).fluentPut("pois", pois)
                .fluentPut("suggestion", new JSONObject(true).fluentPut("keywords", new JSONArray()).fluentPut("cities", new JSONArray()));
    }

    /**
     * Unlike AMap, which reports failures with status "0" and an error infocode, every map route
     * here returns status "1" and infocode "10000", including for bad input and empty results.
     */
    private static JSONObject amapOk() {
        return new JSONObject(true).fluentPut("status", "1").fluentPut("info", "OK").fluentPut("infocode", "10000");
    }

    private static JSONObject json(Address a) {
        double lat = parse(a.pointy), lng = parse(a.pointx);
        JSONObject store = nearestStore(lat, lng);
        boolean serves = store != null && serves(store, lat, lng);
        String[] region = names(a.region);
        return new JSONObject(true).fluentPut("addrid", a.addrid).fluentPut("addrtype", 0)
                .fluentPut("property", a.property).fluentPut("deliveryFlag", serves ? 1 : 0)
                .fluentPut("addresssource", a.addresssource).fluentPut("name", a.name).fluentPut("mobile", a.mobile)
                .fluentPut("province", region[0]).fluentPut("city", region[1])
                .fluentPut("district", region[2]).fluentPut("regionid", a.region)
                .fluentPut("address", a.address).fluentPut("additionaddress", a.additionaddress)
                .fluentPut("label", a.label).fluentPut("pointx", a.pointx).fluentPut("pointy", a.pointy)
                .fluentPut("storeData", store == null ? null : new JSONObject(true).fluentPut("store_code", store.getString("store_code"))
                        .fluentPut("store_id", store.getString("store_id")).fluentPut("store_name", store.getString("store_name"))
                        .fluentPut("city", store.getString("city")).fluentPut("entity", store.getString("entity"))
                        .fluentPut("address_street", store.getString("address_street")).fluentPut("photo", store.getString("photo")));
    }

    /** The province, city and district names of region "province id_city id_area id" (the codes of DISTS). */
    private static String[] names(String region) {
        for (Object[] d : DISTS) {
            if (region.equals(d[0] + "_" + d[1] + "_" + d[3])) {
                return new String[]{(String) d[8], (String) d[2], (String) d[9]};
            }
        }
        return new String[]{"", "", ""};
    }

    /** Whether lat/lng lies in the store's delivery area: within its link's radius of its point, or inside its polygon. */
    static boolean serves(JSONObject store, double lat, double lng) {
        JSONObject link = store.getJSONObject("link");
        if (!"polygon".equals(link.getString("type"))) {
            JSONObject p = link.getJSONObject("point");
            return distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng")) <= link.getDoubleValue("radius");
        }
        boolean in = false;
        JSONArray points = link.getJSONArray("points");
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            JSONObject a = points.getJSONObject(i), b = points.getJSONObject(j);
            double aLat = a.getDoubleValue("lat"), aLng = a.getDoubleValue("lng"), bLat = b.getDoubleValue("lat"), bLng = b.getDoubleValue("lng");
            if ((aLat > lat) != (bLat > lat) && lng < aLng + (bLng - aLng) * (lat - aLat) / (bLat - aLat)) {
                in = !in;
            }
        }
        return in;
    }

    static JSONObject nearestStore(double lat, double lng) {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JSONObject s : HomeApi.stores()) {
            double d = distance(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude"));
            if (d < bestDistance) {
                bestDistance = d;
                best = s;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
