// Stand-in for the shop's cashier and payment servers (pay/cashier/*.php, the pay-success page's
// services, the UnionPay front gateway), which can't be had. It keeps the orders to pay and each
// user's wallet (balance, pay password, stored-value cards, bound bank cards, credit), offers the
// pay types of data/cashier/paytypes.json per partner, and settles: the shop's own channels
// (wallet 1000, cards 10000, bank card 32, credit 60/66/68) really move the money after checking
// the pay password or SMS code; an outside channel (WeChat, Alipay, UnionPay, banks, ...) only
// gets its start data and the order stays unpaid until a test calls setPaid. The pay-success page's
// services answer from the other stand-ins: unused coupons (OrderApi), the user's consultant as special
// contact (ChatApi), a usable wallet red packet to share for a paid order (WalletApi).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CashierApi {

    /** The keys the app signs and encrypts with (appcashier PayUtils / CashierPresenter). */
    private static final String DES_KEY = "YOUR_DES_KEY";
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final int WALLET = 1000;
    private static final int CARDS = 10000;
    /** Pay types settled by the shop itself: the order is paid when cashier_request answers. */
    private static final List<Integer> INTERNAL = java.util.Arrays.asList(32, 60, 66, 68);
    private static final long PAY_TIME_MILLIS = 30 * 60 * 1000L;

    public static class Order {
        public String dealCode, uid;
        public int totalFee;
        public long createTime = System.currentTimeMillis();
        public boolean paid;
        public int payType, cash, coupon;
        public String reserve, authCode;
        /** The plan of a credit payment: pay type 60's instalment count, 68's "xb" key. */
        public String plan;
        /** The card id (cardid) the last payment request sent. */
        public String cardId;
        /** The payment (reserve) UnionPay's front gateway was last asked to pay. */
        public String gatewayPayment;
        /** Wallet and card parts held for an outside payment, taken when it is paid. */
        int pendingWallet, pendingCards;
    }

    public static class Card {
        public String cardId, name;
        public int balance;
    }

    public static class Account {
        public int balance;
        public String payPassword, phone;
        public List<Card> cards = new ArrayList<>();
        public List<String[]> bankCards = new ArrayList<>();
        public boolean creditOpened, creditAuthorized;
    }

    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> encoded = new ConcurrentHashMap<>();
    private static final AtomicInteger payments = new AtomicInteger(1000);
    /** Whether the special contacts service fails (answers 500), for tests; reset() clears it. */
    public static volatile boolean contactersDown;
    private static JSONObject config;
    private static BackendServer server;

    public static void register(BackendServer s) {
        server = s;
        for (String base : new String[]{"/pay/cashier/", "/cashier/"}) {
            s.route(base + "cashier_query_new.php", CashierApi::query);
            s.route(base + "cashier_request.php", CashierApi::request);
            s.route(base + "cashier_order_query.php", CashierApi::orderQuery);
            s.route(base + "cashier_notify.php", CashierApi::notifyPaid);
            s.route(base + "authcode_query.php", CashierApi::authCodeQuery);
        }
        s.route("/querymid/orderquerymid", r -> !s.isLogin(r) ? BackendServer.errno(1024, "登录已失效，请重新登录")
                : BackendServer.errno(0, "").fluentPut("data", new JSONObject()
                        .fluentPut("couponsavailable", OrderApi.unusedCoupons(r.get("uid")) > 0 ? 1 : 0)));
        s.route("/api/v1/contact/user/special/contacters", CashierApi::contacters);
        s.route("/service/encode-string", CashierApi::encodeString);
        s.route("/coc/rp/register", CashierApi::redPacket);
        s.route("/rp/register", CashierApi::redPacket);
        s.route("/recommendsvc/RmdInPayComplete", CashierApi::recommend);
        s.route("/gateway/api/frontTransReq.do", CashierApi::unionGateway);
        for (String host : new String[]{"ppplugin.chinaums.example", "ppplugin-test.chinaums.example"}) {
            s.route(host + "/qmf/gateway", CashierApi::cardPluginGateway);
        }
    }

    // ---- state, for other handlers and tests ----

    /** An order waiting to be paid (the order or recharge handler that made it puts it here). */
    public static Order putOrder(String dealCode, String uid, int totalFee) {
        Order o = new Order();
        o.dealCode = dealCode;
        o.uid = uid;
        o.totalFee = totalFee;
        orders.put(dealCode, o);
        return o;
    }

    public static Order order(String dealCode) {
        return dealCode == null ? null : orders.get(dealCode);
    }

    public static boolean isPaid(String dealCode) {
        Order o = order(dealCode);
        return o != null && o.paid;
    }

    /**
     * For tests only: the outside channel (WeChat, Alipay, UnionPay, bank, ...) reports the order
     * paid (true) or not (false). Paying takes the wallet and card parts held for it.
     */
    public static synchronized void setPaid(String dealCode, boolean paid) {
        Order o = order(dealCode);
        if (o == null || o.paid == paid) {
            return;
        }
        if (paid) {
            Account a = account(o.uid);
            takeCards(a, o.pendingCards);
            a.balance -= o.pendingWallet;
            o.cash = o.totalFee;
            o.pendingCards = o.pendingWallet = 0;
        }
        o.paid = paid;
    }

    /** The user's wallet, made from data/cashier/paytypes.json on first use. */
    public static Account account(String uid) {
        return accounts.computeIfAbsent(uid == null ? "" : uid, k -> {
            JSONObject d = config().getJSONObject("account");
            Account a = new Account();
            a.balance = d.getIntValue("balance");
            a.payPassword = d.getString("payPassword");
            a.phone = d.getString("phone");
            for (Object o : d.getJSONArray("cards")) {
                Card c = ((JSONObject) o).toJavaObject(Card.class);
                a.cards.add(c);
            }
            for (Object o : d.getJSONArray("bankCards")) {
                JSONObject b = (JSONObject) o;
                a.bankCards.add(new String[]{b.getString("cardId"), b.getString("cardNo")});
            }
            a.creditOpened = d.getBooleanValue("creditOpened");
            a.creditAuthorized = d.getBooleanValue("creditAuthorized");
            return a;
        });
    }

    /** The SMS code last sent for the order (authcode_query.php), for tests. */
    public static String authCode(String dealCode) {
        Order o = order(dealCode);
        return o == null ? null : o.authCode;
    }

    public static synchronized void reset() {
        orders.clear();
        accounts.clear();
        encoded.clear();
        contactersDown = false;
    }

    // ---- cashier_query_new.php: the pay types for one order ----

    private static Object query(BackendServer.Request r) {
        Object fail = check(r);
        if (fail != null) {
            return fail;
        }
        Order o = order(r.get("orderid"));
        Account a = account(r.get("uid"));
        List<Integer> allowed = allowed(r.get("partnerid"), r.get("setype"));
        int[] sel = select(o, a, allowed, (int) r.getLong("paytype"), (int) r.getLong("newpaytype"));
        int[] amounts = split(o, a, sel);

        JSONObject data = new JSONObject(true);
        data.put("totalFee", o.totalFee);
        data.put("needPayFee", o.totalFee);
        data.put("dealGenTime", o.createTime / 1000);
        data.put("timeLeft", Math.max(0, o.createTime + PAY_TIME_MILLIS - System.currentTimeMillis()));
        String payPassword = payPassword(r.get("uid"), a);
        boolean noPassword = payPassword == null || payPassword.isEmpty();
        data.put("secInfo", new JSONObject(true).fluentPut("flag", noPassword ? 1 : 0)
                .fluentPut("dialogMsg", noPassword ? "为了您的资金安全，请先设置支付密码" : "")
                .fluentPut("passwdSetUrl", "https://app.store.example/b/m/account/paypwd/add"));
        JSONArray list = new JSONArray();
        for (int id : allowed) {
            list.add(payType(id, o, a, r, sel, amounts));
        }
        data.put("payTypeList", list);
        return BackendServer.errno(0, "").fluentPut("data", data);
    }

    /** Pay type ids the partner may use; 15 only when the phone has a device pay (setype). */
    private static List<Integer> allowed(String partnerId, String seType) {
        JSONObject partners = config().getJSONObject("partners");
        JSONArray ids = partners.containsKey(partnerId) ? partners.getJSONArray(partnerId) : partners.getJSONArray("default");
        List<Integer> out = new ArrayList<>();
        for (Object id : ids) {
            int i = ((Number) id).intValue();
            if (i != 15 || (seType != null && !seType.isEmpty())) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * The selection {cards, wallet, other} after the click: paytype is the sum of the selected ids
     * (10000 + 1000 + other), newpaytype the pay type just tapped (1000/10000 toggle).
     */
    private static int[] select(Order o, Account a, List<Integer> allowed, int paytype, int clicked) {
        boolean cards, wallet;
        int other;
        if (paytype > 0) {
            cards = paytype >= CARDS;
            int rest = paytype % CARDS;
            wallet = rest >= WALLET;
            other = rest % WALLET;
        } else {
            cards = allowed.contains(CARDS) && cardBalance(a) > 0;
            // The wallet joins only when the cards don't cover the order.
            wallet = allowed.contains(WALLET) && a.balance > 0 && (!cards || cardBalance(a) < o.totalFee);
            other = 0;
        }
        if (clicked > 0 && allowed.contains(clicked)) {
            if (clicked == CARDS) {
                cards = !cards && cardBalance(a) > 0;
            } else if (clicked == WALLET) {
                wallet = !wallet && a.balance > 0;
            } else if (usable(clicked, a)) {
                other = clicked;
                // The tapped pay way pays what the balances don't; if they cover all, it pays all.
                if ((cards ? cardBalance(a) : 0) + (wallet ? a.balance : 0) >= o.totalFee) {
                    cards = false;
                    wallet = false;
                }
            }
        }
        int covered = Math.min(o.totalFee, (cards ? cardBalance(a) : 0) + (wallet ? a.balance : 0));
        if (covered >= o.totalFee) {
            other = 0;
        } else if (other == 0) {
            for (int id : allowed) {
                if (id != WALLET && id != CARDS && !INTERNAL.contains(id)) {
                    other = id;
                    break;
                }
            }
        }
        return new int[]{cards ? 1 : 0, wallet ? 1 : 0, other};
    }

    /** What each part pays, {cards, wallet, other}: cards first, then the wallet, the rest other. */
    private static int[] split(Order o, Account a, int[] sel) {
        int cards = sel[0] == 1 ? Math.min(cardBalance(a), o.totalFee) : 0;
        int wallet = sel[1] == 1 ? Math.min(a.balance, o.totalFee - cards) : 0;
        return new int[]{cards, wallet, o.totalFee - cards - wallet};
    }

    private static boolean usable(int id, Account a) {
        switch (id) {
            case WALLET:
                return a.balance > 0;
            case CARDS:
                return cardBalance(a) > 0;
            case 60:
            case 66:
            case 68:
                return a.creditOpened;
            default:
                return true;
        }
    }

    private static JSONObject payType(int id, Order o, Account a, BackendServer.Request r, int[] sel, int[] amounts) {
        JSONObject def = definition(id);
        boolean selected = id == CARDS ? sel[0] == 1 : id == WALLET ? sel[1] == 1 : sel[2] == id;
        int amount = id == CARDS ? amounts[0] : id == WALLET ? amounts[1] : selected ? amounts[2] : 0;
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("name", def.getString("name"));
        p.put("selected", selected);
        p.put("available", usable(id, a));
        p.put("topLevel", def.getBooleanValue("topLevel"));
        p.put("amount", amount);
        p.put("checkBox", def.getIntValue("checkBox"));
        p.put("adDesc", def.getString("adDesc"));
        p.put("icon", "");
        p.put("iconUnable", "");
        if (id == WALLET) {
            p.put("balance", a.balance);
            p.put("accountInfo", String.format(Locale.US, "可用余额%s元", yuan(a.balance)));
        } else if (id == CARDS) {
            p.put("balance", cardBalance(a));
            p.put("accountInfo", String.format(Locale.US, "可用%s元", yuan(cardBalance(a))));
            JSONArray detail = new JSONArray();
            int left = amount;
            for (Card c : a.cards) {
                int use = Math.min(left, c.balance);
                left -= use;
                detail.add(new JSONObject(true).fluentPut("name", c.name).fluentPut("context", c.cardId)
                        .fluentPut("balance", c.balance).fluentPut("amount", use).fluentPut("orderAmount", o.totalFee));
            }
            p.put("detail", detail);
        } else if (id == 15) {
            p.put("seType", r.get("setype"));
        } else if (id == 32) {
            JSONArray detail = new JSONArray();
            for (int i = 0; i < a.bankCards.size(); i++) {
                detail.add(new JSONObject(true).fluentPut("cardId", a.bankCards.get(i)[0])
                        .fluentPut("cardNo", a.bankCards.get(i)[1]).fluentPut("selected", i == 0 ? 1 : 0));
            }
            p.put("detail", detail);
            p.put("list", "https://cashier.shop.example/card/list?orderid=" + o.dealCode);
            p.put("addCard", "https://cashier.shop.example/card/add?orderid=" + o.dealCode);
        } else if (id == 60 || id == 66 || id == 68) {
            p.put("opened", a.creditOpened);
            p.put("isOpen", a.creditOpened ? 1 : 0);
            p.put("authFlag", a.creditAuthorized ? 1 : 0);
            p.put("activateUrl", "https://cashier.shop.example/credit/activate?orderid=" + o.dealCode);
            p.put("buttonUrl", "https://cashier.shop.example/credit/activate?orderid=" + o.dealCode);
            if (id == 60) {
                instalments(p, selected ? amount : o.totalFee, r.get("cfs"));
            } else if (id == 68) {
                xingBei(p, selected ? amount : o.totalFee, r.get("xb"));
            }
        }
        return p;
    }

    /** Instalment plans of pay type 60 (fee per instalment from the per-mille rate), and promotions. */
    private static void instalments(JSONObject p, int amount, String cfs) {
        String chosen = "";
        try {
            chosen = cfs == null || cfs.isEmpty() ? "" : JSON.parseObject(cfs).getString("code");
        } catch (Exception ignored) {
        }
        boolean interestFree = "FREE3".equals(chosen);
        int rate = config().getIntValue("instalmentRatePerMille");
        JSONArray detail = new JSONArray();
        boolean first = true;
        for (Object n : config().getJSONArray("instalments")) {
            int count = ((Number) n).intValue();
            int fee = interestFree && count == 3 ? 0 : amount * rate / 1000;
            int total = amount + fee * count;
            detail.add(new JSONObject(true).fluentPut("instalmentTotal", count).fluentPut("totalAmount", total)
                    .fluentPut("totalInterest", fee * count).fluentPut("status", 1).fluentPut("selected", first ? 1 : 0)
                    .fluentPut("pieceLine1", String.format(Locale.US, "¥%s×%d期", yuan(total / count), count))
                    .fluentPut("pieceLine2", String.format(Locale.US, "手续费¥%s/期", yuan(fee)))
                    .fluentPut("tag", fee == 0 ? "免息" : ""));
            first = false;
        }
        p.put("detail", detail);
        JSONObject free = new JSONObject(true).fluentPut("promotionCode", "FREE3").fluentPut("type", "1")
                .fluentPut("titleLabel", "3期免息").fluentPut("timeLabel", "长期有效")
                .fluentPut("promotionDescLabel", "选择3期分期免手续费").fluentPut("selected", interestFree);
        JSONObject unable = new JSONObject(true).fluentPut("promotionCode", "CUT20").fluentPut("type", "2")
                .fluentPut("titleLabel", "满500减20").fluentPut("timeLabel", "长期有效")
                .fluentPut("promotionDescLabel", "分期满500元可用").fluentPut("unableReason", "订单金额不足500元");
        p.put("promotion", new JSONObject(true).fluentPut("enableList", new JSONArray(Collections.singletonList(free)))
                .fluentPut("unableList", new JSONArray(Collections.singletonList(unable))));
    }

    /** The two "xing bei" options of pay type 68: pay in 3 or 6 parts; xb holds the chosen key. */
    private static void xingBei(JSONObject p, int amount, String xb) {
        String key = xbKey(xb);
        JSONArray detail = new JSONArray();
        for (int n : new int[]{3, 6}) {
            detail.add(new JSONObject(true).fluentPut("key", n).fluentPut("name", n + "期")
                    .fluentPut("money", amount / n).fluentPut("activity", n == 3 ? "免息" : "")
                    .fluentPut("status", 1).fluentPut("selected", String.valueOf(n).equals(key) ? 1 : 0));
        }
        p.put("detail", detail);
    }

    /** The chosen key of an "xb" parameter ({"key":"6"}), "3" when none. */
    private static String xbKey(String xb) {
        try {
            return xb == null || xb.isEmpty() ? "3" : JSON.parseObject(xb).getString("key");
        } catch (Exception e) {
            return "3";
        }
    }

    // ---- cashier_request.php: pay ----

    private static synchronized Object request(BackendServer.Request r) throws Exception {
        Object fail = check(r);
        if (fail != null) {
            return fail;
        }
        Order o = order(r.get("orderid"));
        Account a = account(r.get("uid"));
        o.cardId = r.get("cardid");
        int paytype = (int) r.getLong("paytype");
        int[] sel = {paytype >= CARDS ? 1 : 0, paytype % CARDS >= WALLET ? 1 : 0, paytype % WALLET};
        List<Integer> allowed = allowed(r.get("partnerid"), "x");
        if (paytype <= 0 || (sel[2] != 0 && !allowed.contains(sel[2]))) {
            return BackendServer.errno(1, "参数缺失");
        }
        int[] amounts = split(o, a, sel);
        if (amounts[2] > 0 && sel[2] == 0) {
            return BackendServer.errno(7, "余额不足，请选择其他支付方式");
        }
        boolean own = sel[0] == 1 || sel[1] == 1 || INTERNAL.contains(sel[2]);
        if (own) {
            String password = r.get("password");
            if (sel[2] == 60 && password.isEmpty()) {
                if (o.authCode == null || !o.authCode.equals(r.get("authcode"))) {
                    return BackendServer.errno(8, "验证码错误");
                }
            } else if (password.isEmpty()) {
                return BackendServer.errno(5, "请输入支付密码");
            } else if (!signed(r) || !decrypt(password).equals(payPassword(r.get("uid"), a))) {
                return BackendServer.errno(6, "支付密码错误");
            }
        }
        String reserve = "P" + payments.incrementAndGet();
        o.reserve = reserve;
        o.payType = paytype;
        o.plan = sel[2] == 60 ? r.get("instalment") : sel[2] == 68 ? xbKey(r.get("xb")) : null;
        JSONObject out = BackendServer.errno(0, "").fluentPut("reserve", reserve);
        if (amounts[2] == 0 || INTERNAL.contains(sel[2])) {
            takeCards(a, amounts[0]);
            a.balance -= amounts[1];
            o.paid = true;
            o.cash = o.totalFee;
            return out.fluentPut("coupon", 0).fluentPut("cash", o.totalFee).fluentPut("data", new JSONObject());
        }
        // An outside channel: hold the balance parts, hand out what the channel needs to start.
        o.pendingCards = amounts[0];
        o.pendingWallet = amounts[1];
        return out.fluentPut("coupon", 0).fluentPut("cash", amounts[2]).fluentPut("data", channelData(sel[2], o, amounts[2], reserve));
    }

    private static JSONObject channelData(int channel, Order o, int amount, String reserve) {
        JSONObject d = new JSONObject(true);
        String nonce = Integer.toHexString((reserve + o.dealCode).hashCode());
        switch (channel) {
            case 1:
                // The sign here is only the upper-case MD5 of the reserve and nonce. WeChat Pay's
                // app sign covers all the sorted request fields plus the merchant key, so these
                // values don't verify with the real SDK.
                d.fluentPut("appid", "wx_stand_in").fluentPut("partnerid", "1900000109").fluentPut("prepayid", "wx" + reserve)
                        .fluentPut("noncestr", nonce).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packageValue", "Sign=WXPay").fluentPut("sign", md5(reserve + nonce).toUpperCase());
                break;
            case 3:
            case 15:
                // The signature is an MD5 of the reserve alone. UnionPay's gateway instead expects
                // a certificate signature over all the fields.
                d.fluentPut("tn", "TN" + reserve).fluentPut("version", "5.1.0").fluentPut("encoding", "UTF-8")
                        .fluentPut("certId", "0").fluentPut("txnType", "01").fluentPut("txnSubType", "01").fluentPut("bizType", "000201")
                        .fluentPut("backUrl", "https://pay.shop.example/pay/cashier/union_notify.php").fluentPut("signMethod", "01")
                        .fluentPut("accessType", "0").fluentPut("merId", "777290058110048").fluentPut("orderId", reserve)
                        .fluentPut("txnTime", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("payTimeout", "")
                        .fluentPut("txnAmt", String.valueOf(amount)).fluentPut("currencyCode", "156").fluentPut("defaultPayType", "0001")
                        .fluentPut("reqReserved", o.dealCode).fluentPut("frontUrl", "https://cashier.shop.example/success/" + o.dealCode)
                        .fluentPut("channelType", "08").fluentPut("signature", md5(reserve));
                break;
            case 16:
                d.put("content", new JSONObject(true).fluentPut("merchantId", "898310000000001").fluentPut("merchantUserId", o.uid)
                        .fluentPut("mobile", account(o.uid).phone).fluentPut("merOrderId", reserve).fluentPut("amount", String.valueOf(amount))
                        .fluentPut("mode", "2").fluentPut("notifyUrl", "https://pay.shop.example/pay/cashier/qmf_notify.php")
                        .fluentPut("sign", md5(reserve + amount)).toJSONString());
                break;
            case 103:
                d.put("content", "uid=" + o.uid + "&sign=" + md5(o.dealCode));
                break;
            case 30:
            case 31:
            case 33:
            case 34:
            case 35:
                d.put("content", "<html><body><form id=\"pay\" method=\"post\" action=\"https://cashier.shop.example/bank/"
                        + channel + "/pay\"><input type=\"hidden\" name=\"orderid\" value=\"" + o.dealCode + "\"/>"
                        + "<input type=\"hidden\" name=\"amount\" value=\"" + amount + "\"/></form></body></html>");
                break;
            default:
                // Alipay (2, 9): the order string for PayTask.pay.
                d.put("content", "app_id=stand_in&out_trade_no=" + reserve + "&total_amount=" + yuan(amount) + "&sign=" + md5(reserve));
                break;
        }
        return d;
    }

    // ---- the other cashier calls ----

    /** errno 2: paid; 0: not paid yet. */
    private static Object orderQuery(BackendServer.Request r) {
        Order o = order(r.get("orderid"));
        if (o == null) {
            return BackendServer.errno(3, "订单不存在");
        }
        return o.paid ? BackendServer.errno(2, "订单已支付") : BackendServer.errno(0, "订单未支付");
    }

    private static Object notifyPaid(BackendServer.Request r) {
        String reserve = r.get("provider_payment_id");
        for (Order o : orders.values()) {
            if (reserve.equals(o.reserve)) {
                return BackendServer.errno(0, "").fluentPut("data", new JSONObject().fluentPut("paid", o.paid ? 1 : 0));
            }
        }
        return BackendServer.errno(3, "支付单不存在");
    }

    /** Sends the SMS (msgtype 1) or voice (2) code of an instalment payment. */
    private static Object authCodeQuery(BackendServer.Request r) {
        Object fail = check(r);
        if (fail != null) {
            return fail;
        }
        Order o = order(r.get("orderid"));
        o.authCode = String.format(Locale.US, "%06d", Math.abs((o.dealCode + payments.incrementAndGet()).hashCode()) % 1000000);
        UserApi.User user = UserApi.findUserByUid(r.get("uid"));
        String phone = user != null ? user.mobile : account(r.get("uid")).phone;
        String masked = phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject().fluentPut("phoneNumber", masked));
    }

    private static Object encodeString(BackendServer.Request r) {
        String id = md5(r.get("data")).substring(0, 8);
        encoded.put(id, r.get("data"));
        return new JSONObject(true).fluentPut("code", 0).fluentPut("data", new JSONObject().fluentPut("id", id));
    }

    /** The user's special contacts: the consultant the chat server holds for uid. */
    private static Object contacters(BackendServer.Request r) {
        if (contactersDown) {
            throw new IllegalStateException("special contacts service down");
        }
        JSONObject c = ChatApi.consultant(r.get("uid"));
        return BackendServer.errno(0, "").fluentPut("data", c == null ? new JSONArray()
                : new JSONArray().fluentAdd(new JSONObject(true).fluentPut("uid", c.getString("userId")).fluentPut("name", c.getString("userName"))));
    }

    /** A paid order's red packet to share: the user's newest usable wallet red packet (WalletApi), else code 1000. */
    private static Object redPacket(BackendServer.Request r) {
        Order o = order(r.get("object_id"));
        JSONObject packet = o == null || !o.paid ? null : WalletApi.sharePacket(o.uid, o.dealCode);
        return packet == null ? new JSONObject(true).fluentPut("code", 1000).fluentPut("message", "no red packet")
                : new JSONObject(true).fluentPut("code", 1001).fluentPut("data", packet);
    }

    private static Object recommend(BackendServer.Request r) throws Exception {
        JSONObject all = JSON.parseObject(read("recommend/paycomplete.json"));
        JSONArray list = all.getJSONArray("rmdlist");
        int size = (int) Math.max(1, r.getLong("pagesize"));
        int from = (int) Math.min(list.size(), Math.max(0, r.getLong("pagenum")) * size);
        return BackendServer.errno(0, "").fluentPut("count", list.size()).fluentPut("msgid", all.getString("msgid"))
                .fluentPut("rmdlist", new JSONArray(list.subList(from, Math.min(list.size(), from + size))));
    }

    /** UnionPay's front transaction page: it names the payment; nothing is paid here. */
    private static Object unionGateway(BackendServer.Request r) {
        Order o = order(r.get("reqReserved"));
        if (o != null) {
            o.gatewayPayment = r.get("orderId");
        }
        return "<html><body><p>UnionPay stand-in: order " + r.get("orderId") + ", amount " + r.get("txnAmt")
                + " fen, not paid</p></body></html>";
    }

    /**
     * The card-payment plugin's server (com.chinaums.pppay NetClient packets): it takes no
     * transaction and answers every packet with a refusal, so nothing is ever paid there. Answer
     * packet: version (4) | function code (8) | session id (32) | error code (8) | message length
     * (4, big-endian) | message.
     */
    private static Object cardPluginGateway(BackendServer.Request r) {
        String body = r.body == null ? "" : r.body;
        String code = body.length() >= 12 ? body.substring(4, 12) : "        ";
        byte[] message = "支付服务暂不可用，本次未支付".getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(4 + 8 + 32 + 8 + 4 + message.length);
        out.put("0100".getBytes(StandardCharsets.US_ASCII));
        out.put(String.format("%-8s", code).substring(0, 8).getBytes(StandardCharsets.US_ASCII));
        out.put(String.format("%-32s", "").getBytes(StandardCharsets.US_ASCII));
        out.put("10000001".getBytes(StandardCharsets.US_ASCII));
        out.putInt(message.length).put(message);
        return out.array();
    }

    // ---- helpers ----

    /** Login (errno 1024) and an unpaid order of this user. */
    private static Object check(BackendServer.Request r) {
        if (server == null || !server.isLogin(r)) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        Order o = order(r.get("orderid"));
        if (o == null || (o.uid != null && !o.uid.equals(r.get("uid")))) {
            return BackendServer.errno(3, "订单不存在");
        }
        if (o.paid) {
            return BackendServer.errno(4, "订单已支付");
        }
        return null;
    }

    /** The sign of orderid, partnerid, paytype, client, password and walletamount (sorted, keyed). */
    private static boolean signed(BackendServer.Request r) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String k : new String[]{"orderid", "partnerid", "paytype", "client", "password", "walletamount"}) {
            if (r.params.containsKey(k) && (!k.equals("walletamount") || !r.get(k).isEmpty())) {
                p.put(k, r.get(k).trim());
            }
        }
        p.put("key", SIGN_KEY);
        List<String> keys = new ArrayList<>(p.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
        }
        return md5(sb.toString()).toUpperCase().equals(r.get("sign"));
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes())));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The pay password the user set in the wallet (UserApi), else the account's default. */
    private static String payPassword(String uid, Account a) {
        UserApi.User user = UserApi.findUserByUid(uid);
        return user != null && user.payPassword != null ? user.payPassword : a.payPassword;
    }

    private static int cardBalance(Account a) {
        int sum = 0;
        for (Card c : a.cards) {
            sum += c.balance;
        }
        return sum;
    }

    private static void takeCards(Account a, int amount) {
        for (Card c : a.cards) {
            int use = Math.min(amount, c.balance);
            c.balance -= use;
            amount -= use;
        }
    }

    private static JSONObject definition(int id) {
        for (Object o : config().getJSONArray("payTypes")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return new JSONObject().fluentPut("name", String.valueOf(id));
    }

    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.US, "%.2f", fen / 100.0);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized JSONObject config() {
        if (config == null) {
            config = JSON.parseObject(read("cashier/paytypes.json"));
        }
        return config;
    }

    /** A file under the stand-in's data/ folder (found as BackendServer finds it). */
    private static String read(String path) {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        File dir = new File(System.getProperty("backend.dir",
                hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"));
        try {
            return new String(Files.readAllBytes(new File(dir, "data/" + path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("backend data " + path, e);
        }
    }
}
