/*
 * Robolectric tests drive the app to its mine tab and check what the tab shows and where its cells
 * lead. Each test starts from reset backend, user and order stores and a logged-out user. It may
 * then log in or seed orders, wallet or chat state before calling openMineTab, which launches the
 * app, waits for the main tab host and returns the MineFragment view. Assertions poll that view's
 * texts with driver.until, because its content arrives later. The cell helper finds the clickable
 * view around a label so a test can tap it and check which activity opens.
 */
package com.quarinex.freshlegend.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.mine.fragment.MineFragment;
import com.quarinex.freshlegend.usercenter.UserJobsTest;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity;
import com.quarinex.kidim.ui.MsgBoxActivity;
import com.quarinex.kidim.ui.SingleChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import com.quarinex.freshlegend.ui.setting.FLSettingActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.router.Router;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.ChatApi;
import backend.OrderApi;
import backend.UserApi;
import backend.WalletApi;
import harness.AppDriver;
import session.ChatSessionManager;
import usermanager.UserManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: the CMS page from mineconfig.json, the user header and the order counts. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Built fresh in setUp for each test; tests step and poll the app through it and read its app
     * and current fields.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        // The backend, user and order stores are cleared and any logged-in user is dropped before
        // a new driver is built, so no test sees accounts or orders left by another.
        BackendServer.get().reset();
        UserApi.reset();
        OrderApi.reset();
        UserManager.getInstance().logout();
        driver = new AppDriver();
    }

    /** Launches the app past splash to the main tab host and selects the mine tab; answers its view. */
    private View openMineTab() {
        // A false first-run flag for the current version code and a stored store with code 8001
        // are written before launch; this is the state in which this helper expects to reach
        // MainActivity.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        driver.launch(null);
        MainActivity main = driver.until(MainActivity.class);
        // The failure message is whatever the driver recorded as shown, so it tells where startup
        // stopped.
        assertNotNull(String.valueOf(driver.shown), main);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        // Waits until the tab bar holds four children, then clicks index 3, the fourth, which this
        // helper treats as the mine tab.
        assertTrue(driver.until(() -> tabs.getChildCount() == 4));
        tabs.getChildAt(3).performClick();
        // Gives the fragment change caused by the click time to run before the fragments are
        // searched.
        driver.run(300);
        // Returns the view of the first MineFragment among the host's fragments; if there is none,
        // the error lists them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab in " + AppDriver.fragments(main));
    }

    @Test
    public void loggedOutShowsTheCmsPageWithTheLoginHeader() {
        View mine = openMineTab();
        // The order section fills in after the tab opens, so the test waits for 我的订单 before taking
        // one snapshot of the texts.
        assertTrue(driver.until(() -> AppDriver.texts(mine).contains("我的订单")));
        List<String> texts = AppDriver.texts(mine);
        assertTrue(texts.toString(), texts.contains("登录/注册") && texts.contains("待付款") && texts.contains("钱包"));
    }

    @Test
    public void loggedInShowsTheUserAndTheOrderCounts() {
        // Logs in first so both orders can be attached to the returned uid; each is in TO_SEND
        // state with a creation time in seconds.
        String uid = UserJobsTest.login(driver, "13800138000");
        for (int i = 0; i < 2; i++) {
            OrderApi.Order o = new OrderApi.Order();
            o.orderId = "T" + i;
            o.uid = uid;
            o.state = OrderApi.TO_SEND;
            o.createdAt = System.currentTimeMillis() / 1000;
            OrderApi.orders(uid).add(o);
        }
        View mine = openMineTab();
        assertTrue(driver.until(() -> AppDriver.texts(mine).contains("2")));
        List<String> texts = AppDriver.texts(mine);
        // The header name the test expects is 用户 plus the last four digits of the phone number, so
        // 13800138000 gives 用户8000.
        assertTrue(texts.toString(), texts.contains("用户8000") && !texts.contains("登录/注册"));
        // The count may sit before or after its 待发货 label in the depth-first text list, so both
        // neighbours are compared with 2.
        int sent = texts.indexOf("待发货");
        assertTrue(texts.toString(), "2".equals(texts.get(sent - 1)) || "2".equals(texts.get(sent + 1)));
    }

    /** The clickable view that shows text (the text itself or the cell around it). */
    private static View cell(View view, String text) {
        // Depth-first search in child order, where the first TextView whose text equals the string
        // wins. From it the loop climbs parents until one is clickable, stopping at the topmost
        // View parent if none is, so the result is not always clickable.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in this subtree matches, which lets callers poll with until until the
        // label appears.
        return null;
    }

    @Test
    public void aCmsLinkOpensItsRoute() {
        String uid = UserJobsTest.login(driver, "13800138001");
        // The wallet store is reset and a wallet opened with a password for this user before the
        // tab opens.
        WalletApi.reset();
        WalletApi.openWallet(uid, "123456");
        View mine = openMineTab();
        assertTrue(driver.until(() -> cell(mine, "红包") != null));
        // Clicks the clickable cell around the 红包 label, which is expected to open the red-packet
        // list.
        cell(mine, "红包").performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLRedPacketListActivity));
    }

    @Test
    public void headerFollowsLoginAndLogoutWithoutReopeningTheTab() {
        View mine = openMineTab();
        assertTrue(driver.until(() -> AppDriver.texts(mine).contains("登录/注册")));
        // log in through the app's login screen
        Router.getInstance().openRoute(driver.app, "login");
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
        FLLoginActivity login = (FLLoginActivity) driver.current;
        UserJobsTest.loginOnScreen(driver, login, "13800138030");
        // Polls the mine view captured before login, so the header must change without reopening
        // the tab; 13800138030 gives 用户8030.
        assertTrue(driver.until(() -> AppDriver.texts(mine).contains("用户8030") && !AppDriver.texts(mine).contains("登录/注册")));
        // log out in the settings
        Router.getInstance().openUri(driver.app, "setting");
        assertTrue(driver.until(() -> driver.current instanceof FLSettingActivity));
        FLSettingActivity setting = (FLSettingActivity) driver.current;
        // Quit shows a confirmation fragment tagged logout; after the driver runs 300, its ok
        // button confirms.
        setting.findViewById(com.quarinex.freshlegend.R.id.tv_quit).performClick();
        driver.run(300);
        setting.getSupportFragmentManager().findFragmentByTag("logout").getView()
                .findViewById(com.quarinex.freshlegend.R.id.ok_btn).performClick();
        assertTrue(driver.until(() -> AppDriver.texts(mine).contains("登录/注册") && !AppDriver.texts(mine).contains("用户8030")));
    }

    @Test
    public void headerMessageShowsTheUnreadCountAndOpensTheMessageBox() {
        String uid = UserJobsTest.login(driver, "13800138040");
        // Chat state is reset after login but before the chat opens.
        ChatApi.reset();
        // a store writes while its chat is in the background
        Router.getInstance().openUri(driver.app, "cmd=imktalk&shopId=8001");
        SingleChatActivity chat = driver.until(SingleChatActivity.class);
        Intent service;
        // Robolectric records started services without running them, so the queue is drained and
        // each KWAppIMService intent is created and started by hand; other services are skipped.
        while ((service = shadowOf(driver.app).getNextStartedService()) != null) {
            if (KWAppIMService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(KWAppIMService.class, service).create().startCommand(0, 1);
            }
        }
        // Waits for the socket to be online, a session to exist and no HTTP calls to be running
        // before the store writes, so the message reaches a settled session.
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid) && !ChatApi.sessions(uid).isEmpty()
                && NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        ChatApi.storeSays(ChatApi.sessions(uid).get(0).key, "草莓到货了");
        // The unread count is read from preferences under UNREAD_KEY; the one message gives 1.
        assertTrue(driver.until(() -> "1".equals(SpUtil.getString(ChatSessionManager.UNREAD_KEY))));
        // Only the floating header is searched, so the 1 must come from its message badge and not
        // from an order count.
        View header = openMineTab().findViewById(R.id.fl_float_layout);
        assertTrue(driver.until(() -> AppDriver.texts(header).containsAll(Arrays.asList("设置", "消息", "1"))));
        cell(header, "消息").performClick();
        assertTrue(driver.until(() -> driver.current instanceof MsgBoxActivity));
    }
}
