/*
 * Drives the wallet and member-card screens under Robolectric against an in-process backend. Each
 * test resets the backend singletons, registers a user and logs the account in, then opens a
 * screen by its router key. The tests poll with driver.until for the expected activity or view
 * state, act by clicking or typing into views, and check both the screen and what WalletApi
 * recorded: balances, pay passwords, query counts and pay-code states. The pay-code tests play the
 * till side through WalletApi.scanPayCode while the open screen's own poll picks up the result.
 */
package com.quarinex.freshlegend.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletDisableActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRechargeActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLSettingPwdActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionInfoActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodePayPwdActivity;
import com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodePayResultActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLVerifyPhoneActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.router.Router;

import com.quarinex.freshlegend.ui.FLCahsierActivitity;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import backend.BackendServer;
import backend.CashierApi;
import backend.UserApi;
import backend.WalletApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet home and top-up against the WalletApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Rebuilt in every setUp; gives the application (app), the foreground activity (current),
     * until for polling a condition and run for advancing time.
     */
    private AppDriver driver;
    /**
     * Id of the user created in setUp; almost every WalletApi call and check is keyed by it.
     */
    private String uid;

    @Before
    public void setUp() {
        // Every backend is reset before the user is added, so wallets, codes and accounts from an
        // earlier test cannot leak in; addUser below writes into the freshly reset UserApi.
        BackendServer.get().reset();
        UserApi.reset();
        CashierApi.reset();
        WalletApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000010", "pass1234");
        // The server session and the app account carry the same skey, so requests made by the
        // logged-in app match a session the server knows.
        BackendServer.get().login(uid, "skey10");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey10\",\"mobile\":\"13800000010\"}");
    }

    @Test
    public void walletHomeShowsTheBalance() {
        WalletApi.openWallet(uid, "123456");
        // Balance is in fen: 12345 fen is expected on screen as "123.45".
        CashierApi.account(uid).balance = 12345;
        Router.getInstance().openUri(driver.app, "sxflwalletmy");
        assertTrue(driver.until(() -> driver.current instanceof FLMyWalletActivity));
        TextView cash = driver.current.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_cash);
        // Polled rather than read once, because the balance text is filled after the activity is
        // already current.
        assertTrue(driver.until(() -> cash.getText().toString().contains("123.45")));
    }

    @Test
    public void walletNotOpenedGoesToDisable() {
        // With no openWallet call, the same router key that reaches the wallet home in the test
        // above lands on the disabled page instead.
        Router.getInstance().openUri(driver.app, "sxflwalletmy");
        assertTrue(driver.until(() -> driver.current instanceof FLMyWalletDisableActivity));
    }

    @Test
    public void topUpStaysUnpaidUntilTheCashierReportsIt() {
        WalletApi.openWallet(uid, "123456");
        // Puts a store model with store_code 8001 into SpUtil before routing, so it is already in
        // place when the top-up page starts.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        // Recorded so the test can show that creating the recharge order alone leaves the balance
        // untouched.
        int before = WalletApi.balance(uid);
        Router.getInstance().openUri(driver.app, "sxtopup");
        assertTrue(driver.until(() -> driver.current instanceof FLRechargeActivity));
        FLRechargeActivity topup = (FLRechargeActivity) driver.current;
        GridView grid = topup.findViewById(com.quarinex.freshlegend.wallet.R.id.ngv);
        assertTrue(driver.until(() -> grid.getAdapter().getCount() > 0));
        // Lets the grid settle after its amount options arrive and before one is chosen.
        driver.run(500);
        // getView(0, null, grid) builds a fresh item view for the first amount option and clicks
        // it, without depending on the grid's laid-out children.
        grid.getAdapter().getView(0, null, grid).performClick();
        driver.run(300);
        topup.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_recharge).performClick();
        assertTrue(driver.until(() -> driver.current instanceof CashierActivity));
        // The cashier page gets the recharge number as the "dealcode" extra; that same number is
        // the key WalletApi stores the recharge under.
        String rechargeNo = driver.current.getIntent().getStringExtra("dealcode");
        assertNotNull(WalletApi.recharge(rechargeNo));
        // An unpaid recharge exists but the balance is still the starting value.
        assertEquals(before, WalletApi.balance(uid));
        WalletApi.setRechargePaid(rechargeNo);
        // Once marked paid, the balance grows by exactly the recharge's fen amount.
        assertEquals(before + WalletApi.recharge(rechargeNo).fen, WalletApi.balance(uid));
    }

    /**
     * Id of the pay-password field, used by both pay-password tests.
     */
    private static final int ID_PASSWORD = com.quarinex.freshlegend.wallet.R.id.et_pay_password;

    /** Opens the pay-password screen with code; returns it once shown. */
    private Activity openSetPassword(String code) {
        // The verify code travels as the key_verify_code string extra; navigation starts from the
        // application context.
        Router.getInstance().build("sxsetpaypassword").withString("key_verify_code", code).navigate(driver.app);
        assertTrue(driver.until(() -> driver.current instanceof FLSettingPwdActivity));
        return driver.current;
    }

    @Test
    public void setPayPasswordTakesTwoMatchingEntries() {
        Router.getInstance().openUri(driver.app, "sxsetpaycode");
        assertTrue(driver.until(() -> driver.current instanceof FLVerifyPhoneActivity));
        // Requests an SMS code; until then waits for UserApi to record it, and that code is handed
        // to the password page.
        driver.current.findViewById(com.quarinex.freshlegend.usercenter.R.id.get_code).performClick();
        assertTrue(driver.until(() -> UserApi.lastCode("13800000010") != null));
        Activity page = openSetPassword(UserApi.lastCode("13800000010"));
        EditText grid = page.findViewById(ID_PASSWORD);
        // The first six-digit entry switches the tip to the confirm prompt; the same field is then
        // reused for the second entry.
        grid.setText("135790");
        assertEquals("请确认密码", ((TextView) page.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_tip)).getText().toString());
        grid.setText("135790");
        page.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_finish).performClick();
        // The password reaches the server only after finish is clicked and the request completes,
        // hence the polling; the page then finishes.
        assertTrue(driver.until(() -> "135790".equals(WalletApi.payPassword(uid))));
        assertTrue(driver.until(page::isFinishing));
    }

    @Test
    public void mismatchedPayPasswordsStartOver() {
        // This test never reaches the save step, so any verify code serves.
        Activity page = openSetPassword("000000");
        EditText grid = page.findViewById(ID_PASSWORD);
        // Two different six-digit entries; after the second one the finish button becomes visible.
        grid.setText("111111");
        grid.setText("222222");
        View finish = page.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_finish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        // Gives the mismatch handling time to reset the page before its state is checked.
        driver.run(500);
        assertEquals("请设置密码", ((TextView) page.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_tip)).getText().toString());
        // After a mismatch the page is back at the first prompt with finish hidden, and nothing
        // was stored on the server.
        assertEquals(View.GONE, finish.getVisibility());
        assertNull(WalletApi.payPassword(uid));
    }

    @Test
    public void paymentSettingsOpenThePasswordVerification() {
        Router.getInstance().openUri(driver.app, "sxpaysetting");
        assertTrue(driver.until(() -> driver.current instanceof FLPaymentManageActivity));
        // Changing the password goes through phone verification first.
        driver.current.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_change_pwd).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLVerifyPhoneActivity));
    }

    /**
     * The list id comes from the app module's R, not the wallet R, and is shared by every list
     * page checked here.
     */
    private RecyclerView recycler(Activity page) {
        return page.findViewById(com.quarinex.freshlegend.R.id.recycler);
    }

    @Test
    public void redPacketsListTheUsableOnesAndTheHistoryTheRest() {
        WalletApi.openWallet(uid, "123456");
        Router.getInstance().openUri(driver.app, "sxmybonus");
        assertTrue(driver.until(() -> driver.current instanceof FLRedPacketListActivity));
        RecyclerView list = recycler(driver.current);
        // Waits for a known packet title before counting: 2 usable packets here, 3 in the history
        // list.
        assertTrue(driver.until(() -> AppDriver.texts(list).contains("新人红包")));
        assertEquals(2, list.getAdapter().getItemCount());
        Router.getInstance().openUri(driver.app, "sxoldbonus");
        assertTrue(driver.until(() -> driver.current instanceof FLRedPacketHistoryListActivity));
        RecyclerView old = recycler(driver.current);
        assertTrue(driver.until(() -> AppDriver.texts(old).contains("周末红包")));
        assertEquals(3, old.getAdapter().getItemCount());
    }

    @Test
    public void transactionsOpenTheirDetail() {
        WalletApi.openWallet(uid, "123456");
        // Taken before the list opens so the detail page can be matched against its order number.
        WalletApi.Transaction first = WalletApi.wallet(uid).transactions.get(0);
        Router.getInstance().openUri(driver.app, "sxpayrecord");
        assertTrue(driver.until(() -> driver.current instanceof FLTransactionRecordListActivity));
        RecyclerView list = recycler(driver.current);
        assertTrue(driver.until(() -> AppDriver.texts(list).contains("钱包充值")));
        // 10 is the first page size; the paging test below waits for the same count.
        assertEquals(10, list.getAdapter().getItemCount());
        // The click goes to the row's rl_itemview, not the row root.
        list.getChildAt(0).findViewById(com.quarinex.freshlegend.wallet.R.id.rl_itemview).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLTransactionInfoActivity));
        Activity detail = driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(first.orderNo)));
        // A credit is shown with a plus sign and two decimals.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("+100.00"));
    }

    @Test
    public void transactionPagingStopsAtCode1008() {
        WalletApi.openWallet(uid, "123456");
        // Total held by the wallet; the list reaching it after one more page means all
        // transactions fit in two pages.
        int total = WalletApi.wallet(uid).transactions.size();
        Router.getInstance().openUri(driver.app, "sxpayrecord");
        assertTrue(driver.until(() -> driver.current instanceof FLTransactionRecordListActivity));
        FLTransactionRecordListActivity page = (FLTransactionRecordListActivity) driver.current;
        RecyclerView list = recycler(page);
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() == 10));
        // scrolled to the end: the second page, then a page past the end (1008)
        page.onLoadMore();
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() == total));
        // transactionQueries counts list requests: one for the first page and one for the second.
        assertEquals(2, WalletApi.wallet(uid).transactionQueries);
        page.onLoadMore();
        // The third request asks past the end and is answered with code 1008.
        assertTrue(driver.until(() -> WalletApi.wallet(uid).transactionQueries == 3));
        // Waits long enough for any stray request, then checks that a further load-more after 1008
        // sends nothing, leaving the count at 3.
        driver.run(1000);
        page.onLoadMore();
        driver.run(1000);
        assertEquals(3, WalletApi.wallet(uid).transactionQueries);
    }

    @Test
    public void payCodeIsShownAndItsPollSeesTheTillTakeIt() {
        WalletApi.openWallet(uid, "123456");
        // Scan pay must be enabled before the code page will issue a code.
        WalletApi.setScanPay(uid, true);
        Router.getInstance().openUri(driver.app, "sxcodepay");
        assertTrue(driver.until(() -> driver.current instanceof FLCodePayActivity));
        FLCodePayActivity page = (FLCodePayActivity) driver.current;
        // Waits until a code has been issued and the QR image has been drawn.
        assertTrue(driver.until(() -> WalletApi.currentPayCode(uid) != null
                && ((android.widget.ImageView) page.findViewById(com.quarinex.freshlegend.wallet.R.id.iv_QR_code)).getDrawable() != null));
        String code = WalletApi.currentPayCode(uid);
        // 4.5 seconds with no scan: the page's poll must not report a result yet.
        driver.run(4500);
        assertFalse(driver.current instanceof FLCodePayResultActivity);
        // The till charges 1000 fen against the shown code; the call returns true when the charge
        // is taken.
        assertTrue(WalletApi.scanPayCode(code, 1000, "果蔬小站(科技园店)"));
        assertTrue(driver.until(() -> driver.current instanceof FLCodePayResultActivity));
        Activity result = driver.current;
        // 1000 fen appears on the result page as "10.00".
        assertTrue(driver.until(() -> AppDriver.texts(result.getWindow().getDecorView()).contains("10.00")));
        assertEquals("1996", WalletApi.payCode(code).state);
        // The wallet opens with 10000 fen, so one charge of 1000 leaves 9000.
        assertEquals(10000 - 1000, WalletApi.balance(uid));
    }

    @Test
    public void payCodeAboveTheFreeLimitAsksForThePayPassword() {
        WalletApi.openWallet(uid, "123456");
        WalletApi.setScanPay(uid, true);
        Router.getInstance().openUri(driver.app, "sxcodepay");
        assertTrue(driver.until(() -> driver.current instanceof FLCodePayActivity && WalletApi.currentPayCode(uid) != null));
        String code = WalletApi.currentPayCode(uid);
        // 6000 fen instead of 1000 takes the flow through the password page before the result.
        assertTrue(WalletApi.scanPayCode(code, 6000, "果蔬小站(科技园店)"));
        assertTrue(driver.until(() -> driver.current instanceof FLCodePayPwdActivity));
        ((EditText) driver.current.findViewById(com.quarinex.freshlegend.wallet.R.id.et_password)).setText("123456");
        assertTrue(driver.until(() -> driver.current instanceof FLCodePayResultActivity));
        assertEquals("1996", WalletApi.payCode(code).state);
        assertEquals(10000 - 6000, WalletApi.balance(uid));
    }

    @Test
    public void memberCardShowsThePayCodeAndTheMembersMoney() {
        WalletApi.openWallet(uid, "123456");
        WalletApi.setScanPay(uid, true);
        Router.getInstance().openUri(driver.app, "sxflmycard");
        assertTrue(driver.until(() -> driver.current instanceof FLMyCardActivity));
        Activity card = driver.current;
        // Polls until the card shows the balance (10000 fen as "100.00"), the value 1280 and the
        // first four characters of the current pay code.
        boolean shown = driver.until(() -> {
            List<String> texts = AppDriver.texts(card.getWindow().getDecorView());
            return WalletApi.currentPayCode(uid) != null && texts.contains("100.00") && texts.contains("1280")
                    && texts.toString().contains(WalletApi.currentPayCode(uid).substring(0, 4));
        });
        // On failure the message lists every text on the card.
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).toString(), shown);
    }
}
