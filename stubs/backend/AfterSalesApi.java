// Stand-in for the after-sales service (appaftersales/Aftersales*) and the logistics-company dictionary
// (base/bmc/o/sys/dict/get.do?code=WLGS), which can't be had. After-sales records are real state kept here per
// uid, tied to the user's deals: a deal's goods come from {@link #orders} (by default the seeded deals of
// data/aftersales/orders.json with the goods of data/products.json and the stores of data/home/stores.json; an
// order stand-in can plug in its own). Returned counts are checked against what is already in after-sales,
// the amount is recomputed from the goods' prices, pictures must have been uploaded (UserApi's upload), and
// states move only along the after-sales flow (see moveTo; review steps beyond the app are for tests).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps after-sales records in memory, keyed by id in creation order, and moves them through the
 * fixed NEXT state table; moveTo is the only path that changes a record's state. The app's flow is
 * selectItems, then confirm, then create. Confirm and create both run chosen, so the returnable
 * counts are checked again at creation against inAfterSales, which leaves out rejected, failed and
 * cancelled records. Every /appaftersales route first checks login and answers 1024 otherwise. The
 * JSON data files are read and parsed again on each call from dataDir, which register sets from
 * the backend.dir property or the hosts file's folder.
 */
public class AfterSalesApi {

    public static final int WAIT_REVIEW = 1, REJECTED = 2, WAIT_RETURN = 3, RETURNING = 4, RETURN_FAILED = 5,
            WAIT_REFUND = 6, DONE = 7, CANCELLED = 8;
    /** After-sales types: refund only, return goods and refund. */
    public static final int TYPE_REFUND = 1, TYPE_RETURN = 2;
    public static final int MAX_PICTURES = 3;
    /** Detail commands: cancel the request, enter the return waybill. */
    public static final int CMD_CANCEL = 204, CMD_EXPRESS = 205;
    private static final String[] STATE_TEXT = {"", "待审核", "审核未通过", "待退货", "退货中", "退货失败", "待退款", "已完成", "已取消"};
    /** state -> states it may move to. */
    private static final int[][] NEXT = {{}, {REJECTED, WAIT_RETURN, WAIT_REFUND, CANCELLED}, {}, {RETURNING, CANCELLED},
            {RETURN_FAILED, WAIT_REFUND}, {}, {DONE}, {}, {}};

    /** A user's deal: {dealCode, storeName, storeLogo, storeAddr, storePhone, items: [{tradeId, itemTitle,
     * itemPicture, itemType, price (fen), num}]}, or null when the user has no such deal. */
    public interface Orders {
        JSONObject order(String uid, String dealCode);
    }

    public static class Record {
        public long id, amount, createTime, expressCompanyId;
        public int type, state, reason;
        public String uid, dealCode, remarks, expressId = "", expressCompanyName = "";
        public JSONObject order;
        public final Map<Long, Long> nums = new LinkedHashMap<>();
        public final List<String> pictures = new ArrayList<>();
        /** Newest first. */
        public final List<JSONObject> history = new ArrayList<>();
    }

    public static Orders orders = AfterSalesApi::seededOrder;
    private static final Map<Long, Record> RECORDS = new LinkedHashMap<>();
    private static long nextId = 90001;
    private static File dataDir;

