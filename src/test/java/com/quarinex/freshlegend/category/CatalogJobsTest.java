/*
 * Drives the app under Robolectric through the category screens, product detail, comments, the
 * product provider and search, and checks both what is on screen and what the test backend
 * records. Each test starts from reset BackendServer, UserApi and CatalogApi data, a logged-out
 * account and an empty shared cart list, then builds a new AppDriver and seeds preferences for
 * store code 8001 and the launch config. Screens are opened through the Router by name or URI.
 * driver.until polls until a screen, fragment, row or text appears, and only then do the tests
 * click and check the backend cart or the stored preferences.
 */
package com.quarinex.freshlegend.category;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.freshlegend.api.product.ProductDetails;
import com.quarinex.freshlegend.api.product.ProductService;
import com.quarinex.freshlegend.category.activity.FLNewCategoryActivity;
import com.quarinex.freshlegend.category.fragment.FLActiveFragment;
import com.quarinex.freshlegend.category.fragment.FLNewCategoryFragment;
import com.quarinex.freshlegend.category.fragment.FLNewPageFragment;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity;
import com.quarinex.freshlegend.product.ui.activity.ProductCommentActivity;
import com.quarinex.freshlegend.ui.search.activity.FLSearchActivity;
import com.quarinex.freshlegend.ui.search.fragment.FLCompositeSearchFragment;
import com.quarinex.freshlegend.ui.search.fragment.FLProdListFragment;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountManager;
import backend.BackendServer;
import backend.CatalogApi;
import backend.UserApi;
import cart.state.CartProductStore;
import harness.AppDriver;
import routing.ProviderRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Category tab and pages, product detail, comments, the product provider and search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    /**
     * Id of the category TabLayout. It is looked up both inside FLNewCategoryFragment's view and
     * directly on FLNewCategoryActivity.
     */
    private static final int CAT = com.quarinex.freshlegend.module_category.R.id.tab_layout;
    /**
     * Built anew in every setUp; its shown list and its until loop are what the helpers below
     * poll.
     */
    private AppDriver driver;
    /**
     * Set only by login(), so a test that reads BackendServer.get().cart(uid) must call login()
     * first.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // All three resets run before the AppDriver is built, so nothing the driver starts reads a
        // previous test's users, catalog or carts.
        BackendServer.get().reset();
        UserApi.reset();
        CatalogApi.reset();
        // left by earlier test classes: a logged-in account (its cart calls then fail on the reset
        // stand-in and send the app to login) and the shared cart rows
        AccountManager.getInstance().logout();
        CartProductStore.getCartProductList().clear();
        // The preferences below are written after the driver exists because the first key needs
        // the version code read from driver.app.
        driver = new AppDriver();
        // Keyed by the current version code, so the flag matches whichever version the test build
        // reports.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        // Only store_code is stored. The store-search test later checks that a tap replaced it
        // with code 8002 and a store_name.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        // The launch config comes from the same data tree as the backend files, so the app and the
        // backend agree on it.
        SpUtil.putString("key_launch_info", read("cms/publish/998/launchconfig.json"));
    }

    @After
    public void tearDown() {
        // Drops the account login() loaded, so the next class does not start logged in as this
        // uid.
        AccountManager.getInstance().logout();
    }

    private static String read(String path) throws Exception {
        // The path is relative to the working directory, and a missing file throws IOException.
        // The bytes are decoded as UTF-8 because titles are Chinese.
        return new String(Files.readAllBytes(Paths.get("stubs/backend/data/" + path)), "UTF-8");
    }

    private void login() {
        // The user is registered first, then the backend gets a session for uid with skey
        // "skey-"+uid. The same uid, skey and mobile are loaded into AccountManager, so the app's
        // signed requests match that backend session.
        uid = UserApi.addUser("13800000005", "abc12345");
        BackendServer.get().login(uid, "skey-" + uid);
        AccountManager.getInstance().loginFromJson(1,
                "{\"uid\":\"" + uid + "\",\"skey\":\"skey-" + uid + "\",\"mobile\":\"13800000005\"}");
    }

    private static <T> T find(Activity activity, Class<T> type) {
        // A non-fragment activity gives null instead of throwing, so a predicate in until keeps
        // polling.
        return activity instanceof FragmentActivity
                ? find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type) : null;
    }

    /**
     * Searches depth first: each fragment is checked, then its child fragments, before the next
     * sibling. The first added match in manager order wins, and fragments that are not added are
     * neither matched nor searched.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The product list page of category navid (the pager also keeps its neighbours). */
    private static FLNewPageFragment page(Activity activity, String navid) {
        return page(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), navid);
    }

    /** The pages sit in the category fragment's child manager. */
    private static FLNewPageFragment page(List<Fragment> fragments, String navid) {
        for (Fragment f : fragments) {
            // The pager keeps neighbouring pages added, so matching the navid argument, not just
            // the type, picks the requested page.
            if (f instanceof FLNewPageFragment && f.isAdded() && navid.equals(f.getArguments().getString("navid"))) {
                return (FLNewPageFragment) f;
            }
            FLNewPageFragment inner = f.isAdded() ? page(f.getChildFragmentManager().getFragments(), navid) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private <T extends Activity> T shown(Class<T> type) {
        // Fails if no activity of the type appears within the driver's wait. Otherwise the last
        // matching one in shown is returned, which is the newest when a screen has been opened
        // twice.
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(type::isInstance)));
        return type.cast(driver.shown.stream().filter(type::isInstance).reduce((a, b) -> b).get());
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < tabs.getTabCount(); k++) {
            // Every tab must carry a custom view with tv_title, or this throws.
            shown.add(((TextView) tabs.getTabAt(k).getCustomView()
                    .findViewById(com.quarinex.freshlegend.module_category.R.id.tv_title)).getText().toString());
        }
        return shown;
    }

    private static View row(RecyclerView rv, String text) {
        // Only bound children are scanned, so a row scrolled off screen yields null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppDriver.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment f, int id) {
        // Null until the fragment's view has been created.
        return f.getView().findViewById(id);
    }

    @Test
    public void categoryTabShowsOneTabPerPublishedCategory() throws Exception {
        // Expected titles in data.list order; assertEquals on lists also checks the order.
        JSONArray published = JSON.parseObject(read("cms/publish/998/category.json")).getJSONObject("data").getJSONArray("list");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < published.size(); i++) {
            expected.add(published.getJSONObject(i).getString("title"));
        }
        driver.launch(null);
        MainActivity main = shown(MainActivity.class);
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        // The bottom bar fills in after launch. Its child at index 1 is the tab clicked to reach
        // the category fragment.
        assertTrue(driver.until(() -> tabs.getChildCount() == 4));
        tabs.getChildAt(1).performClick();
        // isVisible is required as well as presence, since the fragment can exist before its tab
        // is shown.
        assertTrue(driver.until(() -> find(main, FLNewCategoryFragment.class) != null
                && find(main, FLNewCategoryFragment.class).isVisible()));
        TabLayout categoryTabs = find(main, FLNewCategoryFragment.class).getView().findViewById(CAT);
        // The category tabs arrive asynchronously; titles are compared only once the count
        // matches.
        assertTrue(driver.until(() -> categoryTabs.getTabCount() == expected.size()));
        assertEquals(expected, tabTitles(categoryTabs));
    }

    @Test
    public void categoryPageSelectsTheTabOfItsNavIdAndGoesBack() {
        Router.getInstance().build("sxcategorydetail").withString("navid", "102").navigate(driver.app);
        FLNewCategoryActivity page = shown(FLNewCategoryActivity.class);
        assertTrue(driver.until(() -> find(page, FLNewCategoryFragment.class) != null));
        TabLayout tabs = page.findViewById(CAT);
        assertTrue(driver.until(() -> tabs.getTabCount() > 1));
        // navid 102 must select the tab whose title is the expected one, not merely the first tab.
        assertEquals("水果", tabTitles(tabs).get(tabs.getSelectedTabPosition()));
        ((View) ReflectionHelpers.getField(page.findViewById(com.quarinex.freshlegend.module_category.R.id.title_bar), "leftImage")).performClick();
        // Checked straight after the click, with no wait, so the finish happens within the click.
        assertTrue(page.isFinishing());
    }

    @Test
    public void categoryProductListAddsAndReducesPerRow() {
        login();
        // Sku 1009 with quantity 2 at store 8001 is in the cart before the page opens, so its row
        // must show 2.
        BackendServer.get().addCart(uid, 1009, 8001, 2);
        Router.getInstance().build("sxcategorydetail").withString("navid", "102").navigate(driver.app);
        FLNewCategoryActivity page = shown(FLNewCategoryActivity.class);
        assertTrue(driver.until(() -> page(page, "102") != null));
        RecyclerView rv = list(page(page, "102"), com.quarinex.freshlegend.module_category.R.id.recycler);
        // the row of a sku in the cart shows its count from the cart summary
        assertTrue(String.valueOf(AppDriver.texts(rv)), driver.until(() -> row(rv, "水果双拼组合") != null
                && AppDriver.texts(row(rv, "水果双拼组合")).contains("2")));
        // A product from another category must not be on this page.
        assertFalse(AppDriver.texts(rv).contains("有机菠菜"));
        // jia on a sku not yet in the cart must create a backend row with quantity 1.
        row(rv, "红富士苹果").findViewById(com.quarinex.freshlegend.module_category.R.id.jia).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).containsKey(1002L)));
        assertEquals(1, BackendServer.get().cart(uid).get(1002L).num);
        // jian on the seeded sku takes it from 2 down to 1.
        row(rv, "水果双拼组合").findViewById(com.quarinex.freshlegend.module_category.R.id.jian).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).get(1009L).num == 1));
    }

    @Test
    public void activityTabShowsItsCmsPage() {
        // category_hot is a CMS activity tab, shown by FLActiveFragment rather than a product
        // page.
        Router.getInstance().build("sxcategorydetail").withString("navid", "category_hot").navigate(driver.app);
        FLNewCategoryActivity page = shown(FLNewCategoryActivity.class);
        assertTrue(driver.until(() -> find(page, FLActiveFragment.class) != null
                && AppDriver.texts(find(page, FLActiveFragment.class).getView()).contains("鲜牛奶")));
    }

    @Test
    public void productDetailShowsPriceAndAddsToCart() {
        login();
        // entityid matches the seeded store code 8001.
        Router.getInstance().build("kwproduct").withString("skuid", "1002").withString("entityid", "8001").navigate(driver.app);
        FLProductDetailsActivity detail = shown(FLProductDetailsActivity.class);
        View content = detail.getWindow().getDecorView();
        assertTrue(driver.until(() -> AppDriver.texts(content).contains("红富士苹果")));
        // Checked without waiting, because the price comes with the title that was just awaited.
        assertTrue(AppDriver.texts(content).contains("¥12.90"));
        detail.findViewById(com.quarinex.freshlegend.product.R.id.add_cart_btn).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).containsKey(1002L)));
        assertEquals(1, BackendServer.get().cart(uid).get(1002L).num);
    }

    @Test
    public void commentListShowsTheProductsComments() {
        // No login is needed to read comments.
        Router.getInstance().build("sxproductdetailcomment").withString("skuid", "1002").navigate(driver.app);
        ProductCommentActivity comments = shown(ProductCommentActivity.class);
        // newest first: the newest comment of 1002 in the stand-in's data, with its masked author
        assertTrue(driver.until(() -> AppDriver.texts(comments.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("阿****明", "新鲜"))));
    }

    @Test
    public void productProviderFindsDetailsBySkuAndSkuByBarcode() {
        AtomicReference<ProductService> provider = new AtomicReference<>();
        // provider is asserted right after this call, so the callback must run before loadProvider
        // returns.
        ProviderRouter.loadProvider("IProductProvider", new ProviderRouter.ProviderCallback<ProductService>() {
            @Override
            public void onProvider(ProductService p) {
                provider.set(p);
            }
        });
        assertNotNull(provider.get());
        AtomicReference<Object> details = new AtomicReference<>();
        // The details answer arrives later through AppDriver.into, so the test polls the
        // reference.
        provider.get().getProductDetails("8001", "1002", "2", "1", "", "", AppDriver.into(details));
        assertTrue(driver.until(() -> details.get() != null));
        assertEquals("红富士苹果", ((ProductDetails) details.get()).getSkutitle());
        AtomicReference<Object> sku = new AtomicReference<>();
        // A barcode lookup answers with the sku id as a string.
        provider.get().queryProductText("6900000001002", AppDriver.into(sku));
        assertTrue(driver.until(() -> sku.get() != null));
        assertEquals("1002", sku.get());
    }

    @Test
    public void searchShowsTheProductsMatchingTheKeyword() {
        Router.getInstance().openUri(driver.app, "kwsearch");
        FLSearchActivity search = shown(FLSearchActivity.class);
        // the search home shows the published hot keywords first
        assertTrue(driver.until(() -> AppDriver.texts(search.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("苹果", "牛奶", "时令水果"))));
        EditText input = search.findViewById(com.quarinex.freshlegend.R.id.et_search);
        input.setText("苹果");
        // The search is fired through the keyboard's search action, as a typed query would be.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(driver.until(() -> find(search, FLCompositeSearchFragment.class) != null));
        RecyclerView rv = list(find(search, FLCompositeSearchFragment.class), com.quarinex.freshlegend.R.id.rcv_composite);
        assertTrue(driver.until(() -> AppDriver.texts(rv).contains("红富士苹果")));
        assertFalse(AppDriver.texts(rv).contains("有机菠菜"));
    }

    @Test
    public void productResultsSortByPriceBothWays() throws Exception {
        // Title-to-price map from the backend's product data. Shown texts that are not titles
        // there are ignored below.
        Map<String, Integer> prices = new HashMap<>();
        for (Object o : JSON.parseObject(read("products.json")).getJSONArray("products")) {
            prices.put(((JSONObject) o).getString("title"), ((JSONObject) o).getIntValue("price"));
        }
        // This URI opens the results list directly for a keyword, skipping the search home.
        Router.getInstance().openUri(driver.app, "cmd=sxallsearchresult&keyword=果&asesearchtype=1");
        FLSearchActivity search = shown(FLSearchActivity.class);
        // the first page (default order) is on screen before the sort is tapped
        assertTrue(driver.until(() -> find(search, FLProdListFragment.class) != null && AppDriver.texts(find(search,
                FLProdListFragment.class).getView()).containsAll(java.util.Arrays.asList("红富士苹果", "水果双拼组合"))));
        View priceSort = search.findViewById(com.quarinex.freshlegend.R.id.rl_price);
        // The first click must give descending prices and the second ascending ones, so the price
        // sort toggles between clicks.
        for (boolean desc : new boolean[]{true, false}) {
            priceSort.performClick();
            assertTrue(driver.until(() -> {
                List<Integer> shown = new ArrayList<>();
                for (String t : AppDriver.texts(find(search, FLProdListFragment.class).getView())) {
                    if (prices.containsKey(t)) {
                        shown.add(prices.get(t));
                    }
                }
                List<Integer> sorted = new ArrayList<>(shown);
                sorted.sort(desc ? Collections.reverseOrder() : Comparator.naturalOrder());
                // Needs at least two prices, already in the wanted order, with first and last
                // differing. After the first click, prices 30, 20, 10 pass; 10, 20, 30 fail; and
                // 20, 20 fail because equal prices would pass either order.
                return shown.size() >= 2 && shown.equals(sorted) && !shown.get(0).equals(shown.get(shown.size() - 1));
            }));
        }
    }

    private FLSearchActivity searchFor(String keyword) {
        // Counted first so the wait below is for a new search screen, not one left open by an
        // earlier search.
        int before = (int) driver.shown.stream().filter(FLSearchActivity.class::isInstance).count();
        Router.getInstance().openUri(driver.app, "kwsearch");
        assertTrue(driver.until(() -> driver.shown.stream().filter(FLSearchActivity.class::isInstance).count() > before));
        FLSearchActivity search = shown(FLSearchActivity.class);
        // A hot keyword on screen shows the search home has loaded before the keyword is typed.
        assertTrue(driver.until(() -> AppDriver.texts(search.getWindow().getDecorView()).contains("牛奶")));
        EditText input = search.findViewById(com.quarinex.freshlegend.R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchedKeywordShowsInTheNextSearchsHistory() {
        FLSearchActivity first = searchFor("香蕉");
        assertTrue(driver.until(() -> find(first, FLCompositeSearchFragment.class) != null));
        // An empty search only waits for the search home, where the earlier keyword must now
        // appear in the history.
        FLSearchActivity next = searchFor("");
        assertTrue(driver.until(() -> AppDriver.texts(next.getWindow().getDecorView()).contains("香蕉")));
    }

    @Test
    public void searchedStoreNameShowsTheStoreAndTappingItMakesItTheStore() {
        FLSearchActivity search = searchFor("徐家汇");
        assertTrue(driver.until(() -> find(search, FLCompositeSearchFragment.class) != null));
        RecyclerView rv = list(find(search, FLCompositeSearchFragment.class), com.quarinex.freshlegend.R.id.rcv_composite);
        assertTrue(driver.until(() -> row(rv, "鲜生活·徐家汇店") != null));
        row(rv, "鲜生活·徐家汇店").performClick();
        // Read with no wait: tapping the store row writes the store model at once, and only the
        // finish is awaited.
        JSONObject store = JSONObject.parseObject(SpUtil.getString("fl_store_model"));
        assertEquals("8002", store.getString("store_code"));
        assertEquals("鲜生活·徐家汇店", store.getString("store_name"));
        assertTrue(driver.until(search::isFinishing));
    }

    /** A link opening the search on stores (search_straight 2): a typed name finds the stores. */
    @Test
    public void searchOpenedOnStoresFindsTheStores() {
        // search_straight=2 opens FLSearchFragment, and a typed name then leads to
        // FLSearchStoreFragment with the matching stores.
        Router.getInstance().openUri(driver.app, "cmd=kwsearch&search_straight=2");
        FLSearchActivity search = shown(FLSearchActivity.class);
        assertTrue(driver.until(() -> find(search, com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment.class) != null));
        EditText input = search.findViewById(com.quarinex.freshlegend.R.id.et_search);
        input.setText("徐家汇");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(driver.until(() -> find(search, com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment.class) != null && AppDriver.texts(
                find(search, com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment.class).getView()).contains("鲜生活·徐家汇店")));
    }

    @Test
    public void hotKeywordWithALinkOpensThatPage() {
        // Searching a hot keyword that has a link opens that category page instead of results,
        // with the linked tab selected.
        searchFor("时令水果");
        FLNewCategoryActivity page = shown(FLNewCategoryActivity.class);
        TabLayout tabs = page.findViewById(CAT);
        assertTrue(driver.until(() -> tabs.getTabCount() > 1));
        assertEquals("水果", tabTitles(tabs).get(tabs.getSelectedTabPosition()));
    }
}
