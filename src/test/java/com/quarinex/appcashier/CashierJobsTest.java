package com.quarinex.appcashier;

import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.router.Router;

import com.quarinex.freshlegend.ui.FLCahsierActivitity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import account.AccountManager;
import backend.BackendServer;
import backend.CashierApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertTrue;

/** The cashier (issue 11) against the CashierApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        CashierApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000011", "pass1234");
        BackendServer.get().login(uid, "skey11");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey11\",\"mobile\":\"13800000011\"}");
    }

    @Test
    public void cashierShowsThePayTypesAndAmountOfTheOrder() {
        CashierApi.putOrder("D20001", uid, 12345);
        Router.getInstance().build("khzwcashier").withString("partnerid", "101").withString("dealcode", "D20001")
                .withString("key_skuname", "").navigate(driver.app);
        assertTrue(driver.until(() -> driver.current instanceof CashierActivity, 10000));
        CashierActivity cashier = (CashierActivity) driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(cashier.getWindow().getDecorView()).contains("微信支付"), 15000));
        List<String> texts = AppDriver.texts(cashier.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("钱包余额") && texts.contains("支付宝支付"));
        assertTrue(texts.toString(), texts.toString().contains("123.45"));
    }
}
