package com.quarinex.freshlegend.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.home.fragment.HomeFragment;
import com.quarinex.freshlegend.home.fragment.StoreFragment;
import com.quarinex.freshlegend.home.fragment.TakeGoodsFragment;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity;
import com.quarinex.freshlegend.ui.store.fragment.FLStoreListFragment;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import java.util.Arrays;
import java.util.Collections;

import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.HomeApi;
import backend.UserApi;
import com.quarinex.freshlegend.usercenter.UserJobsTest;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import usermanager.UserManager;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home and store: choosing a store from the list, the home tab showing its CMS page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        HomeApi.reset();
        UserApi.reset();
        UserManager.getInstance().logout();
        driver = new AppDriver();
    }

    private static Fragment find(Activity activity, Class<?> type) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void storeListShowsTheStoresAndAPickOpensHome() {
        Router.getInstance().openRouter(driver.app, "fl_store_list");
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLStoreListActivity), 10000));
        Activity list = driver.shown.stream().filter(a -> a instanceof FLStoreListActivity).findFirst().get();
        RecyclerView rv = ((FLStoreListFragment) find(list, FLStoreListFragment.class)).getRecyclerView();
        assertTrue(driver.until(() -> AppDriver.texts(rv).containsAll(Arrays.asList("鲜生活·人民广场店", "鲜生活·徐家汇店")), 15000));
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("鲜生活·徐家汇店")) {
                row = rv.getChildAt(i);
            }
        }
        row.performClick();
        assertTrue(driver.until(() -> driver.current instanceof MainActivity, 15000));
        assertEquals("8002", JSONObject.parseObject(SpUtil.getString("fl_store_model")).getString("store_code"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void homeTabShowsTheChosenStoresPage() {
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        driver.launch(null);
        assertTrue(driver.until(() -> driver.current instanceof MainActivity, 15000));
        Activity main = driver.current;
        assertTrue(driver.until(() -> find(main, HomeFragment.class) != null, 10000));
        View home = find(main, HomeFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(home).toString().contains("鲜生活·西湖店今日营业 08:30-21:30"), 15000));
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("鲜生活·西湖店"));
    }

    /** Launches to MainActivity with the served tab config [home, cmd, mine] and selects the tab of cmd. */
    private MainActivity openTab(String cmd, Class<?> type) {
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"data\":{\"tab_config\":{\"type\":\"0\"},\"tab_set\":["
                + "{\"title\":\"首页\",\"link\":\"cmd=sxstore\"},{\"title\":\"" + cmd + "\",\"link\":\"cmd=" + cmd + "\"},"
                + "{\"title\":\"我的\",\"link\":\"cmd=mine\"}]},\"code\":0}");
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        driver.launch(null);
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof MainActivity), 15000));
        MainActivity main = (MainActivity) driver.shown.stream().filter(a -> a instanceof MainActivity).findFirst().get();
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        assertTrue(driver.until(() -> tabs.getChildCount() == 3 && find(main, type) != null, 15000));
        driver.run(300);
        tabs.getChildAt(1).performClick();
        driver.run(300);
        return main;
    }

    @Test
    public void storeTabShowsTheChosenStoresCmsPage() {
        MainActivity main = openTab("reachstore", StoreFragment.class);
        View store = find(main, StoreFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(store).contains("鲜生活·西湖店今日营业 08:30-21:30"), 15000));
        assertTrue(AppDriver.texts(store).toString(), AppDriver.texts(store).containsAll(Arrays.asList("鲜生活·西湖店", "有机番茄")));
    }

    @Test
    public void pickupTabLoggedOutOpensLogin() {
        openTab("sxpickup", TakeGoodsFragment.class);
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity, 15000));
    }

    @Test
    public void pickupTabShowsThePickupOrdersWithAQrCode() {
        UserJobsTest.login(driver, "13800138000");
        MainActivity main = openTab("sxpickup", TakeGoodsFragment.class);
        View pickup = find(main, TakeGoodsFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(pickup).contains("2024061800012"), 15000));
        assertTrue(AppDriver.texts(pickup).toString(), AppDriver.texts(pickup).contains("1/2"));
        android.widget.ImageView qr = pickup.findViewById(R.id.qrcode);
        assertTrue(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void pickupTabWithoutOrdersShowsTheEmptyState() {
        String uid = UserJobsTest.login(driver, "13800138000");
        HomeApi.setOrders(uid, Collections.emptyList());
        MainActivity main = openTab("sxpickup", TakeGoodsFragment.class);
        View pickup = find(main, TakeGoodsFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(pickup).contains("去逛逛"), 15000));
        assertTrue(AppDriver.texts(pickup).contains("暂无数据~"));
    }

    @Test
    public void cityPickerListsTheStoreCitiesAndAPickClosesIt() {
        Router.getInstance().openUri(driver.app, "sxselectcity");
        assertTrue(driver.until(() -> driver.current instanceof FLStoreSelectCityActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("开店城市", "上海市", "杭州市")), 15000));
        Activity picker = driver.current;
        RecyclerView rv = recycler(picker.getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("杭州市")) {
                rv.getChildAt(i).performClick();
            }
        }
        assertTrue(driver.until(picker::isFinishing, 10000));
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
