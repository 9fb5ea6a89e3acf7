/*
 * Opens product detail pages through the Router and checks the promotion gift dialog, following
 * and unfollowing, the customer-service chat, and the quantity sent to the cart. setUp matches the
 * catalog tests, except that no launch config is stored. Logins go through UserJobsTest helpers,
 * and the returned uid is used for cart checks. detail() returns only once the current activity is
 * the detail screen showing the expected title, so the views the tests use have been filled.
 */
package com.quarinex.freshlegend.category;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity;
import com.quarinex.freshlegend.usercenter.UserJobsTest;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import account.AccountManager;
import app.product.giftdialog.GiftDialog;
import backend.BackendServer;
import backend.CatalogApi;
import backend.UserApi;
import cart.state.CartProductStore;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Product detail extras: promotion gifts, follow, customer service and the quantity. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailExtrasTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        CatalogApi.reset();
        // Clears any account a previous test class left behind, so login-dependent paths start
        // logged out.
        AccountManager.getInstance().logout();
        CartProductStore.getCartProductList().clear();
        driver = new AppDriver();
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        // Detail pages are opened for entityid 8001, the same store code.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
    }

    private FLProductDetailsActivity detail(String sku, String title) {
        Router.getInstance().build("kwproduct").withString("skuid", sku).withString("entityid", "8001").navigate(driver.app);
        // The title is the signal that this sku's detail has loaded, not just that the screen
        // exists.
        assertTrue(driver.until(() -> driver.current instanceof FLProductDetailsActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains(title)));
        return (FLProductDetailsActivity) driver.current;
    }

    /** The innermost view with id that shows text. */
    private static View holding(View view, int id, String text) {
        // Children are searched before the view itself, so when nested views share the id and the
        // text, the innermost one is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = holding(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() == id && AppDriver.texts(view).contains(text) ? view : null;
    }

    @Test
    public void giftPromotionOpensTheGiftDialogWithItsGifts() {
        FLProductDetailsActivity detail = detail("1003", "精品五花肉");
        View decor = detail.getWindow().getDecorView();
        String desc = "肉蛋满50元赠好礼，最多选2件";
        // The description text picks which pminfo_view row is the gift promotion.
        assertTrue(driver.until(() -> holding(decor, R.id.pminfo_view, desc) != null));
        holding(decor, R.id.pminfo_view, desc).performClick();
        // Waits for a GiftDialog that already lists a gift, not just any dialog.
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("精品小香葱")));
        List<String> texts = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("满赠") && texts.contains(desc) && texts.contains("环保购物袋"));
    }

    @Test
    public void buyGiftPromotionIconOpensTheGiftDialog() {
        FLProductDetailsActivity detail = detail("1010", "千禧小番茄");
        View decor = detail.getWindow().getDecorView();
        String desc = "小番茄买2盒赠小香葱1把";
        assertTrue(driver.until(() -> holding(decor, R.id.pminfo_view, desc) != null));
        // For this buy-gift promotion, the click goes to img_click inside the row, not to the row.
        holding(decor, R.id.pminfo_view, desc).findViewById(R.id.img_click).performClick();
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("精品小香葱")));
    }

    @Test
    public void followAndUnfollowAProduct() {
        UserJobsTest.login(driver, "13800138020");
        FLProductDetailsActivity detail = detail("1002", "红富士苹果");
        detail.findViewById(R.id.follow).performClick();
        assertTrue(driver.until(() -> ShadowToast.showedToast("关注成功")));
        // Runs the driver between the clicks, so the second click meets the followed state and the
        // expected toast is the unfollow one.
        driver.run(200);
        detail.findViewById(R.id.follow).performClick();
        assertTrue(driver.until(() -> ShadowToast.showedToast("已取消关注")));
    }

    @Test
    public void followWhileLoggedOutIsSentAfterTheLogin() {
        FLProductDetailsActivity detail = detail("1002", "红富士苹果");
        // Logged out, so following opens the login screen. After logging in there, the pending
        // follow completes and shows the same success toast.
        detail.findViewById(R.id.follow).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
        FLLoginActivity login = (FLLoginActivity) driver.current;
        UserJobsTest.loginOnScreen(driver, login, "13800138023");
        assertTrue(driver.until(() -> ShadowToast.showedToast("关注成功")));
    }

    @Test
    public void customerServiceOpensTheChatAboutTheProduct() {
        UserJobsTest.login(driver, "13800138021");
        FLProductDetailsActivity detail = detail("1002", "红富士苹果");
        detail.findViewById(R.id.service).performClick();
        assertTrue(driver.until(() -> driver.current instanceof SingleChatActivity));
        // The chat receives the product's sku through the skuId extra.
        assertEquals("1002", driver.current.getIntent().getStringExtra("skuId"));
    }

    @Test
    public void changedQuantityIsWhatGoesIntoTheCart() {
        String uid = UserJobsTest.login(driver, "13800138022");
        FLProductDetailsActivity detail = detail("1002", "红富士苹果");
        View decor = detail.getWindow().getDecorView();
        TextView number = decor.findViewById(R.id.number_text);
        // Two plus clicks and one minus net one step up. The count must then read 2, and the
        // driver runs after each click so each change settles.
        for (int id : new int[]{R.id.plus, R.id.plus, R.id.minus}) {
            decor.findViewById(id).performClick();
            driver.run(200);
        }
        assertEquals("2", number.getText().toString());
        detail.findViewById(R.id.add_cart_btn).performClick();
        assertTrue(driver.until(() -> BackendServer.get().cart(uid).containsKey(1002L)));
        // The cart row gets 2, the count on screen, rather than a single unit.
        assertEquals(2, BackendServer.get().cart(uid).get(1002L).num);
    }
}
