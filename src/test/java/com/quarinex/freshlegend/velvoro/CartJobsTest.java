/*
 * Drives the app's cart feature end to end under Robolectric: the cart provider obtained through
 * ProviderRouter, the cart screen opened by route or through the main tab bar, and checkout into
 * order confirmation and the cashier. Each test seeds the per-user cart held by BackendServer,
 * acts on the app through AppDriver, then checks both the server-side cart and the texts on
 * screen. setUp resets the server and users before every test, and tearDown logs out. Most tests
 * call login() first and then poll with driver.until, because the app's requests complete
 * asynchronously.
 */
package com.quarinex.freshlegend.velvoro;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.velvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quarinex.router.Router;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;
import backend.BackendServer;
import backend.CashierApi;
import backend.UserApi;
import harness.AppDriver;
import routing.ProviderRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cart provider and the cart screens, against the stand-in's per-user cart. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * Created fresh in setUp; its current field is the foreground activity that the screen helpers
     * read.
     */
    private AppDriver driver;
    /**
     * Set only by login(), so it stays unset in the not-logged-in test, which never reads the
     * server cart.
     */
    private String uid;

    @Before
    public void setUp() {
        // Clearing both the server and the user table first keeps carts, sessions and accounts
        // from leaking between tests.
        BackendServer.get().reset();
        UserApi.reset();
        driver = new AppDriver();

        // Saves a store whose store code is 8001, the same code every cart line and addToCart call
        // in these tests uses.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
    }

    @After
    public void tearDown() {
        // AccountManager is a process-wide singleton, so without this logout the next test would
        // start already signed in, and the not-logged-in case would not hold.
        AccountManager.getInstance().logout();
    }


    /** Logs in as the stand-in's login would: a session there, the account in the app. */
    private void login() {
        // The server session key is "skey-" plus the new uid, and the JSON handed to
        // AccountManager repeats that uid and key, so the app's cart requests carry a session the
        // server recognises.
        uid = UserApi.addUser("13800000001", "abc12345");
        BackendServer.get().login(uid, "skey-" + uid);
        AccountManager.getInstance().loginFromJson(1,
                "{\"uid\":\"" + uid + "\",\"skey\":\"skey-" + uid + "\",\"mobile\":\"13800000001\"}");
    }

    private CartApi provider() {
        // The result is read right after loadProvider returns, so the test requires the callback
        // to fire synchronously.
        AtomicReference<CartApi> out = new AtomicReference<>();
        ProviderRouter.loadProvider("ICartProvider", new ProviderRouter.ProviderCallback<CartApi>() {
            @Override
            public void onProvider(CartApi p) {
                out.set(p);
            }
        });
        assertNotNull(out.get());
        return out.get();
    }

    @Test
    public void addToCartWhileLoggedInFillsTheStandInCartAndTheBadge() {
        login();
        CartApi cart = provider();
        AtomicReference<Object> added = new AtomicReference<>();
        // Adds two of goods 1001 in store 8001; the trailing callback stores whatever the provider
        // reports, either a result or an exception.
        cart.addToCart("8001", 1001, 501, 2, 1, AppDriver.into(added));
        assertTrue(driver.until(() -> added.get() != null));
        assertEquals(Boolean.TRUE, added.get());
        // Checks the server's cart line directly, so the quantity must have reached the backend
        // and not just the app.
        assertEquals(2, BackendServer.get().cart(uid).get(1001L).num);

        AtomicReference<Object> count = new AtomicReference<>();
        cart.getCartCount(AppDriver.into(count));
        assertTrue(driver.until(() -> count.get() != null));
        // The badge count must equal the server's own count for the user.
        assertEquals(BackendServer.get().cartCount(uid), count.get());
    }

    @Test
    public void quantityZeroIsRefusedWithoutARequest() {
        login();
        AtomicReference<Object> added = new AtomicReference<>();
        provider().addToCart("8001", 1001, 501, 0, 1, AppDriver.into(added));
        // No driver.until here: the refusal must arrive synchronously, and the empty server cart
        // below shows no request was sent.
        assertTrue(added.get() instanceof KidException);
        assertEquals("加购数量不能为0", ((KidException) added.get()).getMessage());
        assertTrue(BackendServer.get().cart(uid).isEmpty());
    }

    @Test
    public void notLoggedInTheServers1024OpensLogin() {
        // Runs without login(), so the add reaches the server with no session.
        AtomicReference<Object> added = new AtomicReference<>();
        provider().addToCart("8001", 1001, 501, 1, 1, AppDriver.into(added));
        assertTrue(driver.until(() -> added.get() != null));
        assertTrue(added.get() instanceof KidException);
        // Besides failing the callback with a KidException, the app must bring up FLLoginActivity.
        assertTrue(driver.until(() -> driver.current != null
                && driver.current.getClass().getSimpleName().equals("FLLoginActivity")));
    }

    @Test
    public void cartScreenShowsTheStandInCartAndTickAndDeleteChangeIt() {
        login();
        // Seeds two of 1001 before the screen opens, so its first load already contains the line.
        BackendServer.get().addCart(uid, 1001, 8001, 2);
        Router.getInstance().openUri(driver.app, "kwshoppingcart");
        assertTrue(driver.until(() -> driver.current != null
                && AppDriver.texts(decor()).contains("有机菠菜")));
        // ¥11.80 is the line total, 2 × ¥5.90; the checkout button counts two selected items.
        assertTrue(AppDriver.texts(decor()).containsAll(Arrays.asList("¥5.90", "2", "¥11.80", "去结算(2)")));

        // lin_click toggles the line's tick; the change must reach the server before the total
        // drops to ¥0.00.
        row("有机菠菜").findViewById(R.id.lin_click).performClick();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).get(1001L).selected));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).toString().contains("¥0.00")));

        // bt_l asks for confirmation first, so the line is removed only after confirm() taps the
        // dialog.
        row("有机菠菜").findViewById(R.id.bt_l).performClick();
        confirm();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).containsKey(1001L)));
    }

    @Test
    public void pullingTheCartDownReloadsItAndEndsTheRefresh() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        openCart("有机菠菜");
        // Changes the server cart after the screen has loaded, so only a reload can show the
        // second line.
        BackendServer.get().addCart(uid, 1002, 8001, 1);  // added meanwhile, e.g. on another phone
        View refresh = driver.current.findViewById(R.id.refresh);
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        // The events share one down time; y runs 10, 60, 800, 800, a drag of 790 pixels downward
        // on the refresh view.
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 60},
                {android.view.MotionEvent.ACTION_MOVE, 800}, {android.view.MotionEvent.ACTION_UP, 800}}) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // A positive translation on the list right after the gesture shows the pull moved the
        // content down.
        assertTrue(list.getTranslationY() > 0);  // the pull took: the header shows
        assertTrue(driver.until(() -> AppDriver.texts(decor()).containsAll(Arrays.asList("¥18.80", "去结算(2)"))
                && list.getTranslationY() == 0));
    }

    @Test
    public void minusOnACartLineLowersItsQuantityAndKeepsItTicked() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 2);
        openCart("有机菠菜");
        // jian lowers the quantity from 2 to 1; the line must stay selected on the server and the
        // button must read 去结算(1).
        row("有机菠菜").findViewById(R.id.jian).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).get(1001L).num == 1));
        assertTrue(BackendServer.get().cart(uid).get(1001L).selected);
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("去结算(1)")));
    }

    /** Opens the cart screen once it shows the given line. */
    private void openCart(String title) {
        Router.getInstance().openUri(driver.app, "kwshoppingcart");
        // On timeout the error carries the latest toast and every text on screen, so a failed load
        // explains itself.
        if (!driver.until(() -> driver.current != null && AppDriver.texts(decor()).contains(title))) {
            throw new AssertionError(ShadowToast.getTextOfLatestToast() + " " + AppDriver.texts(decor()));
        }
    }

    /** Taps 确认 on the confirm dialog the screen shows. */
    private void confirm() {
        // Runs the loop for 300 ms so the dialog fragment can attach before the fragment list is
        // read.
        driver.run(300);
        for (Fragment f : ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments that have a dialog are tapped; if none is present nothing
            // happens, and the caller's following wait fails instead.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                AppDriver.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确认").performClick();
            }
        }
    }

    @Test
    public void clearInvalidGoodsAfterTheConfirmKeepsTheValidLine() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        BackendServer.get().addCart(uid, 1007, 8001, 1);
        openCart("有机菠菜");
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        // row() and the loop below only see laid-out children, so the list is scrolled to its last
        // item to bring the invalid-goods section into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.run(300);
        assertTrue(AppDriver.texts(list).contains("进口香蕉"));
        View clear = null;
        // Stops at the first child that contains the clear-invalid-goods button.
        for (int i = 0; i < list.getChildCount() && clear == null; i++) {
            clear = list.getChildAt(i).findViewById(R.id.tv_clear_lose_goods);
        }
        clear.performClick();
        confirm();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).containsKey(1007L)));
        assertTrue(BackendServer.get().cart(uid).containsKey(1001L));
        assertTrue(driver.until(() -> !AppDriver.texts(decor()).contains("进口香蕉")));
    }

    @Test
    public void selectAllUnticksAndTicksEveryLine() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        BackendServer.get().addCart(uid, 1002, 8001, 1);
        openCart("有机菠菜");
        // The footer's checkbox acts on every line; the first tap unticks both, the second ticks
        // both again, giving ¥18.80 = ¥5.90 + ¥12.90.
        View all = driver.current.findViewById(R.id.foot_view).findViewById(R.id.lin_checkbox);
        all.performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().noneMatch(c -> c.selected)));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥0.00")));
        all.performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().allMatch(c -> c.selected)));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥18.80")));
    }

    @Test
    public void checkoutOpensOrderConfirmAndTheCashierWithTheCartsPromotedTotal() {
        login();
        BackendServer.get().addCart(uid, 1002, 8001, 3);  // 红富士苹果 12.90 x 3
        BackendServer.get().addCart(uid, 1010, 8001, 1);  // 千禧小番茄 8.90: 47.60, less 蔬果满30元减5元
        openCart("红富士苹果");
        // Per the seeding comments: 3 × 12.90 + 8.90 = 47.60, less the 5 yuan off, gives ¥42.60.
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥42.60")));
        driver.current.findViewById(R.id.cart_commit).performClick();
        assertTrue(driver.until(() -> driver.current.getClass().getSimpleName().equals("FLOrderConfirmActivity")));
        TextView pay = driver.current.findViewById(R.id.tv_real_pay);
        // The order confirm screen must show the same promoted total as the cart.
        assertTrue(driver.until(() -> "¥42.60".equals(pay.getText().toString())));
        driver.current.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> driver.current.getClass().getSimpleName().equals("FLCahsierActivitity")));
        // The cashier's intent carries the deal code; CashierApi stores the order total as 4260,
        // which is ¥42.60 in hundredths.
        assertEquals(4260, CashierApi.order(driver.current.getIntent().getStringExtra("dealcode")).totalFee);
    }

    @Test
    public void checkoutWithOnlyInvalidGoodsStaysOnTheCart() {
        login();
        BackendServer.get().addCart(uid, 1008, 8001, 1);
        openCart("东北大米");
        driver.current.findViewById(R.id.cart_commit).performClick();
        // Nothing is awaited with until here, so a fixed 500 ms run gives the toast and any
        // navigation time to happen.
        driver.run(500);
        assertEquals("您还没有选择有效的商品", ShadowToast.getTextOfLatestToast());
        // driver.shown lists every activity shown during the test, so this catches the order
        // screen even if it closed again.
        assertFalse(driver.shown.stream().anyMatch(a -> a.getClass().getSimpleName().equals("FLOrderConfirmActivity")));
    }

    @Test
    public void singleGiftHeaderOpensTheGiftPickerWithTheGifts() {
        login();
        BackendServer.get().addCart(uid, 1010, 8001, 2);
        openCart("千禧小番茄");
        // img_click on a line's promotion header opens the promotion's sheet; for this gift
        // promotion it must be a ComplimentDialog listing the gift.
        row("千禧小番茄").findViewById(R.id.img_click).performClick();
        driver.run(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof cart.dialog.ComplimentDialog && dialog.isShowing());
        List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小番茄买2盒赠小香葱1把") && texts.contains("精品小香葱"));
    }

    @Test
    public void fullReturnSheetLooksUpItsCouponAndItsDetailOpensTheCouponSheet() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        openCart("全场满99元返10元优惠券");
        row("全场满99元返10元优惠券").findViewById(R.id.img_click).performClick();
        // Waits for the promotion sheet, which shows the full-return promotion and the goods in
        // it.
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() instanceof cart.dialog.PromotionDialog));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> texts = AppDriver.texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("满返", "全场满99元返10元优惠券", "参与促销的商品", "有机菠菜")));
        sheet.findViewById(R.id.dialog_full_back_detail).performClick();
        driver.run(300);
        android.app.Dialog coupons = ShadowDialog.getLatestDialog();
        // The detail tap must replace the promotion sheet with the coupon sheet, not stack on top
        // of it.
        assertTrue(coupons instanceof cart.dialog.CouponDialog && coupons.isShowing() && !sheet.isShowing());
        texts = AppDriver.texts(coupons.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("满99减10优惠券"));
        // Kept so the wait below can detect navigation away from the cart.
        android.app.Activity cart = driver.current;
        coupons.findViewById(R.id.lin_right_click).performClick();
        assertTrue(driver.until(() -> driver.current != cart));
        // The new activity's extras must mention coupon/center; the intent itself is the failure
        // message.
        assertTrue(String.valueOf(driver.current.getIntent()), String.valueOf(driver.current.getIntent().getExtras()).contains("coupon/center"));
    }

    @Test
    public void storeCheckboxUnticksAndTicksTheStoresLines() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        BackendServer.get().addCart(uid, 1002, 8001, 1);
        openCart("有机菠菜");
        // title() is looked up again for each tap because the list may rebind its rows after a
        // reload.
        title().findViewById(R.id.lin_checkbox).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().noneMatch(c -> c.selected)));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥0.00")));
        title().findViewById(R.id.lin_checkbox).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().allMatch(c -> c.selected)));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥18.80")));
    }

    @Test
    public void tappingAChosenExchangeGiftDropsIt() {
        login();
        BackendServer.get().addCart(uid, 1004, 8001, 1);
        // Chooses gift 2003 under promotion 9003 for the user before the cart loads, so the screen
        // lists it.
        backend.CartApi.chooseGift(uid, "9003", "2003", 1);
        openCart("乳品满10元加1元换购酸奶");
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.run(300);
        // The chosen gift line shows its ¥1.00 price.
        assertTrue(AppDriver.texts(row("原味酸奶")).contains("¥1.00"));
        row("原味酸奶").findViewById(R.id.lin_click).performClick();
        // Tapping the gift line must empty the user's chosen gifts for 9003, and the screen must
        // then drop both the gift and ¥12.90.
        assertTrue(driver.until(() -> backend.CartApi.chosenGifts(uid, "9003").isEmpty()));
        assertTrue(driver.until(() -> !AppDriver.texts(decor()).contains("原味酸奶") && !AppDriver.texts(decor()).contains("¥12.90")));
    }

    @Test
    public void cartTabInMainShowsTheCart() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 2);
        // Serves a tab configuration of three tabs; the second links to cmd=sxcart, which is why
        // getChildAt(1) below is the cart tab.
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"data\":{\"tab_config\":{\"type\":\"0\"},\"tab_set\":["
                + "{\"title\":\"首页\",\"img\":\"https://img.shop.example/tab/0.png\",\"img_on\":\"https://img.shop.example/tab/0_on.png\",\"link\":\"cmd=sxstore\"},{\"title\":\"购物车\",\"img\":\"https://img.shop.example/tab/1.png\",\"img_on\":\"https://img.shop.example/tab/1_on.png\",\"link\":\"cmd=sxcart\"},"
                + "{\"title\":\"我的\",\"img\":\"https://img.shop.example/tab/2.png\",\"img_on\":\"https://img.shop.example/tab/2_on.png\",\"link\":\"cmd=mine\"}]},\"code\":0}");
        // Writes false under the first_run key for the current version code before launching.
        SpUtil.putBoolean("first_run_" + com.quarinex.freshlegend.util.StoreUtils.getVersionCode(driver.app), false);
        driver.launch(null);
        assertTrue(driver.until(() -> driver.current instanceof com.quarinex.freshlegend.main.ui.MainActivity));
        android.app.Activity main = driver.current;
        android.widget.LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        assertTrue(driver.until(() -> tabs.getChildCount() == 3));
        // Lets the tab views finish setting up after all three children exist before the tap.
        driver.run(300);
        tabs.getChildAt(1).performClick();
        // The failure message lists the activity's fragments and, once the cart fragment exists,
        // its texts.
        assertTrue(AppDriver.fragments(main) + " " + (cartTab(main) == null ? "" : AppDriver.texts(cartTab(main).getView())), driver.until(() -> cartTab(main) != null && AppDriver.texts(cartTab(main).getView()).contains("有机菠菜")));
        assertTrue(AppDriver.texts(cartTab(main).getView()).contains("去结算(2)"));
    }

    /**
     * Returns the first visible FLCartFragmnet among the activity's fragments, or null, so waits
     * keep polling until the tab has been shown.
     */
    private static Fragment cartTab(android.app.Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.quarinex.freshlegend.velvoro.ui.fragment.FLCartFragmnet && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The store's title line of the cart list. */
    private View title() {
        // Finds the store header by its title_edit view; only children currently laid out in the
        // list are searched.
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.title_edit) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no store title");
    }

    /**
     * The whole window's view tree, so text checks also cover the footer and views outside the
     * list.
     */
    private View decor() {
        return driver.current.getWindow().getDecorView();
    }

    /** The cart line (child of the list) that shows the given title. */
    private View row(String title) {
        // Matches the first attached child whose texts contain the title; lines scrolled off
        // screen are not found.
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no line " + title);
    }
}
