/*
 * Exercises the IM client: the IM service bringing the logged-in user online on the chat socket,
 * store and consultant chats opened through router keys, the message box with unread counts, and
 * the local content-provider store that chats are kept in. Robolectric records started services
 * without running them, so startServices drains that queue and builds KWAppIMService by hand after
 * each start. Tests wait by polling on socket presence, titles, adapter counts and OkHttp's
 * running-call count, and drive the server side through ChatApi.
 */
package com.quarinex.kidim;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.ui.MsgBoxActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.router.Router;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import account.AccountManager;
import contract.ImUriContract;
import imcore.ChatManager;
import session.ChatSessionManager;
import backend.BackendServer;
import backend.ChatApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the IM connection of the logged-in user and a chat with a store's service. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Rebuilt in every setUp; app, current, until and run are all used through it.
     */
    private AppDriver driver;
    /**
     * Id of this test's user; ChatApi sessions and socket presence are checked against it.
     */
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        ChatApi.reset();
        driver = new AppDriver();
        // The suffix is a number from 1000 to 9998, giving an 11-digit phone number that varies
        // between tests.
        uid = UserApi.addUser("1390000" + (int) (1000 + Math.random() * 8999), "secret1");
        // The skey is "sk" plus the uid in both places, so the app account matches the server
        // session.
        BackendServer.get().login(uid, "sk" + uid);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"sk" + uid + "\",\"nickname\":\"小明\"}");
    }

    /** Runs the services the app started, as the system would. */
    private void startServices() {
        Intent next;
        // Each call removes the next recorded start intent until none remain; only KWAppIMService
        // intents are created and given a start command, the rest are dropped.
        while ((next = shadowOf(driver.app).getNextStartedService()) != null) {
            if (KWAppIMService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(KWAppIMService.class, next).create().startCommand(0, 1);
            }
        }
    }

    /** Opens the chat with store 8001 and waits until it shows its session with no net call running. */
    private SingleChatActivity openStoreChat() {
        // The store id goes in the query string; the title later expected carries the same 8001.
        Router.getInstance().openUri(driver.app, "cmd=imktalk&shopId=8001");
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity));
        SingleChatActivity chat = (SingleChatActivity) driver.current;
        startServices();
        TextView title = chat.findViewById(R.id.im_title_text);
        // Returns only when the user is online, the store title is shown and no OkHttp call is
        // running, so no request from opening the chat can race the test.
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid) && "门店8001客服".contentEquals(title.getText())
                && NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        // A short extra run lets the list settle after the last response.
        driver.run(300);
        return chat;
    }

    /**
     * All texts of the chat list joined into one string, for contains checks.
     */
    private static String shown(Activity chat) {
        return AppDriver.texts(chat.findViewById(R.id.im_chat_list)).toString();
    }

    @Test
    public void imStartConnectsTheLoggedInUser() {
        KWAppIMService.start(driver.app);
        startServices();
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid)));
    }

    @Test
    public void imConnectsOnTheNextStartAfterTheSocketHostCouldNotBeFetched() {
        // The private routes map is read by reflection to keep the real handler for the
        // socket-host path.
        java.util.Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(BackendServer.get(), "routes");
        String path = ChatApi.HOST + "/socket/host.do";
        BackendServer.Handler host = routes.get(path);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // The wrapper returns null on the first request only and hands every later one to the real
        // handler.
        BackendServer.get().route(path, r -> asked.incrementAndGet() == 1 ? null : host.handle(r)); // the first ask fails
        try {
            KWAppIMService.start(driver.app);
            startServices();
            // The first start has given up once its one request was made and the static client
            // field is null.
            assertTrue(driver.until(() -> asked.get() == 1
                    && ReflectionHelpers.getStaticField(KWAppIMService.class, "client") == null)); // the first start gave up
            KWAppIMService.start(driver.app);
            startServices();
            assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid)));
        } finally {
            // Puts the real handler back even if an assertion fails.
            BackendServer.get().route(path, host);
        }
    }

    @Test
    public void storeChatSendsTextAndShowsTheReply() {
        SingleChatActivity chat = openStoreChat();
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("有新鲜草莓吗");
        chat.findViewById(R.id.im_chat_send).performClick();
        // Sending creates the server session; its target is the store's service id.
        ChatApi.Session session = ChatApi.sessions(uid).get(0);
        assertEquals("store_8001", session.targetId);
        assertTrue(driver.until(() -> session.records.size() > 0
                && session.records.get(0).getString("msgContent").contains("有新鲜草莓吗")));
        ListView list = chat.findViewById(R.id.im_chat_list);
        boolean shown = driver.until(() -> AppDriver.texts(list).toString().contains("您好，已收到您的消息：有新鲜草莓吗"));
        // On failure the message shows the list texts, the server records and the adapter count.
        assertTrue(AppDriver.texts(list) + " " + session.records + " " + list.getAdapter().getCount(), shown);
    }

    @Test
    public void storeMessageShowsUnreadInTheMessageBoxAndReadingClearsIt() {
        SingleChatActivity chat = openStoreChat();
        ChatApi.Session session = ChatApi.sessions(uid).get(0);
        // Opened from the chat's own context with cmd=immsgbox.
        Router.getInstance().openUri(chat, "https://api.app.example?cmd=immsgbox");
        // the chat goes to the background, as the system would do when the box comes up
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        assertTrue(driver.until(() -> driver.current instanceof MsgBoxActivity));
        ListView list = driver.current.findViewById(R.id.im_box_list);
        // the box has its session list from the server before the store writes
        assertTrue(driver.until(() -> list.getAdapter().getCount() == 1
                && NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        driver.run(300);
        // Sent only after the box has loaded its list and all calls have finished.
        ChatApi.storeSays(session.key, "草莓到货了");
        // The row must show both the new message and an unread count of 1.
        assertTrue(AppDriver.texts(list).toString(), driver.until(() -> AppDriver.texts(list).contains("草莓到货了") && AppDriver.texts(list).contains("1")));
        // Clicking the first row opens a second chat screen, and reading it clears the unread
        // count on the server.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity && driver.current != chat));
        assertTrue(driver.until(() -> session.unread == 0));
    }

    @Test
    public void consultantChatKeyOpensTheChatWithTheUsersConsultant() {
        // Consultant c9 is set on the server before the service starts, so the service can fetch
        // it.
        ChatApi.setConsultant(uid, "c9", "王顾问");
        KWAppIMService.start(driver.app);
        startServices();
        // The consultant info must be in ChatManager's params before the router key is used.
        assertTrue(driver.until(() -> ChatManager.getInstance().getChatParams().getConsultantInfo() != null));
        // A plain activity to open the router key from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().openUri(host, "mychildconsultantchat");
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity));
        TextView title = driver.current.findViewById(R.id.im_title_text);
        assertTrue(driver.until(() -> "王顾问".contentEquals(title.getText())));
        // The chat's server session targets the consultant's id.
        assertEquals("c9", ChatApi.sessions(uid).get(0).targetId);
    }

    @Test
    public void conversationListKeyOpensTheMessageBox() {
        SingleChatActivity chat = openStoreChat();
        Router.getInstance().openUri(chat, "https://api.app.example?cmd=imconversationlist");
        assertTrue(driver.until(() -> driver.current instanceof MsgBoxActivity));
        ListView list = driver.current.findViewById(R.id.im_box_list);
        // The box has exactly one session, the store chat opened just before.
        assertTrue(driver.until(() -> list.getAdapter().getCount() == 1 && AppDriver.texts(list).toString().contains("门店8001客服")));
    }

    @Test
    public void myConsultantKeyOpensTheConsultantsCardPage() {
        ChatApi.setConsultant(uid, "c9", "王顾问");
        KWAppIMService.start(driver.app);
        startServices();
        assertTrue(driver.until(() -> ChatManager.getInstance().getChatParams().getConsultantInfo() != null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().openUri(host, "immychildconsultant");
        assertTrue(driver.until(() -> driver.current instanceof FLH5Activity));
        WebView web = ((FLH5Activity) driver.current).getWebview();
        // The card page URL is built from the consultant id, which appears in both the path and
        // the query.
        assertTrue(driver.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("https://community.example/bbs/user/c9?cmd=usercard&userid=c9")));
    }

    @Test
    public void consultantChatKeyOfALoggedOutUserOpensLogin() {
        // With the account logged out, the consultant-chat key leads to login.
        AccountManager.getInstance().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().openUri(host, "mychildconsultantchat");
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
    }

    @Test
    public void pushedProductCardShowsAsItsBodyInTheChat() {
        SingleChatActivity chat = openStoreChat();
        // The store pushes a message of type 505 whose JSON body has a title; the chat shows it as
        // a product line with that title.
        ChatApi.storeSends(ChatApi.sessions(uid).get(0).key, 505, "{\"title\":\"有机草莓\"}");
        assertTrue(driver.until(() -> shown(chat).contains("[商品]有机草莓")));
    }

    @Test
    public void chatIsKeptInTheLocalStoreAndShownAgainFromIt() {
        SingleChatActivity chat = openStoreChat();
        String thread = ChatApi.sessions(uid).get(0).key;
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("有新鲜草莓吗");
        chat.findViewById(R.id.im_chat_send).performClick();
        assertTrue(driver.until(() -> shown(chat).contains("您好，已收到您的消息：有新鲜草莓吗")));
        // Concatenates the message bodies and the session threads held by the local content
        // provider.
        String stored = rows(ImUriContract.MESSAGES_URI, "body") + rows(ImUriContract.SESSIONS_URI, "thread");
        assertTrue(stored, stored.contains("有新鲜草莓吗") && stored.contains("已收到您的消息") && stored.contains(thread));
        chat.finish();
        // The server forgets the chat, so anything shown after the relaunch must come from the
        // local store.
        ChatApi.reset(); // the server forgets the chat: what shows now comes from the store
        // Relaunched with the saved thread and the store's target id.
        SingleChatActivity.launch(driver.app, thread, "store_8001", "10");
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity && driver.current != chat));
        Activity again = driver.current;
        assertTrue(driver.until(() -> shown(again).contains("有新鲜草莓吗") && shown(again).contains("已收到您的消息")));
    }

    /**
     * Queries every row of uri and appends the named column of each row, followed by '|'; the
     * cursor is closed by try-with-resources.
     */
    private String rows(Uri uri, String column) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = driver.app.getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(c.getColumnIndexOrThrow(column))).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void sessionOfAContactWithAnEmptyRemarkNameShowsTheNickName() {
        ContentValues contact = new ContentValues();
        contact.put("user_id", "u77");
        contact.put("nick_name", "小王");
        contact.put("remark_name", "");
        contact.put("true_name", "");
        // A contact row with empty remark and true names but a set nickname.
        driver.app.getContentResolver().insert(ImUriContract.CONTACTS_URI, contact);
        ChatSessionMsg session = new ChatSessionMsg();
        session.thread = "t77";
        session.userId = "u77";
        session.body = "你好";
        ImStore.saveSession(driver.app, session);
        // With the remark name empty, the session's user name falls back to the nickname.
        assertEquals("小王", ImStore.loadSessions(driver.app).get(0).userName);
    }

    @Test
    public void messagesCountUnreadOnlyWhileTheirChatIsNotOnScreen() {
        SingleChatActivity chat = openStoreChat();
        ChatApi.Session session = ChatApi.sessions(uid).get(0);
        ChatApi.storeSays(session.key, "在的");
        // While the chat is on screen, the message shows and the unread count stays 0 both on the
        // server and locally.
        assertTrue(driver.until(() -> shown(chat).contains("在的") && session.unread == 0));
        assertEquals(0, ImStore.unreadCount(chat));
        // From here on the chat is off screen, so both messages below count as unread.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        ChatApi.storeSays(session.key, "草莓到货了");
        ChatApi.storeSays(session.key, "今天特价");
        // The unread total kept in SpUtil under UNREAD_KEY reaches "2", and the local store's
        // count agrees.
        assertTrue(driver.until(() -> shown(chat).contains("今天特价") && "2".equals(SpUtil.get(ChatSessionManager.UNREAD_KEY))));
        assertEquals(2, ImStore.unreadCount(chat));
    }
}
