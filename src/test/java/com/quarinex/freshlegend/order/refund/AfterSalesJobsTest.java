package com.quarinex.freshlegend.order.refund;


import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesApplyActivity;
import com.quarinex.freshlegend.order.refund.actiivty.FLRefundsListActivity;
import com.quarinex.freshlegend.order.refund.model.ASCreateResponse;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager;
import backend.AfterSalesApi;
import backend.BackendServer;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertTrue;

/** After-sales list (issue 8) against the AfterSalesApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {
    private static final String DEAL = "2024061800012";
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        AfterSalesApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000008", "pass1234");
        BackendServer.get().login(uid, "skey8");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey8\",\"mobile\":\"13800000008\"}");
    }

    @Test
    public void listShowsTheUsersRequestsInProgress() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", "skey8");
        params.put("params", "{\"dealCode\":\"" + DEAL + "\",\"aftersalesType\":1,\"refundReason\":1,\"aftersalesAmount\":"
                + AfterSalesApi.seededOrder(uid, DEAL).getJSONArray("items").getJSONObject(0).getLongValue("price")
                + ",\"itemList\":[{\"tradeId\":1201,\"itemRefundNum\":1}]}");
        new app.aftersales.net.AfterSalesApi().postAfterSalesUpload(params, new NetCallbacks.RequestCallback<ASCreateResponse>() {
            public void onStart() { }
            public void onSuccess(ASCreateResponse r) { }
            public void onFail(KidException e) { }
        });
        assertTrue(driver.until(() -> AfterSalesApi.records(uid).size() == 1, 10000));
        Router.getInstance().openUri(driver.app, "sxrefundgoodslist");
        assertTrue(driver.until(() -> driver.current instanceof FLRefundsListActivity, 10000));
        assertTrue(driver.until(() -> AppDriver.texts(driver.current.getWindow().getDecorView()).contains("仅退款  待审核"), 15000));
    }
}
