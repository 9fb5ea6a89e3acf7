// Stand-in for the chat server's HTTP side (ktalk.chatservice.example, paths of paths.ChatPaths), which can't be
// had. It keeps the conversations of each user with a store's service in memory: TOKEN opens one, IN_MSG stores a
// message and has the store answer it (pushed over ChatServer, the long connection it starts), chat records read a
// conversation (and mark it read), HOME_LIST and UNREAD_AMOUNT give the session list and unread total. Callers
// must hold a BackendServer session (uid + skey). Tests can push store messages with storeSays.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatApi {

    public static final String HOST = "ktalk.chatservice.example";
    /** Type number of a text message (ChatEventConstants.TEXT_TYPE). */
    public static final int TEXT = 100;

    public static class Session {
        public String key, userId, userName, targetId, targetName, sceneType;
        public final List<JSONObject> records = new ArrayList<>();
        public int unread;
        public long updated;
    }

    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> CONSULTANTS = new HashMap<>();
    private static final Timer TIMER = new Timer("chat-replies", true);
    private static ChatServer socket;
    private static BackendServer backend;
    private static int nextId = 1;
    /** Whether the store answers each message of the user. */
    public static volatile boolean autoReply = true;

    static synchronized void register(BackendServer s) {
        backend = s;
        if (socket == null) {
            try {
                socket = new ChatServer(ChatApi::loggedIn, ChatApi::onClientMessage);
            } catch (Exception e) {
                throw new IllegalStateException("chat socket stand-in failed to start", e);
            }
        }
        s.route(HOST + "/socket/host.do", r -> ok(null).fluentPut("address", socket.address()))
                .route(HOST + "/chat/token.do", ChatApi::token)
                .route(HOST + "/chat/inMsg.do", ChatApi::inMsg)
                .route(HOST + "/agent/chatRecord.do", ChatApi::records)
                .route(HOST + "/chat/homeList.do", ChatApi::homeList)
                .route(HOST + "/chat/unreadAmount.do", ChatApi::unread)
                .route(HOST + "/query/userByType.do", r -> result(r, CONSULTANTS.get(r.get("uid"))))
                .route(HOST + "/chat/msgHint.do", r -> result(r, new JSONArray()))
                .route("kcsp.chatservice.example/monitor/upload.do", r -> MonitorApi.collect(MonitorApi.IM, r));
    }

    public static ChatServer socket() {
        return socket;
    }

    public static synchronized void reset() {
        SESSIONS.clear();
        CONSULTANTS.clear();
        socket.received.clear();
        autoReply = true;
    }

    /** Makes consultantId the consultant of uid (USER_BY_TYPE). */
    public static synchronized void setConsultant(String uid, String consultantId, String name) {
        CONSULTANTS.put(uid, new JSONObject(true).fluentPut("userId", consultantId).fluentPut("userName", name));
    }

    /** The consultant of uid (userId, userName), or null. */
    static synchronized JSONObject consultant(String uid) {
        return CONSULTANTS.get(uid);
    }

    public static synchronized Session session(String key) {
        return SESSIONS.get(key);
    }

    public static synchronized List<Session> sessions(String uid) {
        List<Session> list = new ArrayList<>();
        for (Session s : SESSIONS.values()) {
            if (s.userId.equals(uid)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Long.compare(b.updated, a.updated));
        return list;
    }

    /** The store's side of the conversation key says text: stored, counted unread, pushed to the user. */
    public static JSONObject storeSays(String key, String text) {
        return storeSends(key, TEXT, new JSONObject().fluentPut("content", text).toJSONString());
    }

    /** Like storeSays, for a message of any type number with its body JSON (a product card 505...). */
    public static synchronized JSONObject storeSends(String key, int type, String body) {
        Session s = SESSIONS.get(key);
        JSONObject record = add(s, s.targetId, s.targetName, s.userId, type, body);
        s.unread++;
        JSONObject push = new JSONObject(true).fluentPut("busType", "chat_msg").fluentPut("content", new JSONObject(true)
                .fluentPut("sceneType", s.sceneType).fluentPut("noticeType", "1").fluentPut("targetId", s.targetId)
                .fluentPut("content", new JSONObject(true).fluentPut("businessKey", s.key).fluentPut("msgId", record.getString("msgId"))
                        .fluentPut("fromUserName", s.targetName).fluentPut("sendTime", String.valueOf(record.getLongValue("sendTime"))))
                .fluentPut("originalMsg", new JSONObject(true).fluentPut("content", record.getString("msgContent"))
                        .fluentPut("contentType", String.valueOf(type)).fluentPut("businessType", s.sceneType)));
        socket.push(s.userId, push.toJSONString());
        return record;
    }

    /** A chat_ack with noticeType "2": the user read that message in the open chat. */
    private static synchronized void onClientMessage(JSONObject message) {
        JSONObject content = message.getJSONObject("content");
        JSONObject detail = content == null ? null : content.getJSONObject("content");
        Session s = detail == null ? null : SESSIONS.get(detail.getString("businessKey"));
        if ("chat_ack".equals(message.getString("busType")) && "2".equals(content.getString("noticeType"))
                && s != null && s.unread > 0) {
            s.unread--;
        }
    }

    static boolean loggedIn(String uid, String skey) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey == null ? "" : skey);
        return backend != null && backend.isLogin(new BackendServer.Request("POST", HOST, "/", "", params));
    }

    private static JSONObject ok(Object result) {
        return new JSONObject(true).fluentPut("success", true).fluentPut("msg", "")
                .fluentPut("content", new JSONObject(true).fluentPut("result", result));
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("success", false).fluentPut("msg", msg);
    }

    private static Object result(BackendServer.Request r, Object result) {
        return backend.isLogin(r) ? ok(result) : fail("登录已失效，请重新登录");
    }

    private static JSONObject add(Session s, String from, String fromName, String to, int type, String content) {
        JSONObject record = new JSONObject(true).fluentPut("msgId", "m" + (nextId++)).fluentPut("businessKey", s.key)
                .fluentPut("sceneType", s.sceneType).fluentPut("fromUserId", from).fluentPut("fromUserName", fromName)
                .fluentPut("toUserId", to).fluentPut("msgType", type).fluentPut("msgContent", content)
                .fluentPut("sendTime", System.currentTimeMillis());
        s.records.add(record);
        s.updated = record.getLongValue("sendTime");
        return record;
    }

    private static String digest(JSONObject record) {
        JSONObject body = JSON.parseObject(record.getString("msgContent"));
        String text = body == null ? null : body.getString("content");
        return text != null ? text : body != null && body.getString("title") != null ? "[链接]" + body.getString("title") : "[消息]";
    }

    private static synchronized Object token(BackendServer.Request r) {
        if (!backend.isLogin(r)) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject vo = JSON.parseObject(r.get("tokenRequestVo"));
        String uid = r.get("uid");
        String scene = vo.getString("sceneType") == null ? "10" : vo.getString("sceneType");
        String store = vo.getString("storeCode");
        String target = vo.getString("targetId");
        if (target == null || target.isEmpty()) {
            target = store == null || store.isEmpty() ? "service" : "store_" + store;
        }
        Session session = null;
        for (Session s : SESSIONS.values()) {
            if (s.userId.equals(uid) && s.targetId.equals(target) && s.sceneType.equals(scene)) {
                session = s;
            }
        }
        if (session == null) {
            session = new Session();
            session.key = "bk" + (nextId++);
            session.userId = uid;
            session.userName = vo.getString("fromUserName");
            session.targetId = target;
            JSONObject consultant = CONSULTANTS.get(uid);
            session.targetName = target.startsWith("store_") ? "门店" + store + "客服"
                    : consultant != null && target.equals(consultant.getString("userId")) ? consultant.getString("userName") : "客服";
            session.sceneType = scene;
            session.updated = System.currentTimeMillis();
            SESSIONS.put(session.key, session);
        }
        return ok(row(session));
    }

    private static JSONObject row(Session s) {
        JSONObject last = s.records.isEmpty() ? null : s.records.get(s.records.size() - 1);
        return new JSONObject(true).fluentPut("thread", s.key).fluentPut("userId", s.targetId)
                .fluentPut("userName", s.targetName).fluentPut("sceneType", s.sceneType)
                .fluentPut("body", last == null ? null : digest(last)).fluentPut("date", s.updated)
                .fluentPut("unreadCount", s.unread);
    }

    private static synchronized Object inMsg(BackendServer.Request r) {
        JSONObject vo = JSON.parseObject(r.get("inMsgRequestVo"));
        Session s = vo == null ? null : SESSIONS.get(vo.getString("businessKey"));
        if (!backend.isLogin(r) || s == null || !s.userId.equals(r.get("uid"))) {
            return fail(s == null ? "会话不存在" : "登录已失效，请重新登录");
        }
        JSONObject record = add(s, s.userId, vo.getString("fromUserName"), s.targetId, vo.getIntValue("msgType"), vo.getString("msgContent"));
        if (autoReply) {
            final String text = "您好，已收到您的消息：" + digest(record);
            TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    storeSays(s.key, text);
                }
            }, 300);
        }
        return ok(record);
    }

    private static synchronized Object records(BackendServer.Request r) {
        Session s = SESSIONS.get(r.get("chatId"));
        if (!backend.isLogin(r) || s == null || !s.userId.equals(r.get("uid"))) {
            return fail("会话不存在");
        }
        s.unread = 0;
        return ok(new JSONArray(new ArrayList<Object>(s.records)));
    }

    private static synchronized Object homeList(BackendServer.Request r) {
        if (!backend.isLogin(r)) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject vo = JSON.parseObject(r.get("homeListRequestVo"));
        long since = vo.getLongValue("msgTime");
        int start = vo.getIntValue("start");
        int limit = vo.getIntValue("limit") <= 0 ? 5000 : vo.getIntValue("limit");
        JSONArray rows = new JSONArray();
        List<Session> list = sessions(r.get("uid"));
        for (int i = start; i < list.size() && rows.size() < limit; i++) {
            if (list.get(i).updated > since) {
                rows.add(row(list.get(i)));
            }
        }
        return ok(new JSONObject(true).fluentPut("rows", rows));
    }

    private static synchronized Object unread(BackendServer.Request r) {
        if (!backend.isLogin(r)) {
            return fail("登录已失效，请重新登录");
        }
        JSONObject vo = JSON.parseObject(r.get("getUnreadAmountRequestVo"));
        List<String> scenes = Arrays.asList(String.valueOf(vo.getString("talkType")).split(","));
        int total = 0;
        for (Session s : sessions(r.get("uid"))) {
            if (scenes.contains(s.sceneType)) {
                total += s.unread;
            }
        }
        return ok(total);
    }
}
