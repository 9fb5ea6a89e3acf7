package com.quarinex.freshlegend.wallet;

import android.widget.GridView;
import android.widget.TextView;

import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletDisableActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRechargeActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.router.Router;

import com.quarinex.freshlegend.ui.FLCahsierActivitity;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet home and top-up (issue 10) against the WalletApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        CashierApi.reset();
        WalletApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000010", "pass1234");
        BackendServer.get().login(uid, "skey10");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey10\",\"mobile\":\"13800000010\"}");
    }

    @Test
    public void walletHomeShowsTheBalance() {
        WalletApi.openWallet(uid, "123456");
        CashierApi.account(uid).balance = 12345;
        Router.getInstance().openUri(driver.app, "sxflwalletmy");
        assertTrue(driver.until(() -> driver.current instanceof FLMyWalletActivity, 10000));
        TextView cash = driver.current.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_cash);
        assertTrue(driver.until(() -> cash.getText().toString().contains("123.45"), 10000));
    }

    @Test
    public void walletNotOpenedGoesToDisable() {
        Router.getInstance().openUri(driver.app, "sxflwalletmy");
        assertTrue(driver.until(() -> driver.current instanceof FLMyWalletDisableActivity, 10000));
    }

    @Test
    public void topUpStaysUnpaidUntilTheCashierReportsIt() {
        WalletApi.openWallet(uid, "123456");
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        int before = WalletApi.balance(uid);
        Router.getInstance().openUri(driver.app, "sxtopup");
        assertTrue(driver.until(() -> driver.current instanceof FLRechargeActivity, 10000));
        FLRechargeActivity topup = (FLRechargeActivity) driver.current;
        GridView grid = topup.findViewById(com.quarinex.freshlegend.wallet.R.id.ngv);
        assertTrue(driver.until(() -> grid.getAdapter().getCount() > 0, 10000));
        driver.run(500);
        grid.getAdapter().getView(0, null, grid).performClick();
        driver.run(300);
        topup.findViewById(com.quarinex.freshlegend.wallet.R.id.tv_recharge).performClick();
        assertTrue(driver.until(() -> driver.current instanceof CashierActivity, 10000));
        String rechargeNo = driver.current.getIntent().getStringExtra("dealcode");
        assertNotNull(WalletApi.recharge(rechargeNo));
        assertEquals(before, WalletApi.balance(uid));
        WalletApi.setRechargePaid(rechargeNo);
        assertEquals(before + WalletApi.recharge(rechargeNo).fen, WalletApi.balance(uid));
    }
}
