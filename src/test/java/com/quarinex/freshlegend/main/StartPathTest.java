/*
 * Robolectric tests drive the app's start path through an AppDriver and check each screen it
 * reaches: splash to guide on a first run, the guide recording that run, the location rationale
 * and permission result, and the main tab host built from the CMS tab config, with its cart badge,
 * pop-screen ad and back handling. Before each test the backend and user stores are reset and a
 * new driver is built, and after it the account is logged out. Stored preferences decide which way
 * a launch goes: a stored store model and a per-version first_run flag steer it past store choice
 * or the guide. Screens and replies arrive asynchronously, so most checks poll with driver.until,
 * whose boolean result the tests assert.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import app.config.ConfigManager;
import app.core.Internal;
import backend.BackendServer;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start path: Application start, splash, first-run guide, main tab host. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Rebuilt in each setUp. It holds the app context, the current activity and the list of shown
     * activities that the assertions inspect.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        // The resets run before the driver is built, so the new driver works against empty server
        // and user stores instead of data left by an earlier test.
        BackendServer.get().reset();
        UserApi.reset();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // AccountManager is a shared instance. Logging out here keeps a user logged in by one
        // test, as in the cart badge test, from carrying into the next.
        AccountManager.getInstance().logout();
    }

    /** Main as a returning user opens it (a store chosen), once its CMS tabs are up. */
    private MainActivity startMain() {
        // A stored store model makes Main open as it does for a user who has already chosen a
        // store.
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        MainActivity main = (MainActivity) driver.start(new android.content.Intent(driver.app, MainActivity.class));
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        // Four children is the tab count the default CMS tab config gives. Callers that click tab
        // 2 or 3 depend on this wait having finished.
        assertTrue(driver.until(() -> tabs.getChildCount() == 4));
        return main;
    }

    /**
     * Returns the index-th child of the bottom tab strip. With the default config, index 2 is the
     * cart tab, which carries the badge, and index 3 is the last tab.
     */
    private static View tab(MainActivity main, int index) {
        return ((LinearLayout) main.findViewById(com.quarinex.freshlegend.main.R.id.tab)).getChildAt(index);
    }

    @Test
    public void applicationStartJoinsConfigRouterAndClient() {
        // These values exist as soon as the Application has started, before any test activity
        // runs, so application start itself must set up the config, client and router.
        assertEquals("api.shop.example", ConfigManager.getInstance().getApiHost());
        assertNotNull(Internal.getInstance().getClient());
        assertNotNull(Internal.getInstance().getRouter());
    }

    @Test
    public void firstRunGoesFromSplashToGuide() {
        // With no intent the driver starts the launcher activity, and the next assertion checks
        // that this is the splash.
        Activity splash = driver.launch(null);
        assertTrue(splash instanceof SplashActivity);
        // No first_run flag is stored here, so the splash goes to the guide. The splash must also
        // finish, or back would return to it.
        assertTrue(driver.until(() -> driver.current instanceof GuideActivity));
        assertTrue(splash.isFinishing());
        // the prefetched launch config was stored from the stand-in
        assertTrue(driver.until(() -> SpUtil.getString("key_launch_info") != null));
    }

    @Test
    public void splashRecreatedDuringItsCountdownOpensTheGuideOnce() {
        // recreate() destroys the counting splash and builds a new instance mid-countdown.
        org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup()
                .recreate(); // the phone turned while the splash counted down
        // 6000 ms of app time lets the countdowns of both instances run out. Seeing exactly one
        // guide means only one instance navigated.
        driver.run(6000);
        assertEquals(1, driver.shown.stream().filter(a -> a instanceof GuideActivity).count());
    }

    @Test
    public void splashSkipTappedTwiceOpensTheGuideOnce() {
        View skip = driver.launch(null).findViewById(com.quarinex.freshlegend.main.R.id.skip_layout);
        skip.performClick();
        // The second click lands while the first navigation is still in progress, so the skip
        // handler must ignore it.
        skip.performClick(); // a double tap reaches the splash before it is gone
        driver.run(3000);
        assertEquals(1, driver.shown.stream().filter(a -> a instanceof GuideActivity).count());
    }

    @Test
    public void guideLastPageStartsTheStoreChoiceAndRecordsTheRun() {
        GuideActivity guide = (GuideActivity) driver.start(new android.content.Intent(driver.app, GuideActivity.class));
        ViewPager pager = guide.findViewById(com.quarinex.freshlegend.main.R.id.vp_image);
        // There are three guide pages, so index 2 is the last one. Passing false to setCurrentItem
        // skips the scroll animation, and the 300 ms run lets that page's fragment build its view.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        driver.run(300);
        // The most recently added fragment is taken as the last page, the only one expected to
        // show the start button.
        View start = guide.getSupportFragmentManager().getFragments().get(guide.getSupportFragmentManager().getFragments().size() - 1)
                .getView().findViewById(com.quarinex.freshlegend.main.R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        driver.run(300);
        // The flag is read with a default of true, so the check passes only if the guide stored
        // false under the key for the current version code.
        assertTrue(!SpUtil.getBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), true));
        assertTrue(guide.isFinishing());
    }

    /** Collects the permission results posted on the app's bus. */
    public static class PermissionResults {
        public final java.util.List<com.quarinex.freshlegend.permission.PermissionResultEvent> seen = new java.util.ArrayList<>();

        public void onEvent(com.quarinex.freshlegend.permission.PermissionResultEvent e) {
            seen.add(e);
        }
    }

    @Test
    public void locationAllowedInTheRationaleAndThenInTheSystemPromptIsReportedGranted() {
        PermissionResults results = new PermissionResults();
        // Registering before the store list starts means the result event cannot be posted before
        // the collector is listening.
        de.greenrobot.event.EventBus.getDefault().register(results);
        // location refused once before, so the app explains first when the store choice asks at start
        org.robolectric.Shadows.shadowOf(driver.app.getPackageManager())
                .setShouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
        Activity stores = driver.start(new android.content.Intent(driver.app, com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity.class));
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.permission.PermissionActivity));
        com.quarinex.freshlegend.permission.PermissionActivity asking = (com.quarinex.freshlegend.permission.PermissionActivity) driver.current;
        // The rationale fragment is added first and gets its view a little later, so the test
        // waits for both before it clicks the OK button.
        assertTrue(driver.until(() -> asking.getSupportFragmentManager().getFragments().size() == 1
                && asking.getSupportFragmentManager().getFragments().get(0).getView() != null));
        asking.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ok_btn).performClick();
        driver.run(200);

        // the system's prompt answers the screen that asked, which is still open: the user allows
        assertFalse(asking.isFinishing());
        // Robolectric records the request and does not answer it itself. The test grants the asked
        // permissions and then delivers the result to the asking screen by hand, as the system
        // would.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(asking).getLastRequestedPermission();
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(asked.requestedPermissions);
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Unregistering before the assertions means a failed assertion cannot leave the collector
        // on the default bus for later tests.
        de.greenrobot.event.EventBus.getDefault().unregister(results);
        assertEquals(1, results.seen.size());
        assertTrue(results.seen.get(0).isGranted());
        // The event id must equal the store list's provideId, which ties the result to the screen
        // that asked for the permission.
        assertEquals(((com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity) stores).provideId(), results.seen.get(0).getEventid());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void mainBuildsItsTabsFromTheCmsConfig() {
        // Marking the first run as done for this version code makes the splash skip the guide.
        // Together with the stored store model, this lets the launch reach Main.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        driver.launch(null);
        // This overload returns the activity of that class once it appears, or null if it never
        // does. The shown list is used as the failure message to tell which screens came up
        // instead.
        MainActivity main = driver.until(MainActivity.class);
        assertNotNull(String.valueOf(driver.shown), main);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        assertTrue(driver.until(() -> tabs.getChildCount() == 4));
        assertEquals("[首页, 分类, 购物车, 我的]", AppDriver.texts(tabs).toString());
    }

    @Test
    public void cartBadgeShowsTheLoggedInUsersCartCount() {
        // Finishing this Main makes the later startMain build a fresh Main that reads the cached
        // config.
        startMain().finish(); // a first start caches the tab config, as on a phone
        String uid = UserApi.addUser("13800000001", "abc12345");
        // The server session and the client account share the same uid and skey, so the cart
        // request made by the new Main is accepted for this user.
        BackendServer.get().login(uid, "skey-" + uid);
        AccountManager.getInstance().loginFromJson(1,
                "{\"uid\":\"" + uid + "\",\"skey\":\"skey-" + uid + "\",\"mobile\":\"13800000001\"}");
        // The last arguments, 2 and 1, add up to the 3 the badge must show for the two cart lines.
        BackendServer.get().addCart(uid, 1001, 8001, 2);
        BackendServer.get().addCart(uid, 1002, 8001, 1);

        MainActivity main = startMain();
        TextView badge = tab(main, 2).findViewById(com.quarinex.freshlegend.main.R.id.tv_num);
        assertTrue(driver.until(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void popScreenAdShowsOnItsTabAtMostOnceADay() {
        MainActivity main = startMain();
        // The ad is tied to the last tab and appears as a fragment under POP_SCREEN_ADV_TAG once
        // that tab is opened.
        tab(main, 3).performClick();
        assertTrue(driver.until(() -> main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.POP_SCREEN_ADV_TAG) != null));
        main.finish();

        // the same day, a new start: the task list is fetched again, the ad stays away
        MainActivity again = startMain();
        // Waiting for the task list to be stored again proves the second start did fetch it. The
        // ad must still stay away, because it was already shown that day.
        assertTrue(driver.until(() -> SpUtil.getString(MainActivity.POP_TASK_LIST_KEY) != null));
        tab(again, 3).performClick();
        driver.run(500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(MainActivity.POP_SCREEN_ADV_TAG));
    }

    @Test
    public void popScreenAdArrivingAfterTheUserLeftMainIsKeptWithoutACrash() {
        MainActivity main = startMain();
        assertTrue(driver.until(() -> SpUtil.getString(MainActivity.POP_TASK_LIST_KEY) != null));
        // Removing the cached list forces the tab click to fetch it again, which lets the reply
        // arrive after the activity has stopped.
        SpUtil.remove(MainActivity.POP_TASK_LIST_KEY); // the task list is fetched again for the tab
        tab(main, 3).performClick();
        // the user leaves the app before the task list answers
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause, stop and save state run in the platform's order. Once state is saved, a plain
        // fragment commit throws IllegalStateException, so the ad that arrives afterwards must
        // still be added without a crash.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnSaveInstanceState(main, new android.os.Bundle());
        assertTrue(driver.until(() -> SpUtil.getString(MainActivity.POP_TASK_LIST_KEY) != null));
        assertTrue(driver.until(() -> main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.POP_SCREEN_ADV_TAG) != null));
    }

    @Test
    public void tabConfigItemWithoutALinkGetsNoTabAndTheOthersOpenTheirOwnPage() {
        // Four tab items are served, and the second one has an empty link. Only the other three
        // are expected to become tabs and pages.
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"data\":{\"tab_config\":{\"type\":\"0\"},\"tab_set\":["
                + "{\"title\":\"首页\",\"img\":\"https://img.shop.example/sx/tab/home.png\",\"img_on\":\"https://img.shop.example/sx/tab/home_on.png\",\"link\":\"cmd=sxstore\"},"
                + "{\"title\":\"活动\",\"img\":\"https://img.shop.example/sx/tab/home.png\",\"img_on\":\"https://img.shop.example/sx/tab/home_on.png\",\"link\":\"\"},"
                + "{\"title\":\"分类\",\"img\":\"https://img.shop.example/sx/tab/category.png\",\"img_on\":\"https://img.shop.example/sx/tab/category_on.png\",\"link\":\"cmd=sxcategory\"},"
                + "{\"title\":\"我的\",\"img\":\"https://img.shop.example/sx/tab/mine.png\",\"img_on\":\"https://img.shop.example/sx/tab/mine_on.png\",\"link\":\"cmd=mine\"}]},\"code\":0}");
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        MainActivity main = (MainActivity) driver.start(new android.content.Intent(driver.app, MainActivity.class));
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        ViewPager pager = main.findViewById(com.quarinex.freshlegend.main.R.id.content);
        // home_tab is where the fetched tab config is stored. The pager count of 3 shows the
        // linkless item was dropped before the pages were built.
        assertTrue(driver.until(() -> SpUtil.getString("home_tab") != null && pager.getAdapter().getCount() == 3));
        assertEquals("[首页, 分类, 我的]", AppDriver.texts(tabs).toString());
        View category = AppDriver.find(tabs, "分类");
        // The text view sits inside the tab item. Walking up to the strip's direct child reaches
        // the view that handles the tab click.
        while (category.getParent() != tabs) {
            category = (View) category.getParent();
        }
        category.performClick();
        // The category item was third in the served list and is second after the drop. Page 1
        // being the category fragment shows that each tab opens the page for its own link.
        assertTrue(driver.until(() -> pager.getCurrentItem() == 1));
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)
                instanceof com.quarinex.freshlegend.category.fragment.FLNewCategoryFragment);
    }

    @Test
    public void backGoesToTheFirstTabThenExitsOnASecondPress() {
        MainActivity main = startMain();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(com.quarinex.freshlegend.main.R.id.content);
        tab(main, 3).performClick();
        assertTrue(driver.until(() -> pager.getCurrentItem() == 3));
        // The first back press from a tab other than the first returns to tab 0 and does not close
        // Main.
        main.onBackPressed();
        assertTrue(driver.until(() -> pager.getCurrentItem() == 0));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press only shows a toast, after 200 ms of app time. The third press,
        // made right after it, finishes Main.
        driver.run(200);
        assertEquals("再按一次退出", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
