// Stand-in for the app's user, SMS-code, picture-code and WeChat sign-in services (user/*, vc sendverifycode/*,
// verifycode ucode-web/*), and the wallet's set-payment-password call, which can't be had. Users, SMS codes,
// picture codes and WeChat bindings are kept here; sessions are the BackendServer's (login/isLogin), so the
// uid+skey issued at login are checked on later calls (errno 1024 otherwise). Every SMS and picture code is
// printed to the log ("[backend] ...") and can be read back with lastCode/captchaAnswer. WeChat is a sign-in
// service too: the code the WeChat app hands back stands for the WeChat user "openid_" + code.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

public class UserApi {

    /** Wrong passwords in a row after which a password login needs the picture code. */
    public static final int CAPTCHA_AFTER_FAILURES = 2;
    /** SMS codes per phone number before the server refuses (3337). */
    public static final int MAX_CODES = 5;

    public static class User {
        public String uid, mobile, password, payPassword, openid;
        public String planpregnant = "";
        public final Map<String, JSONObject> babies = new LinkedHashMap<>();
        public String nickname = "", sex = "", photo = "", birth = "", province = "", city = "", district = "",
                address = "", regionid = "", realname = "", identitycard = "", identityfrontpic = "",
                identityreversepic = "";
        int failures;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, Integer> CODE_COUNTS = new HashMap<>();
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, Integer> UPLOADS = new LinkedHashMap<>();
    private static int nextUid = 10001;
    private static File keyDir;

