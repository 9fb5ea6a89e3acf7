package com.quarinex.kidim;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.kidim.ui.MsgBoxActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.router.Router;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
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
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        ChatApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("1390000" + (int) (1000 + Math.random() * 8999), "secret1");
        BackendServer.get().login(uid, "sk" + uid);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"sk" + uid + "\",\"nickname\":\"小明\"}");
    }

    /** Runs the services the app started, as the system would. */
    private void startServices() {
        Intent next;
        while ((next = shadowOf(driver.app).getNextStartedService()) != null) {
            if (KWAppIMService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(KWAppIMService.class, next).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void imStartConnectsTheLoggedInUser() {
        KWAppIMService.start(driver.app);
        startServices();
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid), 15000));
    }

    @Test
    public void storeChatSendsTextAndShowsTheReply() {
        Router.getInstance().openUri(driver.app, "cmd=imktalk&shopId=8001");
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity, 10000));
        SingleChatActivity chat = (SingleChatActivity) driver.current;
        startServices();
        TextView title = chat.findViewById(R.id.im_title_text);
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid) && "门店8001客服".contentEquals(title.getText()), 15000));
        ((EditText) chat.findViewById(R.id.im_chat_input)).setText("有新鲜草莓吗");
        chat.findViewById(R.id.im_chat_send).performClick();
        ChatApi.Session session = ChatApi.sessions(uid).get(0);
        assertEquals("store_8001", session.targetId);
        assertTrue(driver.until(() -> session.records.size() > 0
                && session.records.get(0).getString("msgContent").contains("有新鲜草莓吗"), 15000));
        ListView list = chat.findViewById(R.id.im_chat_list);
        boolean shown = driver.until(() -> AppDriver.texts(list).toString().contains("您好，已收到您的消息：有新鲜草莓吗"), 15000);
        assertTrue(AppDriver.texts(list) + " " + session.records + " " + list.getAdapter().getCount(), shown);
    }

    @Test
    public void storeMessageShowsUnreadInTheMessageBoxAndReadingClearsIt() {
        Router.getInstance().openUri(driver.app, "cmd=imktalk&shopId=8001");
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity, 10000));
        SingleChatActivity chat = (SingleChatActivity) driver.current;
        startServices();
        TextView title = chat.findViewById(R.id.im_title_text);
        // the chat has its session and has read (so marked read) the records before the store writes
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid) && "门店8001客服".contentEquals(title.getText())
                && NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0, 15000));
        driver.run(300);
        ChatApi.Session session = ChatApi.sessions(uid).get(0);
        Router.getInstance().openUri(chat, "https://api.app.example?cmd=immsgbox");
        // the chat goes to the background, as the system would do when the box comes up
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        assertTrue(driver.until(() -> driver.current instanceof MsgBoxActivity, 10000));
        ListView list = driver.current.findViewById(R.id.im_box_list);
        assertTrue(driver.until(() -> list.getAdapter().getCount() == 1, 15000));
        ChatApi.storeSays(session.key, "草莓到货了");
        assertTrue(AppDriver.texts(list).toString(), driver.until(() -> AppDriver.texts(list).contains("草莓到货了") && AppDriver.texts(list).contains("1"), 15000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity && driver.current != chat, 10000));
        assertTrue(driver.until(() -> session.unread == 0, 15000));
    }
}
