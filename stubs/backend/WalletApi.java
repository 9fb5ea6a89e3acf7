// Stand-in for the shop's wallet server (/wallet/...: wallet summary, balance, red packets, transactions, top-up,
// scan pay) and the member summary (/client/retailclient/api/memberExtr/getMemberMerge.do), which can't be had.
// Each uid has a wallet: the cash balance is CashierApi's account balance (so the cashier and the wallet see the
// same money), the pay password is the one set through UserApi, red packets and transactions start from
// data/wallet/wallet.json. A top-up is an unpaid cashier order: the money arrives only when the cashier reports it
// paid (a test calls setRechargePaid or CashierApi.setPaid). A pay code is taken by a simulated till only when a test
// or the run harness calls scanPayCode. Wallet envelope: code "1" done, "8000" wallet not opened, "8001" log in again.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WalletApi {

    private static final long DAY = 24 * 3600 * 1000L;

    public static class RedPacket {
        public String activityName, status;
        public int amount, balance;
        public long expire;
    }

    public static class Transaction {
        public String orderNo, operateType, sourceNo, shopName, status = "成功";
        public int amount;
        public long time;
    }

    public static class Recharge {
        public String rechargeNo, uid, activityId;
        public int fen, giftFen;
        public boolean credited;
    }

    /** One pay code. state: 1994 waiting, 1998 scanned and settling, 1997 password needed, 1996 paid. */
    public static class PayCode {
        public String code, uid, state = "1994", shopName, orderNo, paymentTime;
        public int amount;
    }

    public static class Wallet {
        public boolean scanPay;
        public int passwordFailures;
        /** Pages of transactions asked for (queryWalletTransaction.do), answered or not. */
        public int transactionQueries;
        public final List<RedPacket> redPackets = new ArrayList<>();
        public final List<Transaction> transactions = new ArrayList<>();
        public final Map<String, Integer> activityUses = new HashMap<>();
    }

    private static final Map<String, Wallet> wallets = new HashMap<>();
    private static final Map<String, Recharge> recharges = new HashMap<>();
    private static final Map<String, PayCode> payCodes = new HashMap<>();
    private static int seq = 1000;
    private static JSONObject config;
    private static BackendServer server;

    public static void register(BackendServer s) {
        server = s;
        s.route("/wallet/init/walletInit.do", r -> opened(r, WalletApi::walletInit))
                .route("/wallet/account/queryWalletBalance.do", r -> opened(r, WalletApi::balance))
                .route("/wallet/account/queryBonuses.do", r -> opened(r, WalletApi::bonuses))
                .route("/wallet/account/queryWalletTransaction.do", r -> opened(r, WalletApi::transactions))
                .route("/wallet/account/queryTransactionDetailV1.do", r -> opened(r, WalletApi::transactionDetail))
                .route("/wallet/recharge/getRechargeActivity.do", r -> opened(r, WalletApi::rechargeActivity))
                .route("/wallet/recharge/addRecharge.do", r -> opened(r, WalletApi::addRecharge))
                .route("/wallet/scanpay/initPayCode.do", r -> opened(r, WalletApi::initPayCode))
                .route("/wallet/scanpay/enableScanPay.do", r -> opened(r, WalletApi::enableScanPay))
                .route("/wallet/scanpay/disableScanPay.do", r -> opened(r, WalletApi::disableScanPay))
                .route("/wallet/scanpay/validPassword.do", r -> opened(r, WalletApi::validPassword))
                .route("/wallet/scanpay/getPayInfo.do", r -> opened(r, WalletApi::payInfo))
                .route("/wallet/scanpay/getPayInfoByPaycode.do", r -> opened(r, WalletApi::payInfoByPaycode))
                .route("/client/retailclient/api/memberExtr/getMemberMerge.do", WalletApi::memberMerge);
    }

    // ---- state, for tests and the run harness ----

    public static synchronized void reset() {
        wallets.clear();
        recharges.clear();
        payCodes.clear();
    }

    /** The uid's wallet, with the red packets and transactions of data/wallet/wallet.json on first use. */
    public static synchronized Wallet wallet(String uid) {
        Wallet w = wallets.get(uid);
        if (w == null) {
            w = new Wallet();
            long now = System.currentTimeMillis();
            for (Object o : config().getJSONArray("redPackets")) {
                JSONObject j = (JSONObject) o;
                RedPacket p = new RedPacket();
                p.activityName = j.getString("activityName");
                p.amount = j.getIntValue("amount");
                p.balance = j.getIntValue("balance");
                p.status = j.getString("status");
                int days = j.getIntValue("expireDays");
                p.expire = days == 0 ? 0 : now + days * DAY;
                w.redPackets.add(p);
            }
            for (Object o : config().getJSONArray("transactions")) {
                JSONObject j = (JSONObject) o;
                addTransaction(w, j.getString("operateType"), j.getIntValue("amount"), j.getString("shopName"),
                        now - j.getIntValue("daysAgo") * DAY);
            }
            wallets.put(uid, w);
        }
        return w;
    }

    /** The share data (rp/register) of the paid order: the user's newest usable red packet on wallet.json's share page, or null. */
    public static synchronized JSONObject sharePacket(String uid, String orderId) {
        for (RedPacket p : wallet(uid).redPackets) {
            if (usable(p)) {
                JSONObject share = config().getJSONObject("sharePacket");
                return new JSONObject(true).fluentPut("link", share.getString("link") + orderId).fluentPut("token", orderId)
                        .fluentPut("info", new JSONObject(true).fluentPut("cid", orderId).fluentPut("active", true)
                                .fluentPut("title", p.activityName).fluentPut("description", "¥" + yuan(p.balance))
                                .fluentPut("images", share.getJSONArray("images")));
            }
        }
        return null;
    }

    /** Cash balance in fen (the cashier's account balance). */
    public static int balance(String uid) {
        return CashierApi.account(uid).balance;
    }

    /** The pay password the user set (UserApi), or null while the wallet is not opened. */
    public static String payPassword(String uid) {
        UserApi.User u = UserApi.findUserByUid(uid);
        return u == null ? null : u.payPassword;
    }

    /** Opens the uid's wallet with a pay password, as setting it in the app would. */
    public static synchronized void openWallet(String uid, String password) {
        UserApi.findUserByUid(uid).payPassword = password;
    }

    public static synchronized void setScanPay(String uid, boolean enabled) {
        wallet(uid).scanPay = enabled;
    }

    public static synchronized Recharge recharge(String rechargeNo) {
        return recharges.get(rechargeNo);
    }

    /** For tests only: the cashier reports the top-up paid; the money (and any gift) goes into the wallet. */
    public static synchronized void setRechargePaid(String rechargeNo) {
        CashierApi.setPaid(rechargeNo, true);
        Recharge rc = recharges.get(rechargeNo);
        if (rc != null) {
            settle(rc.uid);
        }
    }

    /** The uid's current pay code (the last one handed out), or null. */
    public static synchronized String currentPayCode(String uid) {
        String last = null;
        for (PayCode p : payCodes.values()) {
            if (p.uid.equals(uid) && (last == null || p.code.compareTo(last) > 0)) {
                last = p.code;
            }
        }
        return last;
    }

    public static synchronized PayCode payCode(String code) {
        return payCodes.get(code);
    }

    /**
     * The simulated till scans a waiting pay code for amount fen at shop. Up to the free-password limit the
     * payment settles on the app's next poll (which answers 1998, then 1996); above it the code asks for the pay
     * password (1997) first. Returns false (nothing changes) for an unknown or used code or a short balance.
     */
    public static synchronized boolean scanPayCode(String code, int amount, String shopName) {
        PayCode p = payCodes.get(code);
        if (p == null || !"1994".equals(p.state) || amount <= 0 || balance(p.uid) < amount) {
            return false;
        }
        p.amount = amount;
        p.shopName = shopName;
        p.state = amount > config().getIntValue("freePasswordLimit") ? "1997" : "1998";
        return true;
    }

    // ---- handlers ----

    private static Object walletInit(BackendServer.Request r, String uid) {
        Wallet w = wallet(uid);
        int cash = balance(uid);
        int bonus = 0;
        for (RedPacket p : w.redPackets) {
            if (usable(p)) {
                bonus += p.balance;
            }
        }
        return ok(new JSONObject(true).fluentPut("balance", yuan(cash + bonus))
                .fluentPut("recharge_balance", yuan(cash)).fluentPut("bonus_balance", yuan(bonus)));
    }

    private static Object balance(BackendServer.Request r, String uid) {
        return ok(new JSONObject(true).fluentPut("balance", yuan(balance(uid))));
    }

    /** flag "1": red packets still usable; "0": history (expired, taken back, used). */
    private static Object bonuses(BackendServer.Request r, String uid) {
        boolean current = !"0".equals(r.get("flag"));
        JSONArray list = new JSONArray();
        for (RedPacket p : wallet(uid).redPackets) {
            if (usable(p) == current) {
                String status = !"00".equals(p.status) ? p.status : "01";
                list.add(new JSONObject(true).fluentPut("activityName", p.activityName).fluentPut("amount", yuan(p.amount))
                        .fluentPut("balance", yuan(p.balance)).fluentPut("expireDatetime", p.expire)
                        .fluentPut("status", current ? "00" : status));
            }
        }
        return ok(list);
    }

    /** Newest first, pageSize a page, pageNo from 0; a page past the end answers "1008". */
    private static Object transactions(BackendServer.Request r, String uid) {
        List<Transaction> all = wallet(uid).transactions;
        wallet(uid).transactionQueries++;
        int size = config().getIntValue("pageSize");
        int from = (int) r.getLong("pageNo") * size;
        if (from < 0 || from >= all.size()) {
            return envelope("1008", "暂无更多交易记录");
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            Transaction t = all.get(i);
            list.add(new JSONObject(true).fluentPut("orderNo", t.orderNo).fluentPut("operateType", t.operateType)
                    .fluentPut("operateName", operateName(t.operateType)).fluentPut("orderStatus", t.status)
                    .fluentPut("amount", signed(t)).fluentPut("createDatetime", time(t.time)).fluentPut("sourceNo", t.sourceNo));
        }
        return ok(list);
    }

    private static Object transactionDetail(BackendServer.Request r, String uid) {
        for (Transaction t : wallet(uid).transactions) {
            if (t.orderNo.equals(r.get("orderNo"))) {
                JSONArray rows = new JSONArray();
                rows.add(row("交易类型", operateName(t.operateType)));
                rows.add(row("交易时间", time(t.time)));
                rows.add(row("交易状态", t.status));
                rows.add(row("流水号", t.sourceNo));
                if (t.shopName != null && !t.shopName.isEmpty()) {
                    rows.add(row("门店", t.shopName));
                }
                return ok(new JSONObject(true).fluentPut("operateName", operateName(t.operateType))
                        .fluentPut("amount", signed(t)).fluentPut("orderNo", t.orderNo).fluentPut("showInfo", rows));
            }
        }
        return envelope("0", "交易记录不存在");
    }

    /** The recharge activity of a store (every store has the one of wallet.json; no store, no activity). */
    private static Object rechargeActivity(BackendServer.Request r, String uid) {
        if (r.get("shopId").isEmpty()) {
            return ok(null);
        }
        JSONObject a = config().getJSONObject("activity");
        JSONArray rules = new JSONArray();
        for (Object o : a.getJSONArray("rules")) {
            JSONObject j = (JSONObject) o;
            rules.add(new JSONObject(true).fluentPut("condition", j.getString("condition")).fluentPut("addition", j.getString("addition")));
        }
        return ok(new JSONObject(true).fluentPut("activityId", a.getIntValue("activityId"))
                .fluentPut("activityType", a.getString("activityType")).fluentPut("ruleRemark", a.getString("ruleRemark"))
                .fluentPut("ruleData", rules));
    }

    /** money in yuan; an activity top-up must match one of its rules, and "3142" says the user's uses are gone. */
    private static Object addRecharge(BackendServer.Request r, String uid) {
        int fen;
        try {
            fen = new BigDecimal(r.get("money").trim()).movePointRight(2).intValueExact();
        } catch (Exception e) {
            fen = 0;
        }
        if (fen <= 0) {
            return envelope("0", "充值金额有误");
        }
        Wallet w = wallet(uid);
        String activityId = r.get("activityId");
        int gift = 0;
        if (!activityId.isEmpty()) {
            JSONObject a = config().getJSONObject("activity");
            if (!activityId.equals(a.getString("activityId"))) {
                return envelope("0", "充值活动不存在");
            }
            for (Object o : a.getJSONArray("rules")) {
                JSONObject j = (JSONObject) o;
                if (new BigDecimal(j.getString("condition")).movePointRight(2).intValue() == fen) {
                    gift = new BigDecimal(j.getString("addition")).movePointRight(2).intValue();
                }
            }
            if (gift == 0) {
                return envelope("0", "充值金额不符合活动规则");
            }
            int used = w.activityUses.getOrDefault(activityId, 0);
            if (used >= a.getIntValue("times")) {
                return envelope("3142", "您参加的活动次数已用完");
            }
            w.activityUses.put(activityId, used + 1);
        }
        Recharge rc = new Recharge();
        rc.rechargeNo = "RC" + (++seq);
        rc.uid = uid;
        rc.fen = fen;
        rc.giftFen = gift;
        rc.activityId = activityId;
        recharges.put(rc.rechargeNo, rc);
        CashierApi.putOrder(rc.rechargeNo, uid, fen);
        return ok(new JSONObject(true).fluentPut("rechargeNo", rc.rechargeNo));
    }

    /** A new pay code, or "1992" while scan pay is not opened. */
    private static Object initPayCode(BackendServer.Request r, String uid) {
        if (!wallet(uid).scanPay) {
            return ok(new JSONObject(true).fluentPut("html", "1992").fluentPut("paycode", ""));
        }
        PayCode p = newPayCode(uid);
        return ok(new JSONObject(true).fluentPut("html", "1994").fluentPut("paycode", p.code));
    }

    private static Object enableScanPay(BackendServer.Request r, String uid) {
        Object fail = checkPassword(uid, r.get("pwd"));
        if (fail != null) {
            return fail;
        }
        wallet(uid).scanPay = true;
        return ok("");
    }

    private static Object disableScanPay(BackendServer.Request r, String uid) {
        wallet(uid).scanPay = false;
        return ok("");
    }

    /** The pay password for a code that asks for it (1997); right, the payment settles. */
    private static Object validPassword(BackendServer.Request r, String uid) {
        PayCode p = payCodes.get(r.get("paycode"));
        if (p == null || !p.uid.equals(uid) || !"1997".equals(p.state)) {
            return envelope("0", "付款码已失效");
        }
        Object fail = checkPassword(uid, r.get("pwd"));
        if (fail != null) {
            return fail;
        }
        pay(p);
        return ok("");
    }

    /** The state of a pay code for the app's 2-second poll; a waiting code older than codeLifeSeconds is renewed (1995). */
    private static Object payInfo(BackendServer.Request r, String uid) {
        PayCode p = payCodes.get(r.get("paycode"));
        if (p == null || !p.uid.equals(uid)) {
            return envelope("0", "付款码不存在");
        }
        String html = p.state;
        String code = p.code;
        if ("1998".equals(p.state)) {
            pay(p);
        } else if ("1994".equals(p.state) && r.getLong("timecount") >= config().getIntValue("codeLifeSeconds")) {
            payCodes.remove(p.code);
            html = "1995";
            code = newPayCode(uid).code;
        }
        return ok(new JSONObject(true).fluentPut("html", html).fluentPut("paycode", code));
    }

    private static Object payInfoByPaycode(BackendServer.Request r, String uid) {
        PayCode p = payCodes.get(r.get("paycode"));
        if (p == null || !p.uid.equals(uid) || !"1996".equals(p.state)) {
            return envelope("0", "交易不存在");
        }
        return ok(new JSONObject(true).fluentPut("amount", yuan(p.amount)).fluentPut("shopName", p.shopName)
                .fluentPut("paymentTime", p.paymentTime).fluentPut("orderNo", p.orderNo));
    }

    /** Member summary: code "0" done, "8001" log in again. */
    private static Object memberMerge(BackendServer.Request r) {
        if (!server.isLogin(r)) {
            return envelope("8001", "登录已失效，请重新登录");
        }
        JSONObject m = config().getJSONObject("member");
        int points = m.getIntValue("points");
        return envelope("0", "").fluentPut("data", new JSONObject(true).fluentPut("exchangeMoney", yuan(points))
                .fluentPut("totalNum", String.valueOf(m.getIntValue("coupons"))).fluentPut("accountpoints", String.valueOf(points))
                .fluentPut("balance", yuan(balance(r.get("uid")))));
    }

    // ---- helpers ----

    private interface WalletHandler {
        Object handle(BackendServer.Request r, String uid) throws Exception;
    }

    /** Logged in ("8001" if not) with an opened wallet ("8000" if no pay password is set); top-ups paid since are credited first. */
    private static Object opened(BackendServer.Request r, WalletHandler h) throws Exception {
        if (!server.isLogin(r)) {
            return envelope("8001", "登录已失效，请重新登录");
        }
        String uid = r.get("uid");
        String password = payPassword(uid);
        if (password == null || password.isEmpty()) {
            return envelope("8000", "您还未开通钱包");
        }
        synchronized (WalletApi.class) {
            settle(uid);
            return h.handle(r, uid);
        }
    }

    private static void settle(String uid) {
        for (Recharge rc : recharges.values()) {
            if (rc.uid.equals(uid) && !rc.credited && CashierApi.isPaid(rc.rechargeNo)) {
                rc.credited = true;
                Wallet w = wallet(uid);
                CashierApi.account(uid).balance += rc.fen;
                addTransaction(w, "1", rc.fen, "", System.currentTimeMillis()).sourceNo = rc.rechargeNo;
                if (rc.giftFen > 0) {
                    RedPacket p = new RedPacket();
                    p.activityName = "充值赠送红包";
                    p.amount = rc.giftFen;
                    p.balance = rc.giftFen;
                    p.status = "00";
                    p.expire = System.currentTimeMillis() + 30 * DAY;
                    w.redPackets.add(0, p);
                }
            }
        }
    }

    private static void pay(PayCode p) {
        CashierApi.account(p.uid).balance -= p.amount;
        Transaction t = addTransaction(wallet(p.uid), "2", p.amount, p.shopName, System.currentTimeMillis());
        p.orderNo = t.orderNo;
        p.paymentTime = time(t.time);
        p.state = "1996";
    }

    /** null when pwd (RSA, from the app) is the pay password; else "3027", or "3028" once the failures reach the limit. */
    private static Object checkPassword(String uid, String pwd) {
        Wallet w = wallet(uid);
        int max = config().getIntValue("maxPasswordFailures");
        if (w.passwordFailures >= max) {
            return envelope("3028", "支付密码已锁定，请24小时后再试");
        }
        String plain;
        try {
            plain = UserApi.rsaDecrypt(pwd);
        } catch (Exception e) {
            plain = "";
        }
        if (plain.equals(payPassword(uid))) {
            w.passwordFailures = 0;
            return null;
        }
        w.passwordFailures++;
        if (w.passwordFailures >= max) {
            return envelope("3028", "支付密码已锁定，请24小时后再试");
        }
        return envelope("3027", "支付密码错误，还可输入" + (max - w.passwordFailures) + "次");
    }

    private static PayCode newPayCode(String uid) {
        PayCode p = new PayCode();
        p.code = String.format(Locale.US, "28%06d%010d", Math.abs(uid.hashCode()) % 1000000, ++seq);
        p.uid = uid;
        payCodes.put(p.code, p);
        return p;
    }

    private static Transaction addTransaction(Wallet w, String type, int amount, String shopName, long time) {
        Transaction t = new Transaction();
        t.orderNo = String.format(Locale.US, "W%d%06d", time / 1000, ++seq);
        t.sourceNo = "S" + t.orderNo.substring(1);
        t.operateType = type;
        t.amount = amount;
        t.shopName = shopName;
        t.time = time;
        int i = 0;
        while (i < w.transactions.size() && w.transactions.get(i).time >= time) {
            i++;
        }
        w.transactions.add(i, t);
        return t;
    }

    private static boolean usable(RedPacket p) {
        return "00".equals(p.status) && p.balance > 0 && (p.expire == 0 || p.expire > System.currentTimeMillis());
    }

    private static String operateName(String type) {
        return "1".equals(type) ? "钱包充值" : "3".equals(type) ? "退款" : "门店消费";
    }

    private static String signed(Transaction t) {
        return ("2".equals(t.operateType) ? "-" : "+") + yuan(t.amount);
    }

    private static JSONObject row(String title, String value) {
        return new JSONObject(true).fluentPut("title", title).fluentPut("value", value);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    private static JSONObject envelope(String code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    private static JSONObject ok(Object data) {
        return envelope("1", "").fluentPut("data", data);
    }

    private static synchronized JSONObject config() {
        if (config == null) {
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            File dir = new File(System.getProperty("backend.dir",
                    hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"));
            try {
                config = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data/wallet/wallet.json").toPath()),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("backend data wallet/wallet.json", e);
            }
        }
        return config;
    }
}
