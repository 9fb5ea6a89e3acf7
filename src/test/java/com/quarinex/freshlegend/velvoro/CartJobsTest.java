package com.quarinex.freshlegend.velvoro;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.velvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        driver = new AppDriver();

        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().logout();
    }


    /** Logs in as the stand-in's login would: a session there, the account in the app. */
    private void login() {
        uid = UserApi.addUser("13800000001", "abc12345");
        BackendServer.get().login(uid, "skey-" + uid);
        AccountManager.getInstance().loginFromJson(1,
                "{\"uid\":\"" + uid + "\",\"skey\":\"skey-" + uid + "\",\"mobile\":\"13800000001\"}");
    }

    private CartApi provider() {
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

    private static <T> NetCallbacks.RequestCallback<T> into(AtomicReference<Object> out) {
        return new NetCallbacks.RequestCallback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T t) {
                out.set(t);
            }

            @Override
            public void onFail(KidException e) {
                out.set(e);
            }
        };
    }

    @Test
    public void addToCartWhileLoggedInFillsTheStandInCartAndTheBadge() {
        login();
        CartApi cart = provider();
        AtomicReference<Object> added = new AtomicReference<>();
        cart.addToCart("8001", 1001, 501, 2, 1, into(added));
        assertTrue(driver.until(() -> added.get() != null, 10000));
        assertEquals(Boolean.TRUE, added.get());
        assertEquals(2, BackendServer.get().cart(uid).get(1001L).num);

        AtomicReference<Object> count = new AtomicReference<>();
        cart.getCartCount(into(count));
        assertTrue(driver.until(() -> count.get() != null, 10000));
        assertEquals(BackendServer.get().cartCount(uid), count.get());
    }

    @Test
    public void quantityZeroIsRefusedWithoutARequest() {
        login();
        AtomicReference<Object> added = new AtomicReference<>();
        provider().addToCart("8001", 1001, 501, 0, 1, into(added));
        assertTrue(added.get() instanceof KidException);
        assertEquals("加购数量不能为0", ((KidException) added.get()).getMessage());
        assertTrue(BackendServer.get().cart(uid).isEmpty());
    }

    @Test
    public void notLoggedInTheServers1024OpensLogin() {
        AtomicReference<Object> added = new AtomicReference<>();
        provider().addToCart("8001", 1001, 501, 1, 1, into(added));
        assertTrue(driver.until(() -> added.get() != null, 10000));
        assertTrue(added.get() instanceof KidException);
        assertTrue(driver.until(() -> driver.current != null
                && driver.current.getClass().getSimpleName().equals("FLLoginActivity"), 10000));
    }

    @Test
    public void cartScreenShowsTheStandInCartAndTickAndDeleteChangeIt() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 2);
        Router.getInstance().openUri(driver.app, "kwshoppingcart");
        assertTrue(driver.until(() -> driver.current != null
                && AppDriver.texts(decor()).contains("有机菠菜"), 15000));
        assertTrue(AppDriver.texts(decor()).containsAll(Arrays.asList("¥5.90", "2", "¥11.80", "去结算(2)")));

        row("有机菠菜").findViewById(R.id.lin_click).performClick();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).get(1001L).selected, 10000));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).toString().contains("¥0.00"), 5000));

        row("有机菠菜").findViewById(R.id.bt_l).performClick();
        confirm();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).containsKey(1001L), 10000));
    }

    /** Opens the cart screen once it shows the given line. */
    private void openCart(String title) {
        Router.getInstance().openUri(driver.app, "kwshoppingcart");
        assertTrue(driver.until(() -> driver.current != null && AppDriver.texts(decor()).contains(title), 15000));
    }

    /** Taps 确认 on the confirm dialog the screen shows. */
    private void confirm() {
        driver.run(300);
        for (Fragment f : ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                find(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确认").performClick();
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
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.run(300);
        assertTrue(AppDriver.texts(list).contains("进口香蕉"));
        View clear = null;
        for (int i = 0; i < list.getChildCount() && clear == null; i++) {
            clear = list.getChildAt(i).findViewById(R.id.tv_clear_lose_goods);
        }
        clear.performClick();
        confirm();
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).containsKey(1007L), 10000));
        assertTrue(BackendServer.get().cart(uid).containsKey(1001L));
        assertTrue(driver.until(() -> !AppDriver.texts(decor()).contains("进口香蕉"), 10000));
    }

    @Test
    public void selectAllUnticksAndTicksEveryLine() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        BackendServer.get().addCart(uid, 1002, 8001, 1);
        openCart("有机菠菜");
        View all = driver.current.findViewById(R.id.foot_view).findViewById(R.id.lin_checkbox);
        all.performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().noneMatch(c -> c.selected), 10000));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥0.00"), 10000));
        all.performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).values().stream().allMatch(c -> c.selected), 10000));
        assertTrue(driver.until(() -> AppDriver.texts(decor()).contains("¥18.80"), 10000));
    }

    @Test
    public void checkoutOpensOrderConfirmWithAValidLine() {
        login();
        BackendServer.get().addCart(uid, 1001, 8001, 1);
        openCart("有机菠菜");
        driver.current.findViewById(R.id.cart_commit).performClick();
        assertTrue(driver.until(() -> driver.current.getClass().getSimpleName().equals("FLOrderConfirmActivity"), 15000));
    }

    @Test
    public void checkoutWithOnlyInvalidGoodsStaysOnTheCart() {
        login();
        BackendServer.get().addCart(uid, 1008, 8001, 1);
        openCart("东北大米");
        driver.current.findViewById(R.id.cart_commit).performClick();
        driver.run(500);
        assertEquals("您还没有选择有效的商品", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.shown.stream().anyMatch(a -> a.getClass().getSimpleName().equals("FLOrderConfirmActivity")));
    }

    @Test
    public void singleGiftHeaderOpensTheGiftPickerWithTheGifts() {
        login();
        BackendServer.get().addCart(uid, 1010, 8001, 2);
        openCart("千禧小番茄");
        row("千禧小番茄").findViewById(R.id.img_click).performClick();
        driver.run(300);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof cart.dialog.ComplimentDialog && dialog.isShowing());
        List<String> texts = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小番茄买2盒赠小香葱1把") && texts.contains("精品小香葱"));
    }

    private View decor() {
        return driver.current.getWindow().getDecorView();
    }

    /** The cart line (child of the list) that shows the given title. */
    private View row(String title) {
        RecyclerView list = driver.current.findViewById(R.id.cart_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no line " + title);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
