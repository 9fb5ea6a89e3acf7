package com.quarinex.freshlegend.main;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.main.ui.guide.GuideActivity;
import com.quarinex.freshlegend.main.ui.splash.SplashActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigManager;
import app.core.Internal;
import backend.BackendServer;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start path: Application start, splash, first-run guide, main tab host. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        driver = new AppDriver();
    }

    @Test
    public void applicationStartJoinsConfigRouterAndClient() {
        assertEquals("api.shop.example", ConfigManager.getInstance().getApiHost());
        assertNotNull(Internal.getInstance().getClient());
        assertNotNull(Internal.getInstance().getRouter());
    }

    @Test
    public void firstRunGoesFromSplashToGuide() {
        Activity splash = driver.launch(null);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(driver.until(() -> driver.current instanceof GuideActivity, 15000));
        assertTrue(splash.isFinishing());
        // the prefetched launch config was stored from the stand-in
        assertTrue(driver.until(() -> SpUtil.getString("key_launch_info") != null, 5000));
    }

    @Test
    public void guideLastPageStartsTheStoreChoiceAndRecordsTheRun() {
        GuideActivity guide = (GuideActivity) driver.start(new android.content.Intent(driver.app, GuideActivity.class));
        ViewPager pager = guide.findViewById(com.quarinex.freshlegend.main.R.id.vp_image);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        driver.run(300);
        View start = guide.getSupportFragmentManager().getFragments().get(guide.getSupportFragmentManager().getFragments().size() - 1)
                .getView().findViewById(com.quarinex.freshlegend.main.R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        driver.run(300);
        assertTrue(!SpUtil.getBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainBuildsItsTabsFromTheCmsConfig() {
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        driver.launch(null);
        assertTrue(driver.until(() -> driver.current instanceof MainActivity, 15000));
        MainActivity main = (MainActivity) driver.current;
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        assertTrue(driver.until(() -> tabs.getChildCount() == 4, 10000));
        assertEquals("[首页, 分类, 购物车, 我的]", AppDriver.texts(tabs).toString());
    }
}