    static void register(BackendServer s) {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        keyDir = new File(System.getProperty("backend.dir",
                hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"));
        s.route("/vc/sendverifycode/sendverifycodewithcrypto", r -> sendCode(r))
                .route("/vc/sendverifycode/IsNeedShowPictureVerifyCode", r -> needPicture(r))
                .route("/user/user/IsNeedShowPictureVerifyCode", r -> needPicture(r))
                .route("/verifycode/ucode-web/ucode/getNumber.do", r -> captchaImage(r))
                .route("/user/user/LoginByVerifyCode", r -> loginByCode(s, r))
                .route("/user/user/LoginByBindInfo", r -> loginByPassword(s, r))
                .route("/user/user/WechatLogin", r -> wechatLogin(s, r))
                .route("/user/user/WechatRegister", r -> wechatRegister(s, r))
                .route("/user/user/ForgetPasswdEx", r -> resetPassword(s, r))
                .route("/user/user/GetUserInfo", r -> userInfo(s, r))
                .route("/user/user/ModifyBasicUserInfo", r -> modifyUser(s, r))
                .route("/user/user/Logout", r -> logout(s, r))
                .route("/user/user/GetRealNameInfo", r -> realName(s, r, "get"))
                .route("/user/user/AddRealNameInfo", r -> realName(s, r, "add"))
                .route("/user/user/ModifyRealNameInfo", r -> realName(s, r, "modify"))
                .route("/user/user/DelRealNameInfo", r -> realName(s, r, "del"))
                .route("/ims/pic/stream/upload.do", r -> upload(r))
                .route("/wallet/auth/setPassword.do", r -> setPayPassword(s, r));
        s.route("user.shopapp.example/user4app/ModifyBasicUserInfo", r -> modifyUser(s, r))
                .route("user.shopapp.example/user4app/AddBaby", r -> saveBaby(s, r, true))
                .route("user.shopapp.example/user4app/ModifyBabyInfo", r -> saveBaby(s, r, false));
        AddressApi.register(s);
    }

    // ---- for tests ----

    /** Forgets every user, code and picture code (sessions are cleared by BackendServer.reset()). */
    public static synchronized void reset() {
        USERS.clear();
        CODES.clear();
        CODE_COUNTS.clear();
        CAPTCHAS.clear();
        UPLOADS.clear();
    }

    /** Download url -> size in bytes of every picture uploaded so far. */
    public static synchronized Map<String, Integer> uploads() {
        return new LinkedHashMap<>(UPLOADS);
    }

    /** Adds (or replaces the password of) a user; returns its uid. */
    public static synchronized String addUser(String mobile, String password) {
        User u = user(mobile, true);
        u.password = password;
        return u.uid;
    }

    public static synchronized User findUser(String mobile) {
        return USERS.get(mobile);
    }

    public static synchronized User findUserByUid(String uid) {
        for (User u : USERS.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The last SMS code sent to mobile, or null. */
    public static synchronized String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    /** The digits the picture of pvid shows, or null. */
    public static synchronized String captchaAnswer(String pvid) {
        return CAPTCHAS.get(pvid);
    }

    /** Decrypts a Base64 RSA (PKCS#1) cipher text made with the app's assets/rsa_public_key.pem. */
    public static String rsaDecrypt(String base64) throws Exception {
        String pem = new String(Files.readAllBytes(new File(keyDir, "rsa_private_key.pem").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").trim());
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // ---- handlers ----

    private static synchronized Object sendCode(BackendServer.Request r) {
        String mobile = r.get("mobile");
        if (!isPhone(mobile)) {
            return BackendServer.errno(102, "手机号格式不正确");
        }
        if (!r.get("pvid").isEmpty() && !checkCaptcha(r.get("pvid"), r.get("pvstr"))) {
            return BackendServer.errno(3349, "图形验证码错误");
        }
        int count = CODE_COUNTS.getOrDefault(mobile, 0);
        if (count >= MAX_CODES) {
            return BackendServer.errno(3337, "验证码请求次数过多");
        }
        if ("103".equals(r.get("bus_id")) && !USERS.containsKey(mobile)) {
            return BackendServer.errno(3520, "账号不存在");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        CODE_COUNTS.put(mobile, count + 1);
        System.out.println("[backend] SMS code for " + mobile + " (bus_id " + r.get("bus_id") + "): " + code);
        return BackendServer.errno(0, "");
    }

    private static synchronized Object needPicture(BackendServer.Request r) {
        boolean need = CODE_COUNTS.getOrDefault(r.get("mobile"), 0) >= 3;
        JSONObject data = new JSONObject(true).fluentPut("pv", need ? 1 : 0).fluentPut("pvid", need ? newPvid() : "");
        return BackendServer.errno(0, "").fluentPut("data", data);
    }

    private static synchronized Object captchaImage(BackendServer.Request r) {
        String pvid = r.get("identity");
        if (pvid.isEmpty()) {
            return BackendServer.errno(1434, "参数错误");
        }
        String answer = String.format("%04d", RANDOM.nextInt(10000));
        CAPTCHAS.put(pvid, answer);
        System.out.println("[backend] picture code " + pvid + ": " + answer);
        return digitsPng(answer);
    }

    private static synchronized Object loginByCode(BackendServer s, BackendServer.Request r) {
        String mobile = r.get("loginaccount");
        if (!isPhone(mobile)) {
            return BackendServer.errno(102, "手机号格式不正确");
        }
        if (!useCode(mobile, r.get("verifycode"))) {
            return BackendServer.errno(3339, "验证码错误");
        }
        boolean isNew = !USERS.containsKey(mobile);
        return session(s, user(mobile, true), isNew);
    }

    private static synchronized Object loginByPassword(BackendServer s, BackendServer.Request r) {
        String mobile = r.get("loginaccount");
        String password = r.get("passwd");
        User u = USERS.get(mobile);
        if (u != null && u.failures >= CAPTCHA_AFTER_FAILURES && !checkCaptcha(r.get("pvid"), r.get("pvstr"))) {
            return BackendServer.errno(3358, "请输入图形验证码")
                    .fluentPut("data", new JSONObject(true).fluentPut("pvid", newPvid()));
        }
        if (password.length() < 6 || password.length() > 14) {
            return BackendServer.errno(1028, "无效的密码格式");
        }
        if (u == null) {
            return BackendServer.errno(3520, "账号不存在");
        }
        if (u.password == null || !u.password.equals(password)) {
            u.failures++;
            return BackendServer.errno(3501, "账号或密码错误");
        }
        u.failures = 0;
        return session(s, u, false);
    }

    private static synchronized Object wechatLogin(BackendServer s, BackendServer.Request r) {
        String code = r.get("code");
        if (code.isEmpty() || r.get("appid").isEmpty()) {
            return BackendServer.errno(1434, "参数错误");
        }
        // WeChat itself turns the one-time code from its app into an openid and access token on
        // its own server, and one WeChat user keeps the same openid whatever code is used. Here
        // the openid is built straight from the code with no outside call, so each new code stands
        // for a different WeChat user.
        String openid = "openid_" + code;
        for (User u : USERS.values()) {
            if (openid.equals(u.openid)) {
                return session(s, u, false);
            }
        }
        return BackendServer.errno(3520, "用户不存在").fluentPut("data", new JSONObject(true)
                .fluentPut("openid", openid).fluentPut("accesstoken", "token_" + code));
    }

    private static synchronized Object wechatRegister(BackendServer s, BackendServer.Request r) {
        String mobile = r.get("mobile");
        String openid = r.get("openid");
        // The access token is checked only by its form: "token_" followed by the part of the
        // openid after "openid_", which is exactly what wechatLogin hands out. It is not checked
        // against anything WeChat issued, so any matching pair of openid and token passes.
        if (!isPhone(mobile) || !openid.startsWith("openid_") || !r.get("access_token").equals("token_" + openid.substring(7))) {
            return BackendServer.errno(1434, "参数错误");
        }
        if (!useCode(mobile, r.get("verifycode"))) {
            return BackendServer.errno(3339, "验证码错误");
        }
        User u = USERS.get(mobile);
        if (u != null && u.openid != null && !u.openid.equals(openid)) {
            return BackendServer.errno(3549, "该手机号已绑定其他微信");
        }
        boolean isNew = u == null;
        u = user(mobile, true);
        u.openid = openid;
        return session(s, u, isNew);
    }

    private static synchronized Object resetPassword(BackendServer s, BackendServer.Request r) {
        String mobile = r.get("loginaccount");
        User u = USERS.get(mobile);
        if (u == null) {
            return BackendServer.errno(3520, "账号不存在");
        }
        if (!useCode(mobile, r.get("verifycode"))) {
            return BackendServer.errno(3339, "验证码错误");
        }
        String password = r.get("newpasswd");
        if (password.length() < 6 || password.length() > 14) {
            return BackendServer.errno(1028, "无效的密码格式");
        }
        u.password = password;
        u.failures = 0;
        return session(s, u, false);
    }

    private static synchronized Object userInfo(BackendServer s, BackendServer.Request r) {
        User u = sessionUser(s, r);
        if (u == null) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        return BackendServer.errno(0, "").fluentPut("data", entity(u));
    }

    private static synchronized Object modifyUser(BackendServer s, BackendServer.Request r) {
        User u = sessionUser(s, r);
        if (u == null) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        if (r.params.containsKey("nick")) {
            u.nickname = r.get("nick");
        }
        if (r.params.containsKey("sex")) {
            u.sex = r.get("sex");
        }
        if (r.params.containsKey("birth")) {
            u.birth = r.get("birth");
        }
        if (r.params.containsKey("photo")) {
            u.photo = r.get("photo");
        }
        if (r.params.containsKey("planpregnant")) {
            u.planpregnant = r.get("planpregnant");
        }
        if (r.params.containsKey("regionid")) {
            u.regionid = r.get("regionid");
        }
        if (r.params.containsKey("address")) {
            u.address = r.get("address");
        }
        return BackendServer.errno(0, "保存成功");
    }

    private static synchronized Object logout(BackendServer s, BackendServer.Request r) {
        if (s.isLogin(r)) {
            s.logout(r.get("uid"));
        }
        return BackendServer.errno(0, "");
    }

    /** Adds a baby (b_nick, b_name, b_sex, b_birth) or changes the one with b_id; answers the baby list. */
    private static synchronized Object saveBaby(BackendServer s, BackendServer.Request r, boolean add) {
        User u = sessionUser(s, r);
        if (u == null) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        String bid = add ? String.valueOf(u.babies.size() + 1) : r.get("b_id");
        JSONObject baby = u.babies.get(bid);
        if (baby == null) {
            if (!add) {
                return BackendServer.errno(1434, "宝宝不存在");
            }
            baby = new JSONObject(true).fluentPut("bid", bid);
            u.babies.put(bid, baby);
        }
        for (String[] f : new String[][]{{"b_nick", "nickname"}, {"b_name", "truename"}, {"b_sex", "sex"}, {"b_birth", "birthday"}}) {
            if (r.params.containsKey(f[0])) {
                baby.put(f[1], r.get(f[0]));
            }
        }
        return BackendServer.errno(0, add ? "添加成功" : "修改成功").fluentPut("data", new JSONObject(true)
                .fluentPut("bid", bid).fluentPut("babyInfo", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<Object>(u.babies.values()))));
    }

    /** Real-name data of the session's user: get, add, modify (oldidentitycard must match) or del. */
    private static synchronized Object realName(BackendServer s, BackendServer.Request r, String action) {
        User u = sessionUser(s, r);
        if (u == null) {
            return BackendServer.errno(1024, "登录已失效，请重新登录");
        }
        if ("get".equals(action)) {
            return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true)
                    .fluentPut("realname", u.realname).fluentPut("identitycard", u.identitycard)
                    .fluentPut("identityfrontpic", u.identityfrontpic).fluentPut("identityreversepic", u.identityreversepic));
        }
        if ("del".equals(action)) {
            if (u.identitycard.isEmpty() || !u.identitycard.equalsIgnoreCase(r.get("identitycard"))) {
                return BackendServer.errno(3601, "身份证号不匹配");
            }
            u.realname = u.identitycard = u.identityfrontpic = u.identityreversepic = "";
            return BackendServer.errno(0, "已删除实名信息");
        }
        String card = r.get("identitycard");
        if (!card.matches("\\d{15}|\\d{17}[\\dXx]") || r.get("realname").isEmpty()) {
            return BackendServer.errno(3602, "身份证号格式不正确");
        }
        if (r.get("identityfrontpic").isEmpty() || r.get("identityreversepic").isEmpty()) {
            return BackendServer.errno(3603, "请上传身份证照片");
        }
        if ("add".equals(action) && !u.identitycard.isEmpty()) {
            return BackendServer.errno(3604, "已实名认证");
        }
        if ("modify".equals(action) && !u.identitycard.equalsIgnoreCase(r.get("oldidentitycard"))) {
            return BackendServer.errno(3601, "身份证号不匹配");
        }
        u.identitycard = card;
        u.realname = r.get("realname");
        u.identityfrontpic = r.get("identityfrontpic");
        u.identityreversepic = r.get("identityreversepic");
        return BackendServer.errno(0, "add".equals(action) ? "认证成功" : "修改成功");
    }

    /** Picture upload (multipart): answers the url the picture can be loaded from. */
    private static synchronized Object upload(BackendServer.Request r) {
        if (!"POST".equals(r.method) || r.body.isEmpty()) {
            return BackendServer.errno(1434, "参数错误");
        }
        String name = r.get("fileName").replaceAll("[^A-Za-z0-9._-]", "");
        String url = "https://img.shop.example/upload/" + (UPLOADS.size() + 1) + "_" + (name.isEmpty() ? "pic.jpg" : name);
        UPLOADS.put(url, r.body.length());
        return BackendServer.errno(0, "").fluentPut("code", 1001)
                .fluentPut("content", new JSONObject(true).fluentPut("downloadUrl", url));
    }

    /** Wallet envelope: code "1" done, "8001" log in again, "0" refused with msg. */
    private static synchronized Object setPayPassword(BackendServer s, BackendServer.Request r) {
        User u = sessionUser(s, r);
        if (u == null) {
            return new JSONObject(true).fluentPut("code", "8001").fluentPut("msg", "登录已失效");
        }
        if (!useCode(u.mobile, r.get("verifycode"))) {
            return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "验证码错误");
        }
        String password;
        try {
            password = rsaDecrypt(r.get("password"));
        } catch (Exception e) {
            return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "密码解析失败");
        }
        if (!password.matches("\\d{6}")) {
            return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "支付密码为6位数字");
        }
        u.payPassword = password;
        return new JSONObject(true).fluentPut("code", "1").fluentPut("msg", "设置成功").fluentPut("data", "");
    }

    // ---- helpers ----

    /** The logged-in user of the request's uid+skey, or null. */
    public static synchronized User sessionUser(BackendServer s, BackendServer.Request r) {
        return s.isLogin(r) ? findUserByUid(r.get("uid")) : null;
    }

    private static User user(String mobile, boolean create) {
        User u = USERS.get(mobile);
        if (u == null && create) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.mobile = mobile;
            u.nickname = "用户" + mobile.substring(mobile.length() - 4);
            USERS.put(mobile, u);
        }
        return u;
    }

    private static JSONObject session(BackendServer s, User u, boolean isNew) {
        String skey = UUID.randomUUID().toString().replace("-", "");
        s.login(u.uid, skey);
        return BackendServer.errno(0, "").fluentPut("data", new JSONObject(true).fluentPut("uid", u.uid)
                .fluentPut("skey", skey).fluentPut("isnew", isNew ? "1" : "0").fluentPut("loginstatus", isNew ? 1 : 0));
    }

    static JSONObject entity(User u) {
        return new JSONObject(true).fluentPut("uid", u.uid).fluentPut("mobile", u.mobile)
                .fluentPut("nickname", u.nickname).fluentPut("sex", u.sex).fluentPut("photo", u.photo)
                .fluentPut("birth", u.birth).fluentPut("province", u.province).fluentPut("city", u.city)
                .fluentPut("district", u.district).fluentPut("address", u.address).fluentPut("regionid", u.regionid)
                .fluentPut("realname", u.realname).fluentPut("identitycard", u.identitycard)
                .fluentPut("identityfrontpic", u.identityfrontpic).fluentPut("identityreversepic", u.identityreversepic)
                .fluentPut("userlevel", "1").fluentPut("userlevelname", "普通会员").fluentPut("membercard", "")
                .fluentPut("waitpay", 0).fluentPut("waitget", 0).fluentPut("waitsend", 0).fluentPut("waitcomment", 0);
    }

    /** True when code is the last one sent to mobile; a used code is gone. */
    private static boolean useCode(String mobile, String code) {
        String sent = CODES.get(mobile);
        if (sent == null || code.isEmpty() || !sent.equals(code)) {
            return false;
        }
        CODES.remove(mobile);
        CODE_COUNTS.remove(mobile);
        return true;
    }

    private static boolean checkCaptcha(String pvid, String answer) {
        String expected = CAPTCHAS.remove(pvid);
        return expected != null && expected.equals(answer);
    }

    private static String newPvid() {
        return "pv" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static boolean isPhone(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    // 3x5 dot font for 0-9, one row per string of 3 cells
    private static final String[] FONT = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A PNG of the digits, black on a light background (each font dot is a 6x6 block). */
    static byte[] digitsPng(String digits) {
        int scale = 6, w = (digits.length() * 4 + 1) * scale, h = 7 * scale;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int cx = x / scale - 1, cy = y / scale - 1;
                        boolean on = false;
                        if (cx >= 0 && cy >= 0 && cy < 5 && cx % 4 < 3 && cx / 4 < digits.length()) {
                            on = FONT[digits.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
                        }
                        z.write(on ? new byte[]{0x20, 0x20, 0x60} : new byte[]{(byte) 0xEE, (byte) 0xEE, (byte) 0xE4});
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