    static void register(BackendServer s) {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        dataDir = new File(System.getProperty("backend.dir",
                hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"), "data");
        s.route("/appaftersales/AftersalesSelectItems", r -> login(s, r) ? selectItems(r) : relogin())
                .route("/appaftersales/AftersalesConfirm", r -> login(s, r) ? confirm(r) : relogin())
                .route("/appaftersales/AftersalesCreate", r -> login(s, r) ? create(r) : relogin())
                .route("/appaftersales/AftersalesGetList", r -> login(s, r) ? list(r) : relogin())
                .route("/appaftersales/AftersalesGetDetail", r -> login(s, r) ? detail(r) : relogin())
                .route("/appaftersales/AftersalesCancel", r -> login(s, r) ? cancel(r) : relogin())
                .route("/appaftersales/AftersalesUploadExpressId", r -> login(s, r) ? express(r) : relogin())
                .route("/base/bmc/o/sys/dict/get.do", r -> dictionary(r));
    }

    // ---- state, for handlers and tests ----

    public static synchronized List<Record> records(String uid) {
        List<Record> list = new ArrayList<>();
        for (Record rec : RECORDS.values()) {
            if (rec.uid.equals(uid)) {
                list.add(0, rec);
            }
        }
        return list;
    }

    public static synchronized Record record(long id) {
        return RECORDS.get(id);
    }

    /** Moves a record along the flow (e.g. a review: 1 -> 3 or 6, or 2), noting it; false if not allowed. */
    public static synchronized boolean moveTo(long id, int state, String remark) {
        Record rec = RECORDS.get(id);
        if (rec == null || Arrays.stream(NEXT[rec.state]).noneMatch(n -> n == state)) {
            return false;
        }
        rec.state = state;
        note(rec, remark);
        return true;
    }

    public static synchronized void reset() {
        RECORDS.clear();
    }

    /** How many of a deal line the user already has in after-sales (rejected, failed and cancelled ones don't count). */
    public static synchronized long inAfterSales(String uid, String dealCode, long tradeId) {
        long n = 0;
        for (Record rec : RECORDS.values()) {
            if (rec.uid.equals(uid) && rec.dealCode.equals(dealCode) && rec.state != REJECTED
                    && rec.state != RETURN_FAILED && rec.state != CANCELLED && rec.nums.containsKey(tradeId)) {
                n += rec.nums.get(tradeId);
            }
        }
        return n;
    }

    // ---- handlers ----

    private static synchronized Object selectItems(BackendServer.Request r) {
        JSONObject order = orders.order(r.get("uid"), params(r).getString("dealCode"));
        if (order == null) {
            return BackendServer.errno(2001, "订单不存在");
        }
        JSONArray items = new JSONArray();
        for (Object o : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            long max = item.getLongValue("num") - inAfterSales(r.get("uid"), order.getString("dealCode"), item.getLongValue("tradeId"));
            if (max > 0) {
                items.add(item(item, 0).fluentPut("itemMaxRefundNum", max));
            }
        }
        if (items.isEmpty()) {
            return BackendServer.errno(2002, "该订单暂无可申请售后的商品");
        }
        JSONArray commands = new JSONArray();
        commands.add(new JSONObject(true).fluentPut("value", TYPE_REFUND).fluentPut("context", "仅退款（无需退货）")
                .fluentPut("tip", "没收到货，或与商家协商同意不用退货只退款"));
        commands.add(new JSONObject(true).fluentPut("value", TYPE_RETURN).fluentPut("context", "退货退款")
                .fluentPut("tip", "已收到货，需要退还收到的货物"));
        return ok(new JSONObject(true).fluentPut("dealCode", order.getString("dealCode"))
                .fluentPut("storeName", order.getString("storeName")).fluentPut("storeLogo", order.getString("storeLogo"))
                .fluentPut("itemList", items).fluentPut("commandList", commands));
    }

    private static synchronized Object confirm(BackendServer.Request r) {
        JSONObject p = params(r);
        JSONObject order = orders.order(r.get("uid"), p.getString("dealCode"));
        Map<Long, Long> nums = new LinkedHashMap<>();
        String error = chosen(r.get("uid"), order, p.getJSONArray("itemList"), nums);
        if (error != null) {
            return BackendServer.errno(2003, error);
        }
        return ok(new JSONObject(true).fluentPut("dealCode", order.getString("dealCode"))
                .fluentPut("aftersalesAmount", amount(order, nums)).fluentPut("aftersalesReasonList", reasons()));
    }

    private static synchronized Object create(BackendServer.Request r) {
        JSONObject p = params(r);
        String uid = r.get("uid");
        JSONObject order = orders.order(uid, p.getString("dealCode"));
        Map<Long, Long> nums = new LinkedHashMap<>();
        String error = chosen(uid, order, p.getJSONArray("itemList"), nums);
        if (error != null) {
            return BackendServer.errno(2003, error);
        }
        int type = p.getIntValue("aftersalesType");
        if (type != TYPE_REFUND && type != TYPE_RETURN) {
            return BackendServer.errno(2004, "请选择售后类型");
        }
        int reason = p.getIntValue("refundReason");
        if (reasons().stream().noneMatch(o -> ((JSONObject) o).getIntValue("value") == reason)) {
            return BackendServer.errno(2005, "请选择退款原因");
        }
        long amount = amount(order, nums);
        if (p.getLongValue("aftersalesAmount") != amount) {
            return BackendServer.errno(2006, "退款金额有误");
        }
        List<String> pictures = p.getJSONArray("pictureList") == null ? new ArrayList<>()
                : p.getJSONArray("pictureList").toJavaList(String.class);
        if (pictures.size() > MAX_PICTURES) {
            return BackendServer.errno(2007, "最多上传" + MAX_PICTURES + "张图片");
        }
        if (!UserApi.uploads().keySet().containsAll(pictures)) {
            return BackendServer.errno(2008, "图片未上传");
        }
        Record rec = new Record();
        rec.id = nextId++;
        rec.uid = uid;
        rec.dealCode = order.getString("dealCode");
        rec.order = order;
        rec.type = type;
        rec.reason = reason;
        rec.amount = amount;
        rec.remarks = p.getString("remarks") == null ? "" : p.getString("remarks");
        rec.nums.putAll(nums);
        rec.pictures.addAll(pictures);
        rec.state = WAIT_REVIEW;
        rec.createTime = System.currentTimeMillis();
        RECORDS.put(rec.id, rec);
        note(rec, "您的售后申请已提交，等待商家审核");
        return ok(new JSONObject(true).fluentPut("brefundId", rec.id).fluentPut("createTime", time(rec.createTime))
                .fluentPut("aftersalesType", rec.type).fluentPut("aftersalesState", rec.state));
    }

    /** refundState 100: in progress, 101: finished; pageIndex is the number of records to skip. */
    private static synchronized Object list(BackendServer.Request r) {
        JSONObject p = params(r);
        boolean finished = p.getIntValue("refundState") == 101;
        int skip = Math.max(0, p.getIntValue("pageIndex"));
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
        JSONArray rows = new JSONArray();
        int seen = 0;
        for (Record rec : records(r.get("uid"))) {
            boolean end = rec.state == REJECTED || rec.state == RETURN_FAILED || rec.state == DONE || rec.state == CANCELLED;
            if (end == finished && seen++ >= skip && rows.size() < size) {
                rows.add(new JSONObject(true).fluentPut("dealCode", rec.dealCode).fluentPut("storeName", rec.order.getString("storeName"))
                        .fluentPut("storeLogo", rec.order.getString("storeLogo")).fluentPut("brefundId", rec.id)
                        .fluentPut("aftersalesType", rec.type).fluentPut("aftersalesAmount", rec.amount)
                        .fluentPut("refundState", rec.state).fluentPut("typeAndStateDesc",
                                (rec.type == TYPE_REFUND ? "仅退款" : "退货退款") + "  " + STATE_TEXT[rec.state])
                        .fluentPut("itemList", items(rec)));
            }
        }
        return ok(new JSONObject(true).fluentPut("refundList", rows));
    }

    private static synchronized Object detail(BackendServer.Request r) {
        Record rec = own(r);
        if (rec == null) {
            return BackendServer.errno(2009, "售后单不存在");
        }
        boolean address = rec.type == TYPE_RETURN && rec.state >= WAIT_RETURN && rec.state <= DONE;
        JSONArray commands = new JSONArray();
        if (rec.state == WAIT_REVIEW || rec.state == WAIT_RETURN) {
            commands.add(new JSONObject(true).fluentPut("type", CMD_CANCEL).fluentPut("text", "撤销申请"));
        }
        if (rec.state == WAIT_RETURN) {
            commands.add(new JSONObject(true).fluentPut("type", CMD_EXPRESS).fluentPut("text", "填写运单"));
        }
        return ok(new JSONObject(true).fluentPut("brefundId", rec.id).fluentPut("aftersalesType", rec.type)
                .fluentPut("aftersalesApplyAmount", rec.amount).fluentPut("aftersalesAmount", rec.amount)
                .fluentPut("refundRoute", 1).fluentPut("refundState", rec.state)
                .fluentPut("expressCompanyId", rec.expressCompanyId).fluentPut("expressCompanyName", rec.expressCompanyName)
                .fluentPut("expressId", rec.expressId)
                .fluentPut("refundRecvName", address ? rec.order.getString("storeName") : "")
                .fluentPut("refundRecvAddr", address ? rec.order.getString("storeAddr") : "")
                .fluentPut("refundRecvPhone", address ? rec.order.getString("storePhone") : "")
                .fluentPut("dealCode", rec.dealCode).fluentPut("storeName", rec.order.getString("storeName"))
                .fluentPut("storeLogo", rec.order.getString("storeLogo")).fluentPut("recordList", rec.history)
                .fluentPut("commandList", commands).fluentPut("itemList", items(rec)));
    }

    private static synchronized Object cancel(BackendServer.Request r) {
        Record rec = own(r);
        if (rec == null) {
            return BackendServer.errno(2009, "售后单不存在");
        }
        return moveTo(rec.id, CANCELLED, "您已撤销售后申请") ? ok(null) : BackendServer.errno(2010, "当前状态不能撤销");
    }

    private static synchronized Object express(BackendServer.Request r) {
        Record rec = own(r);
        if (rec == null) {
            return BackendServer.errno(2009, "售后单不存在");
        }
        JSONObject p = params(r);
        JSONObject company = null;
        for (Object o : companies().getJSONArray("values")) {
            if (((JSONObject) o).getLongValue("content") == p.getLongValue("expressCompanyId")) {
                company = (JSONObject) o;
            }
        }
        if (company == null || p.getString("expressId") == null || p.getString("expressId").trim().isEmpty()) {
            return BackendServer.errno(2011, "请填写物流公司和单号");
        }
        if (rec.type != TYPE_RETURN || rec.state != WAIT_RETURN) {
            return BackendServer.errno(2010, "当前状态不能填写运单");
        }
        rec.expressCompanyId = p.getLongValue("expressCompanyId");
        rec.expressCompanyName = company.getString("name");
        rec.expressId = p.getString("expressId").trim();
        moveTo(rec.id, RETURNING, rec.expressCompanyName + " " + rec.expressId);
        return ok(null);
    }

    private static Object dictionary(BackendServer.Request r) {
        if (!"WLGS".equals(r.get("code"))) {
            return BackendServer.errno(404, "字典不存在");
        }
        return BackendServer.errno(0, "").fluentPut("content", new JSONObject(true).fluentPut("result", companies()));
    }

    // ---- helpers ----

    private static boolean login(BackendServer s, BackendServer.Request r) {
        return s.isLogin(r);
    }

    private static Object relogin() {
        return BackendServer.errno(1024, "登录已失效，请重新登录");
    }

    private static JSONObject ok(Object data) {
        return BackendServer.errno(0, "").fluentPut("data", data);
    }

    private static JSONObject params(BackendServer.Request r) {
        JSONObject p = r.get("params").isEmpty() ? null : JSON.parseObject(r.get("params"));
        return p == null ? new JSONObject() : p;
    }

    private static Record own(BackendServer.Request r) {
        Record rec = RECORDS.get(params(r).getLongValue("brefundId"));
        return rec != null && rec.uid.equals(r.get("uid")) ? rec : null;
    }

    /** Checks the chosen lines (each of the deal, 1..what is still returnable) into nums; the error text or null. */
    private static String chosen(String uid, JSONObject order, JSONArray lines, Map<Long, Long> nums) {
        if (order == null) {
            return "订单不存在";
        }
        if (lines == null || lines.isEmpty()) {
            return "请选择商品";
        }
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject item = line(order, line.getLongValue("tradeId"));
            long num = line.getLongValue("itemRefundNum");
            if (item == null || nums.containsKey(line.getLongValue("tradeId"))) {
                return "商品不存在";
            }
            if (num < 1 || num > item.getLongValue("num") - inAfterSales(uid, order.getString("dealCode"), item.getLongValue("tradeId"))) {
                return item.getString("itemTitle") + "超出可退数量";
            }
            nums.put(line.getLongValue("tradeId"), num);
        }
        return null;
    }

    private static JSONObject line(JSONObject order, long tradeId) {
        for (Object o : order.getJSONArray("items")) {
            if (((JSONObject) o).getLongValue("tradeId") == tradeId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static long amount(JSONObject order, Map<Long, Long> nums) {
        long sum = 0;
        for (Map.Entry<Long, Long> e : nums.entrySet()) {
            sum += line(order, e.getKey()).getLongValue("price") * e.getValue();
        }
        return sum;
    }

    private static JSONObject item(JSONObject item, long refundNum) {
        return new JSONObject(true).fluentPut("tradeId", item.getLongValue("tradeId"))
                .fluentPut("itemTitle", item.getString("itemTitle")).fluentPut("itemPicture", item.getString("itemPicture"))
                .fluentPut("itemType", item.getIntValue("itemType")).fluentPut("itemRefundNum", refundNum);
    }

    private static JSONArray items(Record rec) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> e : rec.nums.entrySet()) {
            list.add(item(line(rec.order, e.getKey()), e.getValue()));
        }
        return list;
    }

    private static void note(Record rec, String remark) {
        long now = System.currentTimeMillis();
        rec.history.add(0, new JSONObject(true).fluentPut("recordTime", now).fluentPut("recordTimeDesc", time(now))
                .fluentPut("recordState", String.valueOf(rec.state)).fluentPut("recordStateDesc", STATE_TEXT[rec.state])
                .fluentPut("remark", remark));
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(t));
    }

    private static JSONArray reasons() {
        return JSON.parseArray(read("aftersales/reasons.json"));
    }

    private static JSONObject companies() {
        return JSON.parseObject(read("aftersales/logistics.json"));
    }

    /** The seeded deals (any user has them), with goods from products.json and the store from stores.json. */
    public static JSONObject seededOrder(String uid, String dealCode) {
        for (Object o : JSON.parseArray(read("aftersales/orders.json"))) {
            JSONObject deal = (JSONObject) o;
            if (!deal.getString("dealCode").equals(dealCode)) {
                continue;
            }
            JSONObject order = new JSONObject(true).fluentPut("dealCode", dealCode);
            for (Object s : JSON.parseArray(read("home/stores.json"))) {
                JSONObject store = (JSONObject) s;
                if (store.getLongValue("store_id") == deal.getLongValue("storeId")) {
                    order.fluentPut("storeName", store.getString("store_name")).fluentPut("storeLogo", store.getString("photo"))
                            .fluentPut("storePhone", store.getString("contact_phone_01"))
                            .fluentPut("storeAddr", store.getString("address_city") + store.getString("address_district")
                                    + store.getString("address_street"));
                }
            }
            JSONArray items = new JSONArray();
            for (Object i : deal.getJSONArray("items")) {
                JSONObject line = (JSONObject) i;
                for (Object g : JSON.parseObject(read("products.json")).getJSONArray("products")) {
                    JSONObject goods = (JSONObject) g;
                    if (goods.getLongValue("skuId") == line.getLongValue("skuId")) {
                        items.add(new JSONObject(true).fluentPut("tradeId", line.getLongValue("tradeId"))
                                .fluentPut("itemTitle", goods.getString("title")).fluentPut("itemPicture", goods.getString("pic"))
                                .fluentPut("itemType", 0).fluentPut("price", goods.getLongValue("price"))
                                .fluentPut("num", line.getLongValue("num")));
                    }
                }
            }
            return order.fluentPut("items", items);
        }
        return null;
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(dataDir, path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend data missing: " + path, e);
        }
    }
}
