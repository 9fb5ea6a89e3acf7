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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home and store: choosing a store from the list, the home tab showing its CMS page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        HomeApi.reset();
        backend.AddressApi.reset();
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
        Activity main = driver.until(MainActivity.class, 15000);
        assertNotNull(String.valueOf(driver.shown), main);
        assertTrue(driver.until(() -> find(main, HomeFragment.class) != null, 10000));
        View home = find(main, HomeFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(home).toString().contains("鲜生活·西湖店今日营业 08:30-21:30"), 15000));
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("鲜生活·西湖店"));
    }

    /** Launches to MainActivity with the served tab config [home, cmd, mine] and selects the tab of cmd. */
    private MainActivity openTab(String cmd, Class<?> type) {
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"data\":{\"tab_config\":{\"type\":\"0\"},\"tab_set\":["
                + "{\"title\":\"首页\",\"img\":\"https://img.shop.example/tab/0.png\",\"img_on\":\"https://img.shop.example/tab/0_on.png\",\"link\":\"cmd=sxstore\"},{\"title\":\"" + cmd + "\",\"img\":\"https://img.shop.example/tab/1.png\",\"img_on\":\"https://img.shop.example/tab/1_on.png\",\"link\":\"cmd=" + cmd + "\"},"
                + "{\"title\":\"我的\",\"img\":\"https://img.shop.example/tab/2.png\",\"img_on\":\"https://img.shop.example/tab/2_on.png\",\"link\":\"cmd=mine\"}]},\"code\":0}");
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

    @Test
    public void storeTabWithoutAStoreOpensTheStoreList() {
        MainActivity main = openTab("reachstore", StoreFragment.class);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        tabs.getChildAt(0).performClick();
        driver.run(300);
        SpUtil.remove("fl_store_model");
        assertTrue(driver.shown.stream().noneMatch(a -> a instanceof FLStoreListActivity));
        tabs.getChildAt(1).performClick();
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLStoreListActivity), 10000));
    }

    @Test
    public void productPoolCartButtonAddsTheProductToTheCart() {
        String uid = UserJobsTest.login(driver, "13800138000");
        MainActivity main = openTab("reachstore", StoreFragment.class);
        View store = find(main, StoreFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(store).contains("有机番茄"), 15000));
        store.findViewById(com.quarinex.freshlegend.R.id.add_cart_btn).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).containsKey(1010L), 10000));
        assertEquals(1, BackendServer.get().cart(uid).get(1010L).num);
        assertEquals(8003, BackendServer.get().cart(uid).get(1010L).storeId);
    }

    @Test
    public void iconTapOpensItsLinkTheStoreMapList() {
        MainActivity main = openTab("reachstore", StoreFragment.class);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        tabs.getChildAt(0).performClick();
        driver.run(300);
        View home = find(main, HomeFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(home).contains("门店"), 15000));
        View icon = text(home, "门店");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity, 10000));
    }

    @Test
    public void storeMapListShowsTheStoresOfTheCityPicked() {
        Router.getInstance().openUri(driver.app, "sxstorelist");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity, 10000));
        Activity map = driver.current;
        map.findViewById(com.quarinex.freshlegend.R.id.ll_change_city).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLStoreSelectCityActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("杭州市"), 15000));
        RecyclerView rv = recycler(driver.current.getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("杭州市")) {
                rv.getChildAt(i).performClick();
            }
        }
        assertTrue(driver.until(() -> AppDriver.texts(map.getWindow().getDecorView()).contains("上城区"), 15000));
        View district = text(map.getWindow().getDecorView(), "上城区");
        while (!(district.getParent() instanceof android.widget.ListView)) {
            district = (View) district.getParent();
        }
        android.widget.ListView districts = (android.widget.ListView) district.getParent();
        int at = districts.getPositionForView(district);
        districts.performItemClick(district, at, districts.getItemIdAtPosition(at));
        if (!driver.until(() -> AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·西湖店"), 15000)) {
            throw new AssertionError(AppDriver.texts(map.getWindow().getDecorView()).toString());
        }
        assertTrue(!AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·人民广场店"));
    }

    @Test
    public void aLocationFixWithACityIsPostedAsTheStickyLocationEvent() {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("lbs");
        fix.setLatitude(30.2580);
        fix.setLongitude(120.1640);
        fix.setCity("杭州市");
        fix.setCityCode("0571");
        fix.setAdCode("330102");
        // the manager posts only the first fix of the process: make this one the first
        org.robolectric.util.ReflectionHelpers.setField(com.quarinex.freshlegend.location.LocationManager.getInstance(), "gotLocation", true);
        com.quarinex.freshlegend.location.LocationManager.getInstance().onLocationChanged(fix);
        com.quarinex.freshlegend.location.GotLocationEvent got =
                de.greenrobot.event.EventBus.getDefault().getStickyEvent(com.quarinex.freshlegend.location.GotLocationEvent.class);
        assertEquals("杭州市", got.getCity());
        assertEquals("330100", got.getCityCode());
        assertEquals(30.2580, got.getLat(), 1e-6);
    }

    @Test
    public void choosingAnAddressOnTheByAddressScreenSavesItsStore() {
        String uid = UserJobsTest.login(driver, "13800138000");
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("uid", uid);
        p.put("skey", UserManager.getInstance().getSkey());
        p.put("name", "张三");
        p.put("mobile", "13800138000");
        p.put("region", "江苏省_南京市_玄武区");
        p.put("address", "中山路1号");
        p.put("additionaddress", "");
        p.put("pointx", "118.7795");
        p.put("pointy", "32.0431");
        new service.AddressPresenter().addAddress(p, new com.quarinex.component.function.net.NetCallbacks.RequestCallback<String>() {
            public void onStart() {
            }

            public void onSuccess(String s) {
            }

            public void onFail(com.quarinex.component.function.net.KidException e) {
            }
        });
        assertTrue(driver.until(() -> backend.AddressApi.addresses(uid).size() == 1, 15000));
        Router.getInstance().openUri(driver.app, "sxselectsaddress");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreSelectAddressActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("张三  13800138000"), 15000));
        View row = text(driver.current.getWindow().getDecorView(), "张三  13800138000");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(driver.until(() -> SpUtil.getString("fl_store_model") != null && SpUtil.getString("fl_store_model").contains("S3201001"), 10000));
        assertEquals("新街口店", JSONObject.parseObject(SpUtil.getString("fl_store_model")).getString("store_name"));
    }

    private static View text(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
