/*
 * Robolectric tests drive the app through AppDriver against a local backend, covering store
 * picking, the home, store and pickup tabs, CMS pages, store-manager screens, the store map list
 * and location fixes. setUp resets the backend stores and logs the user out. Each test then seeds
 * shared preferences or served files (the first-run flag, fl_store_model, the tab config, a home
 * page) before launching, because the app reads them as it starts. Waits go through driver.until,
 * polling conditions such as tabsServed and answered so that assertions run only once served
 * config and network answers are in. openTab, openHomePage and relaunchHome bring MainActivity to
 * a known state, and startGps, gpsFix and stopGps bracket the tests that need a device fix.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home and store: choosing a store from the list, the home tab showing its CMS page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Created anew in setUp for each test; the tests read its app, its shown list of activities
     * and its current activity, and wait or run pending work through it.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        // Backend data is reset before each test, so files served by an earlier test (the tab
        // config from openTab, a page from openHomePage) and orders or comments it added are gone.
        BackendServer.get().reset();
        HomeApi.reset();
        backend.AddressApi.reset();
        UserApi.reset();
        // Every test therefore starts logged out: pickupTabLoggedOutOpensLogin depends on that,
        // and tests that need a user call UserJobsTest.login or UserApi.addUser themselves.
        UserManager.getInstance().logout();
        // The driver is made last, after the resets and the logout, so each test drives a fresh
        // one.
        driver = new AppDriver();
    }

    /**
     * Main makes its tab pages from the built-in tabs first and again once the served tab config is in
     * (stored as home_tab); a page looked up before that is replaced and never gets its content.
     */
    private static boolean tabsServed() {
        // Null means the served config hasn't been stored yet; tests wait for a non-null value
        // before they look up HomeFragment, so they get the page that replaces the built-in one.
        return SpUtil.getString("home_tab") != null;
    }

    /**
     * True when the shared OkHttp client's dispatcher has no call running. Tests wait for this
     * before tapping again or before reading a count, so the screen shows the answer to the latest
     * request; calls still queued are not counted.
     */
    private static boolean answered() {
        return com.quarinex.component.function.net.NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /**
     * Returns the first fragment of the given class or a subclass among the activity's top-level
     * support fragments, or null when there is none. Child fragments nested inside other fragments
     * are not searched, and the activity must be a FragmentActivity for the cast to hold.
     */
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
        // The list is opened by router name from the application context; the activity is then
        // looked up in driver.shown rather than taken from current.
        Router.getInstance().openRouter(driver.app, "fl_store_list");
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLStoreListActivity)));
        Activity list = driver.shown.stream().filter(a -> a instanceof FLStoreListActivity).findFirst().get();
        // The rows live in FLStoreListFragment's RecyclerView, so the fragment must already be
        // attached to the list activity when this line runs.
        RecyclerView rv = ((FLStoreListFragment) find(list, FLStoreListFragment.class)).getRecyclerView();
        // Both store names must be in laid-out rows before scanning, because only attached
        // children are searched below.
        assertTrue(driver.until(() -> AppDriver.texts(rv).containsAll(Arrays.asList("鲜生活·人民广场店", "鲜生活·徐家汇店"))));
        View row = null;
        // Only the attached child rows are checked, and the last row whose texts include the store
        // is the one clicked.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("鲜生活·徐家汇店")) {
                row = rv.getChildAt(i);
            }
        }
        row.performClick();
        // A pick goes to MainActivity and stores the picked store's JSON under fl_store_model;
        // 8002 is the code served for the Xujiahui store.
        assertTrue(driver.until(() -> driver.current instanceof MainActivity));
        assertEquals("8002", JSONObject.parseObject(SpUtil.getString("fl_store_model")).getString("store_code"));
        // The list activity must have finished itself after the pick, not just been covered by
        // MainActivity.
        assertTrue(list.isFinishing());
    }

    @Test
    public void homeTabShowsTheChosenStoresPage() {
        // The first-run flag is keyed by the version code, so it is marked done for this build
        // before launching, and the launch is expected to reach MainActivity.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        // Store 8003 becomes the chosen store; the home page text checked below names this store
        // and its opening hours.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        driver.launch(null);
        // driver.until with a class gives the activity or null; on null the assert message prints
        // every shown activity to help find where the launch went.
        Activity main = driver.until(MainActivity.class);
        assertNotNull(String.valueOf(driver.shown), main);
        // Waiting for the served tab config first means the HomeFragment found is the one that
        // gets content, as the tabsServed comment explains.
        assertTrue(driver.until(() -> tabsServed() && find(main, HomeFragment.class) != null));
        View home = find(main, HomeFragment.class).getView();
        // The home page loads asynchronously, so its text is polled for; the next line prints all
        // texts if the store name is missing.
        assertTrue(driver.until(() -> AppDriver.texts(home).toString().contains("鲜生活·西湖店今日营业 08:30-21:30")));
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("鲜生活·西湖店"));
    }

    /** Launches to MainActivity with the served tab config [home, cmd, mine] and selects the tab of cmd. */
    private MainActivity openTab(String cmd, Class<?> type) {
        // The served config has three tabs: index 0 links to sxstore, index 1 to the given cmd,
        // index 2 to mine. For example openTab("reachstore", StoreFragment.class) makes tab 1 the
        // store tab and waits for a StoreFragment.
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"data\":{\"tab_config\":{\"type\":\"0\"},\"tab_set\":["
                + "{\"title\":\"首页\",\"img\":\"https://img.shop.example/tab/0.png\",\"img_on\":\"https://img.shop.example/tab/0_on.png\",\"link\":\"cmd=sxstore\"},{\"title\":\"" + cmd + "\",\"img\":\"https://img.shop.example/tab/1.png\",\"img_on\":\"https://img.shop.example/tab/1_on.png\",\"link\":\"cmd=" + cmd + "\"},"
                + "{\"title\":\"我的\",\"img\":\"https://img.shop.example/tab/2.png\",\"img_on\":\"https://img.shop.example/tab/2_on.png\",\"link\":\"cmd=mine\"}]},\"code\":0}");
        // The same first-run flag and store 8003 as homeTabShowsTheChosenStoresPage, so every tab
        // opened here works against that store.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        driver.launch(null);
        // MainActivity is found in driver.shown rather than current, because selecting the tab may
        // put another activity on top, such as login for the pickup tab when logged out.
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof MainActivity)));
        MainActivity main = (MainActivity) driver.shown.stream().filter(a -> a instanceof MainActivity).findFirst().get();
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        // Three children and a fragment of the asked type mean the served layout is in place;
        // clicking earlier could hit a built-in tab that is about to be replaced.
        assertTrue(driver.until(() -> tabs.getChildCount() == 3 && find(main, type) != null));
        // The runs before and after the click let posted work finish, so the selection lands and
        // the tab's page starts loading before the caller looks at it.
        driver.run(300);
        // Child 1 is the tab whose link is cmd=<cmd>, per the served config above.
        tabs.getChildAt(1).performClick();
        driver.run(300);
        return main;
    }

    @Test
    public void storeTabShowsTheChosenStoresCmsPage() {
        MainActivity main = openTab("reachstore", StoreFragment.class);
        View store = find(main, StoreFragment.class).getView();
        // The store tab loads the CMS page of store 8003, so its hours line appears once the page
        // is in.
        assertTrue(driver.until(() -> AppDriver.texts(store).contains("鲜生活·西湖店今日营业 08:30-21:30")));
        // The product name comes from the same page's product pool; the assert message prints all
        // texts shown.
        assertTrue(AppDriver.texts(store).toString(), AppDriver.texts(store).containsAll(Arrays.asList("鲜生活·西湖店", "有机番茄")));
    }

    @Test
    public void pickupTabLoggedOutOpensLogin() {
        openTab("sxpickup", TakeGoodsFragment.class);
        // setUp logged the user out, so selecting the pickup tab has to route to the login screen.
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
    }

    @Test
    public void pickupTabShowsThePickupOrdersWithAQrCode() {
        // Logging in before openTab means the pickup fragment asks for this user's orders when the
        // tab is first selected.
        UserJobsTest.login(driver, "13800138000");
        MainActivity main = openTab("sxpickup", TakeGoodsFragment.class);
        View pickup = find(main, TakeGoodsFragment.class).getView();
        // The order number is part of the pickup orders the backend serves for this user.
        assertTrue(driver.until(() -> AppDriver.texts(pickup).contains("2024061800012")));
        assertTrue(AppDriver.texts(pickup).toString(), AppDriver.texts(pickup).contains("1/2"));
        // The unqualified R resolves to this test's own package, com.quarinex.freshlegend.home,
        // since no other R is imported.
        android.widget.ImageView qr = pickup.findViewById(R.id.qrcode);
        // A bitmap with a positive width shows the QR code was drawn; the cast fails if the image
        // holds any other kind of drawable.
        assertTrue(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void pickupTabWithoutOrdersShowsTheEmptyState() {
        String uid = UserJobsTest.login(driver, "13800138000");
        // An empty order list for this uid must be set before the tab loads, so the fragment gets
        // no orders and shows its empty state.
        HomeApi.setOrders(uid, Collections.emptyList());
        MainActivity main = openTab("sxpickup", TakeGoodsFragment.class);
        View pickup = find(main, TakeGoodsFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(pickup).contains("去逛逛")));
        // Checked after the wait, since the empty state's button and message appear together.
        assertTrue(AppDriver.texts(pickup).contains("暂无数据~"));
    }

    @Test
    public void cityPickerListsTheStoreCitiesAndAPickClosesIt() {
        // The picker is opened by its cmd name as a URI, not by router name.
        Router.getInstance().openUri(driver.app, "sxselectcity");
        // Waits for the header and both city names, so the rows are laid out before the scan
        // below.
        assertTrue(driver.until(() -> driver.current instanceof FLStoreSelectCityActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("开店城市", "上海市", "杭州市"))));
        Activity picker = driver.current;
        RecyclerView rv = AppDriver.recycler(picker.getWindow().getDecorView());
        // Every attached row containing 杭州市 is clicked; a pick is expected to close the picker.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("杭州市")) {
                rv.getChildAt(i).performClick();
            }
        }
        // The method reference is the wait condition, polled until the picker is finishing.
        assertTrue(driver.until(picker::isFinishing));
    }

    @Test
    public void storeTabWithoutAStoreOpensTheStoreList() {
        // Tab 1 becomes the store tab, and the test then switches back to tab 0 first.
        MainActivity main = openTab("reachstore", StoreFragment.class);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        tabs.getChildAt(0).performClick();
        driver.run(300);
        // The chosen store is removed only while the home tab is selected; the next assert shows
        // that removing it opens nothing by itself.
        SpUtil.remove("fl_store_model");
        assertTrue(driver.shown.stream().noneMatch(a -> a instanceof FLStoreListActivity));
        // The store list that appears after reselecting tab 1 therefore comes from the store tab
        // checking for a chosen store.
        tabs.getChildAt(1).performClick();
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLStoreListActivity)));
    }

    @Test
    public void productPoolCartButtonAddsTheProductToTheCart() {
        // Logged in before the store tab loads, so the cart request carries this uid and the
        // backend cart can be read by it.
        String uid = UserJobsTest.login(driver, "13800138000");
        MainActivity main = openTab("reachstore", StoreFragment.class);
        View store = find(main, StoreFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(store).contains("有机番茄")));
        // findViewById takes the first add-to-cart button in the store page's view tree, which
        // here belongs to the pooled product.
        store.findViewById(com.quarinex.freshlegend.R.id.add_cart_btn).performClick();
        // skuid 1010 is the pooled tomato; the cart may arrive after a network round trip, so it
        // is polled.
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).containsKey(1010L)));
        assertEquals(1, BackendServer.get().cart(uid).get(1010L).num);
        // storeId 8003 matches the entity field seeded in fl_store_model by openTab.
        assertEquals(8003, BackendServer.get().cart(uid).get(1010L).storeId);
    }

    @Test
    public void iconTapOpensItsLinkTheStoreMapList() {
        // openTab only supplies the served tabs here; tab 0, linked to sxstore, holds
        // HomeFragment.
        MainActivity main = openTab("reachstore", StoreFragment.class);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        tabs.getChildAt(0).performClick();
        driver.run(300);
        View home = find(main, HomeFragment.class).getView();
        assertTrue(driver.until(() -> AppDriver.texts(home).contains("门店")));
        // The text view found may have no listener of its own, so the walk climbs parents to the
        // nearest one that has a click listener, which is the icon cell.
        View icon = AppDriver.find(home, "门店");
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        // The icon's link is expected to open the store map list.
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity));
    }

    @Test
    public void cmsLinkOpensTheGenericPageWithItsShareAction() {
        // A full CMS URL with cmd=sqmodule opens the generic CMS activity; the page it shows is
        // the saomagou.json file in the activity folder.
        Router.getInstance().openUri(driver.app, "https://api.shop.example/cms/publish/998/activity/saomagou.json?cmd=sqmodule&sqtitle=scan");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.template.BaseCmsActivity));
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) driver.current;
        // rv_content holds the page's modules; its adapter is read once items arrive.
        RecyclerView rv = page.findViewById(com.quarinex.freshlegend.R.id.rv_content);
        // rightLayout is a private field of the title bar read by reflection; it holds the
        // right-hand action views.
        android.view.ViewGroup actions = org.robolectric.util.ReflectionHelpers.getField(
                page.findViewById(com.quarinex.freshlegend.R.id.title_bar), "rightLayout");
        // Content and exactly one right-hand action must both be in before tapping, so the tap
        // hits the share action set from the page.
        assertTrue(driver.until(() -> rv.getAdapter().getItemCount() > 0 && actions.getChildCount() == 1));
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("扫码购说明"));
        actions.getChildAt(0).performClick();
        // The share sheet is a fragment added under this tag, so finding it means the action
        // opened sharing.
        assertTrue(driver.until(() -> page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") != null));
    }

    @Test
    public void cmsHtmlLinkInAnHtmlFolderLoadsItsJsonPage() throws Exception {
        // a page published as .html is fetched as the .json beside it, whatever folders the path has
        BackendServer.get().setFile("/cms/publish/998/html/saomagou.json", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/data/cms/publish/998/activity/saomagou.json")), "UTF-8"));
        Router.getInstance().openUri(driver.app, "https://api.shop.example/cms/publish/998/html/saomagou.html?cmd=sqmodule&sqtitle=scan");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.template.BaseCmsActivity));
        Activity page = driver.current;
        // The page text comes from the copied JSON, proving the html path was mapped onto that
        // file.
        assertTrue(driver.until(() -> AppDriver.texts(page.getWindow().getDecorView()).contains("扫码购说明")));
    }

    @Test
    public void storeManagerCardsOpenTheManagerDetailOfTheStore() {
        // The texts and kinds gathered are not needed; only the opened MainActivity is used.
        MainActivity main = openHomePage(PAGE, new java.util.HashSet<>(), new java.util.HashSet<>());
        RecyclerView rv = AppDriver.recycler(find(main, HomeFragment.class).getView());
        // openHomePage leaves the list scrolled to its end, so it is scrolled back to the top
        // where the 60004 card is laid out.
        rv.scrollToPosition(0);
        driver.run(200);
        View card60004 = AppDriver.find(rv, "乙门店");
        // Climbs from the store-name text to the card's rl_store_manager root, which carries the
        // click.
        while (card60004.getId() != com.quarinex.freshlegend.R.id.rl_store_manager) {
            card60004 = (View) card60004.getParent();
        }
        card60004.performClick();
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity));
        Activity first = driver.current;
        // The card passes its store code 8003, from the 60004 module's data in PAGE, as the
        // storecode extra.
        assertEquals("8003", first.getIntent().getStringExtra("storecode"));
        // 31040 is the last module in PAGE, so scrolling to the last item lays out its card.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        driver.run(200);
        java.util.List<View> all = new java.util.ArrayList<>();
        views(rv, all);
        // views walks the whole tree, since the card sits inside the RecyclerView rows.
        View card = all.stream().filter(v -> v instanceof com.quarinex.freshlegend.ui.home.view.Cms4View31040).findFirst().get();
        // The private shopownerDetailModel is read by reflection; clicking before it loads would
        // have no manager to open.
        assertTrue(driver.until(() -> org.robolectric.util.ReflectionHelpers.getField(card, "shopownerDetailModel") != null));
        card.performClick();
        // A second detail activity, not the first one, must show the manager's name, so this
        // proves the 31040 card opened its own detail screen.
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity && driver.current != first
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("赵店长")));
        assertTrue(AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("鲜生活·西湖店", "鲜生活·西湖店店长，服务时间 08:30-21:30")));
        // the chat icon opens the IM conversation route, which asks a logged-out user to log in first
        card.findViewById(com.quarinex.freshlegend.R.id.iv_chat).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
    }

    @Test
    public void managerDetailLinksOpenItsCommentsAndConsults() {
        // The user is added but not logged in; the comments are stored under this uid.
        String uid = UserApi.addUser("13800138000", "abc12345");
        backend.OrderApi.reset();
        // The first argument marks a consult (true) or an evaluation (false); the dz8001 entry
        // belongs to another store and must not be counted.
        backend.OrderApi.addShopownerComment(false, uid, "dz8003", "店长很耐心", 10);
        backend.OrderApi.addShopownerComment(true, uid, "dz8003", "周末几点开门", 10);
        backend.OrderApi.addShopownerComment(false, uid, "dz8001", "别家店长", 10);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("storecode", "8003");
        // The detail screen is opened by router name with storecode 8003, matching the dz8003
        // entries above.
        Router.getInstance().open(driver.app, "sxshopkeeperdetail", extras);
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("店长很耐心", "周末几点开门"))));
        Activity detail = driver.current;
        detail.findViewById(com.quarinex.freshlegend.R.id.tv_member_evalutes).performClick();
        // The count reads 1, so the dz8001 evaluation was left out of store 8003's list.
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("1条评价", "店长很耐心"))));
        // Lets the evaluations screen settle before the consult link on the detail screen is
        // tapped.
        driver.run(1000);
        detail.findViewById(com.quarinex.freshlegend.R.id.tv_member_consult).performClick();
        // Only the one consult for dz8003 is listed.
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerConsultActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("1条咨询", "周末几点开门"))));
    }

    @Test
    public void consultListFilteredByATagAsksForThatTagOnly() {
        // One untagged consult is stored for dz8003, so the unfiltered list holds exactly one
        // entry.
        String uid = UserApi.addUser("13800138000", "abc12345");
        backend.OrderApi.reset();
        backend.OrderApi.addShopownerComment(true, uid, "dz8003", "周末几点开门", 10);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("key_object_id", "dz8003");
        // The consult list is opened directly with the object id, not through the detail screen.
        Router.getInstance().open(driver.app, "sxshopkeeperconsultlist", extras);
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.shopowner.FLShopownerConsultActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).containsAll(Arrays.asList("1条咨询", "周末几点开门"))));
        Activity consults = driver.current;
        // the consult carries no tag, so a list filtered by the tag 201 (服务热情) is empty
        ((com.quarinex.freshlegend.ui.shopowner.fragment.FLConsultsFragment) find(consults,
                com.quarinex.freshlegend.ui.shopowner.fragment.FLConsultsFragment.class)).setFilterTag("201");
        // Waiting for answered as well ensures the count comes from the filtered request and not
        // from the unfiltered answer still on screen.
        assertTrue(driver.until(() -> answered() && AppDriver.texts(consults.getWindow().getDecorView()).contains("0条咨询")));
        // The untagged consult is gone once the filter is applied.
        assertFalse(AppDriver.texts(consults.getWindow().getDecorView()).contains("周末几点开门"));
    }

    @Test
    public void storeMapListShowsTheStoresOfTheCityPicked() {
        // The store map list is opened by its cmd name as a URI.
        Router.getInstance().openUri(driver.app, "sxstorelist");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity));
        Activity map = driver.current;
        // as a user, each list is in before the next tap (an answer is kept under the city of its request)
        assertTrue(driver.until(HomeJobsTest::answered));
        // The city switch opens the city picker over the map screen.
        map.findViewById(com.quarinex.freshlegend.R.id.ll_change_city).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLStoreSelectCityActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("杭州市")));
        // The picker's RecyclerView holds one row per city; the row with 杭州市 is clicked.
        RecyclerView rv = AppDriver.recycler(driver.current.getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains("杭州市")) {
                rv.getChildAt(i).performClick();
            }
        }
        // After the pick the map screen lists the districts of the chosen city.
        assertTrue(driver.until(() -> AppDriver.texts(map.getWindow().getDecorView()).contains("上城区")));
        View district = AppDriver.find(map.getWindow().getDecorView(), "上城区");
        // Climbs from the district text to the row that is a direct child of the ListView, which
        // performItemClick needs.
        while (!(district.getParent() instanceof android.widget.ListView)) {
            district = (View) district.getParent();
        }
        android.widget.ListView districts = (android.widget.ListView) district.getParent();
        // The previous city's answer must be in before the district is tapped, per the comment
        // above.
        assertTrue(driver.until(HomeJobsTest::answered));
        int at = districts.getPositionForView(district);
        // performItemClick calls the ListView's item click listener as a user tap would, with the
        // row's position and id.
        districts.performItemClick(district, at, districts.getItemIdAtPosition(at));
        // A thrown AssertionError prints every text on screen when the store doesn't appear.
        if (!driver.until(() -> AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·西湖店"))) {
            throw new AssertionError(AppDriver.texts(map.getWindow().getDecorView()).toString());
        }
        // The People's Square store is not in the district picked, so it must be absent.
        assertTrue(!AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·人民广场店"));
    }

    @Test
    public void storeMapListAtNewCoordinatesOfTheSameCityAsksAgain() {
        // a device fix (as in the GPS case below): the list keeps a city's first store only with a fix
        com.amap.api.location.AMapLocationClient gps = startGps();
        try {
            // gpsFix is polled until the app's location manager holds a fix near the Xujiahui
            // store.
            assertTrue(driver.until(() -> gpsFix(31.1950, 121.4370)));
            Router.getInstance().openUri(driver.app, "sxstorelist");
            assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity));
            Activity map = driver.current;
            // The first list answer must be in before the city is set again.
            assertTrue(driver.until(HomeJobsTest::answered));
            com.quarinex.freshlegend.ui.store.fragment.FLStoreListWithoutPictureFragment list =
                    (com.quarinex.freshlegend.ui.store.fragment.FLStoreListWithoutPictureFragment) find(map,
                            com.quarinex.freshlegend.ui.store.fragment.FLStoreListWithoutPictureFragment.class);
            // Asks for Shanghai (code 310100) at the Xujiahui coordinates; the nearest store is
            // listed.
            list.setCityWithLocation("上海市", "310100", 31.1950, 121.4370);
            assertTrue(driver.until(() -> answered() && AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·徐家汇店")));
            // the store nearest to People's Square, not the list kept for Xujiahui
            list.setCityWithLocation("上海市", "310100", 31.2304, 121.4737);
            // Same city and code with new coordinates must trigger a new request, not reuse the
            // earlier list.
            assertTrue(driver.until(() -> answered() && AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·人民广场店")));
            assertFalse(AppDriver.texts(map.getWindow().getDecorView()).contains("鲜生活·徐家汇店"));
        } finally {
            stopGps(gps);
        }
    }

    @Test
    public void aLocationFixWithACityIsPostedAsTheStickyLocationEvent() {
        // A fix in Hangzhou with city code 0571 and ad code 330102.
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("lbs");
        fix.setLatitude(30.2580);
        fix.setLongitude(120.1640);
        fix.setCity("杭州市");
        fix.setCityCode("0571");
        fix.setAdCode("330102");
        // the manager posts only the first fix of the process: make this one the first
        org.robolectric.util.ReflectionHelpers.setField(com.quarinex.freshlegend.location.LocationManager.getInstance(), "gotLocation", true);
        // The manager is fed the fix directly, bypassing the SDK client.
        com.quarinex.freshlegend.location.LocationManager.getInstance().onLocationChanged(fix);
        com.quarinex.freshlegend.location.GotLocationEvent got =
                de.greenrobot.event.EventBus.getDefault().getStickyEvent(com.quarinex.freshlegend.location.GotLocationEvent.class);
        assertEquals("杭州市", got.getCity());
        // The expected 330100 differs from the fix's city code 0571 and shares its first four
        // digits with the ad code 330102.
        assertEquals("330100", got.getCityCode());
        assertEquals(30.2580, got.getLat(), 1e-6);
    }

    @Test
    public void choosingAnAddressOnTheByAddressScreenOpensItsStoresHomePage() {
        // Marks this version's first run as done before the launch below, as in the other home
        // tests.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        String uid = UserJobsTest.login(driver, "13800138000");
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("uid", uid);
        p.put("skey", UserManager.getInstance().getSkey());
        p.put("name", "张三");
        p.put("mobile", "13800138000");
        // The region holds province, city and district codes joined by underscores.
        p.put("region", "310000_310100_310104");
        p.put("address", "徐家汇花园");
        p.put("additionaddress", "");
        // pointx carries the longitude and pointy the latitude, a spot near the Xujiahui store.
        p.put("pointx", "121.4380");
        p.put("pointy", "31.1962");
        // The callbacks do nothing; completion is detected by polling the backend's address list
        // below.
        new service.AddressPresenter().addAddress(p, new com.quarinex.component.function.net.NetCallbacks.RequestCallback<String>() {
            public void onStart() {
            }

            public void onSuccess(String s) {
            }

            public void onFail(com.quarinex.component.function.net.KidException e) {
            }
        });
        assertTrue(driver.until(() -> backend.AddressApi.addresses(uid).size() == 1));
        Router.getInstance().openUri(driver.app, "sxselectsaddress");
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.ui.store.activity.FLStoreSelectAddressActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("张三  13800138000")));
        // The row text joins name and phone with two spaces, as the address screen shows them.
        View row = AppDriver.find(driver.current.getWindow().getDecorView(), "张三  13800138000");
        // Climbs from the text to the nearest ancestor with a click listener, the address row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Launching again after the pick starts MainActivity with the store chosen from the
        // address.
        driver.launch(null);
        Activity main = driver.until(MainActivity.class);
        assertTrue(driver.until(() -> tabsServed() && find(main, HomeFragment.class) != null));
        View home = find(main, HomeFragment.class).getView();
        // The home page shows the Xujiahui store's hours, so the address near it picked that
        // store.
        assertTrue(driver.until(() -> AppDriver.texts(home).contains("鲜生活·徐家汇店今日营业 09:00-22:00")));
    }

    /** One module of each type the home tab lays out, each with its own text where the module shows text. */
    private static final String PAGE = """
            {"errno":0,"data":{"pageInfo":{"title":"","background":{"color":"#f7f7f7"}},"contents":[
            {"meta":{"code":60002},"data":{"config":{"ratio":2.5},"data":[{"image":"https://img.shop.example/t/b.png","link":"cmd=sxcoupon"}]}},
            {"meta":{"code":60003},"data":{"config":{"cols":"4"},"data":[{"image":"https://img.shop.example/t/i.png","title":"甲图标","color":"#333333","link":"cmd=sxcoupon"}]}},
            {"meta":{"code":60004},"data":{"config":{"serveStart":"07:15","serveEnd":"22:45"},"data":{"storeCode":"8003","storeName":"乙门店","name":"乙店长","phone":"400-000-8003","latitude":"30.2580","longitude":"120.1640"}}},
            {"meta":{"code":60006},"data":{"config":{"countDownText":"丙距结束"},"data":{"logo":"https://img.shop.example/t/l.png","tipText":"丙更多","countDownTarget":"2099/01/01 00:00","link":"cmd=sxcoupon"}}},
            {"meta":{"code":60007},"data":{"config":{"style":"2","ratio":3.0},"data":[{"image":"https://img.shop.example/t/r1.png","link":"cmd=sxcoupon"},{"image":"https://img.shop.example/t/r2.png","link":"cmd=sxcoupon"}]}},
            {"meta":{"code":60008},"data":{"config":{"cols":"2","ratio":1},"data":[{"products":[{"name":"丁番茄","picurl":"https://img.shop.example/t/p.png","skuid":1010,"stock_num":5,"price":1990,"market_price":2590,"multiprice":1690}]}]}},
            {"meta":{"code":60009,"type":1},"data":{"data":{"image":"https://img.shop.example/t/pop9.png","link":"cmd=sxcoupon"}}},
            {"meta":{"code":60010,"type":1},"data":{"data":{"image":"https://img.shop.example/t/pop.png","link":"cmd=sxcoupon"}}},
            {"meta":{"code":60011},"data":{"data":[{"text":"戊公告"}]}},
            {"meta":{"code":60012,"type":1},"data":{"config":{"x":0.8,"y":0.6},"data":{"image":"https://img.shop.example/t/f.png","link":"cmd=sxcoupon"}}},
            {"meta":{"code":60013,"type":1},"data":{"config":{"position":"rb"},"data":{"backToTop":{"visible":true,"image":"https://img.shop.example/t/top.png"}}}},
            {"meta":{"code":60014},"data":{"data":[{"products":[{"name":"己牛奶","picurl":"https://img.shop.example/t/m.png","skuid":1011,"stock_num":5,"price":990,"market_price":1290,"multiprice":890}]}]}},
            {"meta":{"code":60015},"data":{"data":[{"products":[{"name":"庚鸡蛋","picurl":"https://img.shop.example/t/e.png","skuid":1012,"stock_num":5,"price":1590,"market_price":1890,"multiprice":1490}]}]}},
            {"meta":{"code":31001},"data":{"style":{"layout":"1"},"data":{"pools":[{"id":"p1","products":[{"name":"辛苹果","picurl":"https://img.shop.example/t/a.png","skuid":"1013","stock_num":"5","price":"1290","market_price":"1590","multiprice":"1190"}]}]}}},
            {"meta":{"code":31040},"data":{"style":{"container":{"marginTop":0,"marginBottom":0}}}}]}}
            """;

    /**
     * Depth-first walk that adds the view and then each descendant in child order, whatever the
     * visibility; callers pass an empty list to gather a whole tree.
     */
    private static void views(View view, java.util.List<View> into) {
        into.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Opens the home tab on the served page; scrolls through its rows and gathers the texts and view classes shown. */
    private MainActivity openHomePage(String page, java.util.Set<String> texts, java.util.Set<String> kinds) {
        // The page is served before launch, so the home tab loads it on its first request.
        HomeApi.setPage("5", page);
        // Clearing the popup key makes the popup and floating icon show again for every call,
        // which popupAndFloatingIconShowOncePerStore relies on for its first launch.
        SpUtil.remove(HomeFragment.POP_SHOW_KEY);
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8003\",\"store_name\":\"鲜生活·西湖店\",\"entity\":8003}");
        driver.launch(null);
        MainActivity main = driver.until(MainActivity.class);
        assertNotNull(String.valueOf(driver.shown), main);
        // Also waits for the RecyclerView, since texts are read from it next.
        assertTrue(driver.until(() -> tabsServed() && find(main, HomeFragment.class) != null && AppDriver.recycler(find(main, HomeFragment.class).getView()) != null));
        RecyclerView rv = AppDriver.recycler(find(main, HomeFragment.class).getView());
        // Every page built by PAGE or pageWith has the 甲图标 icon row, so its text means the served
        // page is in.
        assertTrue(driver.until(() -> AppDriver.texts(rv).contains("甲图标")));
        // RecyclerView lays out only rows near the visible range, so each adapter position is
        // scrolled to in turn and the whole window is scanned after each, gathering texts and
        // simple class names; one pass per adapter item.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            driver.run(200);
            java.util.List<View> all = new java.util.ArrayList<>();
            views(main.getWindow().getDecorView(), all);
            for (View v : all) {
                kinds.add(v.getClass().getSimpleName());
            }
            texts.addAll(AppDriver.texts(main.getWindow().getDecorView()));
        }
        return main;
    }

    @Test
    public void homeTabRendersEachRegisteredCmsModule() {
        java.util.Set<String> texts = new java.util.HashSet<>();
        java.util.Set<String> kinds = new java.util.HashSet<>();
        MainActivity main = openHomePage(PAGE, texts, kinds);
        // 07:15-22:45 is built from the 60004 module's serveStart and serveEnd joined by a dash;
        // each module's own text shows it was laid out.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("甲图标", "乙门店", "乙店长", "07:15-22:45", "丙距结束", "丙更多",
                "丁番茄", "戊公告", "己牛奶", "庚鸡蛋", "辛苹果")));
        // 60009 and 60010 are not in this list; 60010 shows as a dialog fragment, checked on the
        // next line.
        assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("CmsView60002", "CmsView60003", "CmsView60004", "CmsView60006",
                "CmsView60007", "CmsView60008", "CmsView60011", "CmsView60012", "CmsView60013", "CmsView60014", "CmsView60015",
                "Cms4View31001", "Cms4View31040")));
        assertTrue(AppDriver.fragments(main).toString(), AppDriver.fragments(main).contains(
                com.quarinex.freshlegend.ui.home.view.CmsView60010Dialog.class.getName()));
    }

    /** The page's icon row (what openHomePage waits for) and one more module. */
    private static String pageWith(String module) {
        // The 60003 icon row comes first because openHomePage waits for its 甲图标 text.
        return "{\"errno\":0,\"data\":{\"pageInfo\":{\"title\":\"\",\"background\":{\"color\":\"#f7f7f7\"}},\"contents\":["
                + "{\"meta\":{\"code\":60003},\"data\":{\"config\":{\"cols\":\"4\"},\"data\":[{\"image\":\"https://img.shop.example/t/i.png\",\"title\":\"甲图标\",\"link\":\"cmd=sxcoupon\"}]}},"
                + module + "]}}";
    }

    @Test
    public void countdownToADeadlineTwoDaysAwayShowsAllItsHours() {
        // The target is 50 hours ahead, formatted to the minute, so seconds are dropped. For
        // example at 10:20:30 the target reads 12:20 two days later, leaving 49h59m30s, so the
        // hours field reads 49; the 48 to 50 range allows for rounding and the time spent loading.
        String target = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() + 50L * 3600 * 1000));
        MainActivity main = openHomePage(pageWith("{\"meta\":{\"code\":60006},\"data\":{\"config\":{\"countDownText\":\"丙距结束\"},"
                + "\"data\":{\"tipText\":\"丙更多\",\"countDownTarget\":\"" + target + "\"}}}"), new java.util.HashSet<>(), new java.util.HashSet<>());
        java.util.List<View> all = new java.util.ArrayList<>();
        views(main.getWindow().getDecorView(), all);
        android.widget.TextView timer = (android.widget.TextView) all.stream()
                .filter(v -> v instanceof com.quarinex.freshlegend.view.RushBuyCountDownTimerView).findFirst().get();
        // Hours are the text before the first colon, so the timer must show total hours rather
        // than days.
        int hours = Integer.parseInt(timer.getText().toString().split(":")[0]);
        assertTrue(timer.getText().toString(), hours >= 48 && hours <= 50);
    }

    @Test
    public void twoProductCardMarksOnlyTheSoldOutProduct() {
        // The second product has stock_num 0 and must be the only one marked sold out.
        MainActivity main = openHomePage(pageWith("{\"meta\":{\"code\":60008},\"data\":{\"config\":{\"cols\":\"2\",\"ratio\":1},\"data\":[{\"products\":["
                + "{\"name\":\"丁番茄\",\"picurl\":\"https://img.shop.example/t/p.png\",\"skuid\":1010,\"stock_num\":5,\"price\":1990,\"market_price\":2590,\"multiprice\":1690},"
                + "{\"name\":\"丁黄瓜\",\"picurl\":\"https://img.shop.example/t/c.png\",\"skuid\":1014,\"stock_num\":0,\"price\":990,\"market_price\":1290,\"multiprice\":890}]}]}}"),
                new java.util.HashSet<>(), new java.util.HashSet<>());
        java.util.List<View> all = new java.util.ArrayList<>();
        views(main.getWindow().getDecorView(), all);
        View card = all.stream().filter(v -> v instanceof com.quarinex.freshlegend.ui.home.view.CmsView60008).findFirst().get();
        // ll_item holds the first product and ll_item2 the second; each has its own rel_sellout
        // overlay.
        assertEquals(View.GONE, card.findViewById(com.quarinex.freshlegend.R.id.ll_item).findViewById(com.quarinex.freshlegend.R.id.rel_sellout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(com.quarinex.freshlegend.R.id.ll_item2).findViewById(com.quarinex.freshlegend.R.id.rel_sellout).getVisibility());
    }

    @Test
    public void popupAndFloatingIconShowOncePerStore() {
        // First launch on store 8003 shows the popup and floating icon, since openHomePage cleared
        // the shown key.
        assertTrue(popsShown(openHomePage(PAGE, new java.util.HashSet<>(), new java.util.HashSet<>())));
        // Relaunching on the same store must not show them again.
        assertFalse(popsShown(relaunchHome("8003")));
        // Another store, 8002, shows them again, so the once-only rule is kept per store.
        assertTrue(popsShown(relaunchHome("8002")));
    }

    private MainActivity relaunchHome(String storeCode) {
        // The store JSON holds only code and entity; the served page is the same for both stores.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"" + storeCode + "\",\"entity\":" + storeCode + "}");
        // Only activities shown after this index count, so the MainActivity from the previous
        // launch doesn't satisfy the wait.
        int before = driver.shown.size();
        driver.launch(null);
        assertTrue(driver.until(() -> driver.shown.subList(before, driver.shown.size()).stream().anyMatch(a -> a instanceof MainActivity)));
        MainActivity main = driver.until(MainActivity.class);
        // Waits for the home page's icon row, so the popup check sees the page as loaded.
        assertTrue(driver.until(() -> find(main, HomeFragment.class) != null
                && AppDriver.texts(find(main, HomeFragment.class).getView()).contains("甲图标")));
        return main;
    }

    /** The popup (60010's dialog) and the floating icon (60012) are on the home tab. */
    private static boolean popsShown(MainActivity main) {
        java.util.List<View> all = new java.util.ArrayList<>();
        views(main.getWindow().getDecorView(), all);
        boolean floating = all.stream().anyMatch(v -> v instanceof com.quarinex.freshlegend.ui.home.view.CmsView60012);
        boolean popup = AppDriver.fragments(main).contains(com.quarinex.freshlegend.ui.home.view.CmsView60010Dialog.class.getName());
        // Both shown or both hidden, so one returned value covers the popup and the floating icon.
        assertEquals(floating, popup);
        return popup;
    }

    @Test
    public void storeManagerCardOpensTheStoreMapOfItsStore() {
        // Only the opened MainActivity is used; the gathered sets are discarded.
        MainActivity main = openHomePage(PAGE, new java.util.HashSet<>(), new java.util.HashSet<>());
        RecyclerView rv = AppDriver.recycler(find(main, HomeFragment.class).getView());
        rv.scrollToPosition(0);
        driver.run(200);
        View card = AppDriver.find(rv, "乙门店");
        // Climbs from the store-name text to the ll_location view, which opens the map rather than
        // the manager detail.
        while (card.getId() != com.quarinex.freshlegend.R.id.ll_location) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.location.MapActivity));
        Activity map = driver.current;
        // The map shows the card's store name from the 60004 module.
        assertTrue(driver.until(() -> AppDriver.texts(map.getWindow().getDecorView()).contains("乙门店")));
        // The map stays open, so the tap opened a screen instead of leaving one.
        assertTrue(!map.isFinishing());
    }

    @Test
    public void aGpsFixAtAStoreListsItFirstAndCountsAsInsideIt() throws Exception {
        com.amap.api.location.AMapLocationClient gps = startGps();
        try {
            // the GPS (WGS-84) point that the SDK's conversion to GCJ-02 puts at the Xujiahui store
            com.amap.api.location.DPoint gcj = new com.amap.api.location.CoordinateConverter(driver.app)
                    .from(com.amap.api.location.CoordinateConverter.CoordType.GPS).coord(new com.amap.api.location.DPoint(31.1950, 121.4370)).convert();
            // One correction step: if the conversion moves a point p by an offset d, sending 2p −
            // gcj (that is p − d) converts to about p, since the offset barely changes over that
            // distance. The fix so lands near the Xujiahui store.
            assertTrue(driver.until(() -> gpsFix(2 * 31.1950 - gcj.getLatitude(), 2 * 121.4370 - gcj.getLongitude())));

            // The list is opened after the fix is held, so its request carries the device
            // position.
            Router.getInstance().openRouter(driver.app, "fl_store_list");
            assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLStoreListActivity)));
            Activity list = driver.shown.stream().filter(a -> a instanceof FLStoreListActivity).findFirst().get();
            RecyclerView rv = ((FLStoreListFragment) find(list, FLStoreListFragment.class)).getRecyclerView();
            // nearest first, with the distance the stand-in computes from the fix the list sent
            assertTrue(driver.until(() -> AppDriver.texts(rv).toString().contains("鲜生活·徐家汇店, 漕溪北路200号, <500m, 鲜生活·人民广场店")));
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppDriver.texts(rv.getChildAt(i)).contains("鲜生活·徐家汇店")) {
                    rv.getChildAt(i).performClick();
                }
            }
            assertTrue(driver.until(() -> driver.current instanceof MainActivity));
            // The chosen store's coordinates are within range of the fix, so the user counts as
            // inside it.
            assertTrue(StoreUtils.isInsideStore());
            // the People's Square store, about 5 km away, is not "inside"
            SpUtil.putString("fl_store_model", JSONObject.parseObject(SpUtil.getString("fl_store_model"))
                    .fluentPut("latitude", "31.2304").fluentPut("longitude", "121.4737").toJSONString());
            assertFalse(StoreUtils.isInsideStore());
        } finally {
            stopGps(gps);
        }
    }

    /**
     * The app's client runs in Battery_Saving mode (network fixes from AMap's servers only); the
     * SDK's last known fix is process-wide, so a second SDK client using GPS supplies it from the
     * shadowed LocationManager, as an earlier GPS fix does on a phone.
     */
    private com.amap.api.location.AMapLocationClient startGps() {
        // Fine-location permission and an enabled gps provider are needed before the client
        // starts.
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) driver.app.getSystemService("location")).setProviderEnabled("gps", true);
        com.amap.api.location.AMapLocationClient gps = new com.amap.api.location.AMapLocationClient(driver.app);
        gps.setLocationOption(new com.amap.api.location.AMapLocationClientOption()); // Hight_Accuracy: GPS too
        // Starting location makes the client listen on the shadowed LocationManager, where gpsFix
        // delivers its fixes.
        gps.startLocation();
        return gps;
    }

    /** Gives the GPS provider a receiver's fix at (lat, lng); true once the app's location manager has a fix. */
    private boolean gpsFix(double lat, double lng) {
        // The gps provider name makes the fix a GPS one rather than a network one.
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAltitude(12);
        // Altitude and accuracy are set as a receiver would report them.
        fix.setAccuracy(8);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("satellites", 9); // a receiver's fix: the SDK takes one without satellites as mocked
        fix.setExtras(extras);
        // Current wall and elapsed times keep the fix fresh rather than stale.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners on the shadowed manager, including the
        // SDK client from startGps.
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) driver.app.getSystemService("location")).simulateLocation(fix);
        // Reads the app's own location manager, so true means the fix reached the app, not just
        // the SDK client.
        return com.quarinex.freshlegend.location.LocationManager.getInstance().getLastKnownLocation() != null;
    }

    private static void stopGps(com.amap.api.location.AMapLocationClient gps) {
        // The client is destroyed first so it stops taking fixes before its stored state is
        // cleared.
        gps.onDestroy();
        // the SDK keeps its last fix and its store of it in static fields; later tests start without them
        org.robolectric.util.ReflectionHelpers.setStaticField(com.loc.i.class, "b", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.loc.i.class, "e", null);
    }
}
