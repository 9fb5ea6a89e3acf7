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

import com.quarinex.router.Router;

import java.util.Arrays;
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
        driver.run(300);
        for (Fragment f : ((FragmentActivity) driver.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                find(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确认").performClick();
            }
        }
        assertTrue(driver.until(() -> !BackendServer.get().cart(uid).containsKey(1001L), 10000));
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
