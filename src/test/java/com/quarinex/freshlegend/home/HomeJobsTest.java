package com.quarinex.freshlegend.home;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.home.fragment.HomeFragment;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity;
import com.quarinex.freshlegend.ui.store.fragment.FLStoreListFragment;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.HomeApi;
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
}
