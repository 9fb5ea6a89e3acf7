/*
 * Drives the order screens end to end under Robolectric. Each test resets the backend, order and
 * cashier APIs, then logs a fresh user in on both the server and the app's account manager. It
 * also seeds that user's cart with one selected line and one unselected line. Tests open screens
 * through the Router, act on views found by text or id, and wait through the AppDriver until the
 * screen or the backend state matches. placeOrder, openConfirm and openDetail chain these steps,
 * so later tests can start from a placed order or an open detail screen.
 */
package com.quarinex.freshlegend.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.freshlegend.order.order.ui.activity.FLOrderActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLCouponActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLCreatOrderSuccessActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderMarkActivity;
import com.quarinex.freshlegend.order.order.ui.activity.PickMapActivity;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesTypeActivity;
import com.quarinex.freshlegend.ui.FLCahsierActivitity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import account.AccountManager;
import backend.BackendServer;
import backend.CashierApi;
import backend.HomeApi;
import backend.OrderApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: checkout from the cart, the order list, order detail with cancel and confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Recreated in every setUp. Tests call startPending after each Router navigation and only then
     * read current as the screen to act on.
     */
    private AppDriver driver;
    /**
     * Id of the user created in setUp; the cart, order and assertion lookups are all keyed by it.
     */
    private String uid;

    @Before
    public void setUp() {
        // Shared singleton state is cleared before anything else, so carts, orders and payments
        // from an earlier test cannot leak into this one.
        BackendServer.get().reset();
        OrderApi.reset();
        CashierApi.reset();
        driver = new AppDriver();
        // The chosen store code 8001 matches the storeId of every cart line and the store code
        // passed to OrderApi.addOrder.
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        uid = UserApi.addUser("13800001234", "pw123456");
        // The session key is derived from the uid and registered on the server before the app gets
        // the same pair, so requests the app signs with it are accepted.
        String skey = "skey" + uid;
        BackendServer.get().login(uid, skey);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"" + skey + "\",\"mobile\":\"13800001234\"}");
        // Two units at 5.90 make the 11.80 total the checkout tests assert, kept by OrderApi as
        // 1180 in hundredths.
        cartLine(1001, 2, true);   // 有机菠菜 5.90 x 2
        cartLine(1002, 1, false);  // not selected: stays out of the order
    }

    @Test
    public void checkoutShowsSelectedGoodsAndCreatesAnUnpaidOrderThenOpensTheCashier() {
        FLOrderConfirmActivity confirm = openConfirm();
        // The checkout fills its rows asynchronously, so the test waits for the goods title before
        // reading texts or the price.
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("有机菠菜")));
        List<String> texts = AppDriver.texts(confirm.getWindow().getDecorView());
        // Passing the text list as the message prints every visible text if the unselected line's
        // title shows up.
        assertTrue(texts.toString(), !texts.contains("红富士苹果"));
        TextView pay = confirm.findViewById(R.id.tv_real_pay);
        assertEquals("¥11.80", pay.getText().toString());

        confirm.findViewById(R.id.tv_confirm_order).performClick();
        // The cashier opening is the point at which the order exists on the backend, so the order
        // checks follow this wait.
        assertTrue(driver.until(() -> driver.current instanceof FLCahsierActivitity));
        List<OrderApi.Order> orders = OrderApi.orders(uid);
        assertEquals(1, orders.size());
        assertEquals(OrderApi.TO_PAY, OrderApi.order(orders.get(0).orderId).state);
        assertEquals(1180, orders.get(0).pay);
        // The new order id reaches the cashier as its "dealcode" extra.
        assertEquals(orders.get(0).orderId, driver.current.getIntent().getStringExtra("dealcode"));
        // the ordered line left the cart, the unselected one stayed
        assertEquals("[1002]", BackendServer.get().cart(uid).keySet().toString());
    }

    @Test
    public void givingUpAtTheCashierClosesTheCheckoutAndLeavesTheOrderUnpaid() {
        String orderId = placeOrder();
        // Keeps the checkout activity so that its finishing can be checked together with the
        // cashier's.
        Activity confirm = driver.until(FLOrderConfirmActivity.class);
        FragmentActivity cashier = (FragmentActivity) driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(cashier.getWindow().getDecorView()).contains("确认支付")));
        // Pressing back at the cashier does not leave at once; it raises a confirmation dialog
        // fragment.
        cashier.onBackPressed();
        DialogFragment[] ask = new DialogFragment[1];
        // The one-element array lets the lambda hand out the matched fragment, because captured
        // locals must be effectively final. The assignment sits after the getDialog null check in
        // the && chain, so it only runs for fragments that already show a dialog.
        assertTrue(driver.until(() -> cashier.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null && (ask[0] = (DialogFragment) f) != null
                && AppDriver.texts(ask[0].getDialog().getWindow().getDecorView()).contains("确定放弃支付吗？"))));
        clickText(ask[0].getDialog().getWindow().getDecorView(), "确定");
        // Both screens close, yet the order below stays TO_PAY: giving up payment does not cancel
        // the order.
        assertTrue(driver.until(() -> confirm.isFinishing() && cashier.isFinishing()));
        assertEquals(OrderApi.TO_PAY, OrderApi.order(orderId).state);
    }

    @Test
    public void orderListShowsTheUsersOrders() {
        String orderId = placeOrder();
        // openUri only queues the launch; startPending makes it the current activity.
        Router.getInstance().openUri(driver.app, "kworderlist");
        driver.startPending();
        assertTrue(driver.current instanceof FLOrderActivity);
        Activity list = driver.current;
        // The unpaid amount of the placed order is 11.80, and "共2件" counts the two units of its
        // single line.
        assertTrue(driver.until(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("需付款¥11.80")));
        List<String> texts = AppDriver.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("鲜生活·人民广场店"));
        assertTrue(texts.toString(), texts.contains("共2件"));
        assertNotNull(orderId);
    }

    @Test
    public void detailCancelsAnUnpaidOrder() {
        String orderId = placeOrder();
        Activity detail = openDetail(orderId);
        clickText(detail.getWindow().getDecorView(), "取消订单");
        // The latest dialog is the cancel-reason picker. Confirming without choosing a reason
        // records cancelType "1".
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_ensure).performClick();
        assertTrue(driver.until(() -> OrderApi.order(orderId).state == OrderApi.CANCELLED));
        assertEquals("1", OrderApi.order(orderId).cancelType);
    }

    @Test
    public void cancellingInOneDetailLeavesTheOrderOfAnotherOpenDetail() throws Exception {
        // These orders are created directly in the API, skipping the checkout, so two unpaid
        // orders exist at once.
        OrderApi.Order first = OrderApi.addOrder(uid, "8001", OrderApi.TO_PAY, 1001);
        OrderApi.Order second = OrderApi.addOrder(uid, "8001", OrderApi.TO_PAY, 1001);
        // The first detail stays open beneath the second, which is the screen the cancel is made
        // on.
        openDetail(first.orderId);
        Activity detail = openDetail(second.orderId);
        clickText(detail.getWindow().getDecorView(), "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertTrue(driver.until(() -> OrderApi.order(second.orderId).state == OrderApi.CANCELLED));
        // The extra run gives any stray cancel request time to reach the backend before the first
        // order is checked.
        driver.run(300);
        assertEquals(OrderApi.TO_PAY, OrderApi.order(first.orderId).state);
    }

    @Test
    public void detailConfirmsReceiptOfAPaidPickUpOrder() {
        String orderId = placeOrder();
        // Marking the order paid makes the detail offer confirm receipt instead of pay.
        CashierApi.setPaid(orderId, true);
        Activity detail = openDetail(orderId);
        clickText(detail.getWindow().getDecorView(), "确认收货");
        // Running the driver lets the dialog fragment commit before it is looked up by its tag
        // "104".
        driver.run(300);
        DialogFragment ask = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("104");
        clickText(ask.getDialog().getWindow().getDecorView(), "已收到");
        // Confirming receipt moves the order on to TO_EVALUATE.
        assertTrue(driver.until(() -> OrderApi.order(orderId).state == OrderApi.TO_EVALUATE));
    }

    @Test
    public void couponPickerAppliesTheChosenCouponToTheCheckout() {
        BackendServer.get().cart(uid).get(1001L).num = 4;  // 23.60: the 满20减5 coupon applies
        FLOrderConfirmActivity confirm = openConfirm();
        RecyclerView rows = confirm.findViewById(R.id.rv_order_content);
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("有机菠菜")));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);  // the coupon row is below the goods
        // This row label is what the test clicks to open the coupon picker, even with a usable
        // coupon present.
        assertTrue(driver.until(() -> AppDriver.find(confirm.getWindow().getDecorView(), "暂无可用优惠券") != null));
        clickText(confirm.getWindow().getDecorView(), "暂无可用优惠券");
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLCouponActivity);
        Activity coupons = driver.current;
        assertTrue(driver.until(() -> AppDriver.find(coupons.getWindow().getDecorView(), "满20减5元券") != null));
        clickText(coupons.getWindow().getDecorView(), "满20减5元券");
        coupons.findViewById(R.id.tv_sure).performClick();
        TextView pay = confirm.findViewById(R.id.tv_real_pay);
        // The checkout applies the picked coupon: 23.60 minus 5.00 gives 18.60.
        assertTrue(driver.until(() -> "¥18.60".equals(pay.getText().toString())));
        assertTrue(coupons.isFinishing());
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> !OrderApi.orders(uid).isEmpty()));
        // The coupon's code travels with the created order.
        assertEquals("[FL5OFF20]", OrderApi.orders(uid).get(0).coupons.toString());
    }

    @Test
    public void pickSiteMapReturnsTheChosenSiteToTheCheckout() {
        FLOrderConfirmActivity confirm = openConfirm();
        assertTrue(driver.until(() -> AppDriver.find(confirm.getWindow().getDecorView(), "提货点自提") != null));
        // Switching to pick-up-site delivery makes the pick site row appear.
        clickText(confirm.getWindow().getDecorView(), "提货点自提");
        assertTrue(driver.until(() -> AppDriver.find(confirm.getWindow().getDecorView(), "提货点") != null));
        confirm.findViewById(R.id.rl_picksite).performClick();
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof PickMapActivity);
        Activity map = driver.current;
        // The store at index 1 of the list is the site the test taps on the map.
        String site = HomeApi.stores().get(1).getString("store_name");
        clickText(map.getWindow().getDecorView(), site);
        assertTrue(map.isFinishing());
        // The map's result is handed back by hand. Its result code and intent are fed to the
        // checkout together with the intent the checkout started for result.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The label joins the prefix, store name, district and street with no separators.
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("提货点：" + site
                + HomeApi.stores().get(1).getString("address_district") + HomeApi.stores().get(1).getString("address_street"))));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> !OrderApi.orders(uid).isEmpty()));
        assertEquals(site, OrderApi.orders(uid).get(0).pickName);
    }

    @Test
    public void bagsChosenForStorePickUpAreNotChargedAfterSwitchingToAPickUpSite() {
        FLOrderConfirmActivity confirm = openConfirm();
        TextView pay = confirm.findViewById(R.id.tv_real_pay);
        RecyclerView rows = confirm.findViewById(R.id.rv_order_content);
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("有机菠菜")));
        rows.scrollToPosition(1);  // the bags row is below the goods
        assertTrue(driver.until(() -> confirm.findViewById(R.id.cb_need_bags) != null && confirm.findViewById(R.id.cb_need_bags).isShown()));
        // Ticking need-bags reveals the bag choice row, which is clicked next.
        confirm.findViewById(R.id.cb_need_bags).performClick();
        assertTrue(driver.until(() -> confirm.findViewById(R.id.ll_check_bags) != null && confirm.findViewById(R.id.ll_check_bags).isShown()));
        confirm.findViewById(R.id.ll_check_bags).performClick();  // 大号环保购物袋 0.30
        // 11.80 plus the 0.30 bag gives 12.10.
        assertTrue(driver.until(() -> "¥12.10".equals(pay.getText().toString())));
        clickText(confirm.getWindow().getDecorView(), "提货点自提");
        assertTrue(driver.until(() -> AppDriver.find(confirm.getWindow().getDecorView(), "提货点") != null));
        // After the switch to a pick-up site the bag charge drops out, back to 11.80. The order is
        // then created with 1180.
        assertTrue(pay.getText().toString(), driver.until(() -> "¥11.80".equals(pay.getText().toString())));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> !OrderApi.orders(uid).isEmpty()));
        assertEquals(1180, OrderApi.orders(uid).get(0).pay);
    }

    @Test
    public void freightDetailOfHomeDeliveryShowsTheStoresFreightRule() {
        FLOrderConfirmActivity confirm = openConfirm();
        assertTrue(driver.until(() -> AppDriver.find(confirm.getWindow().getDecorView(), "送货上门") != null));
        // Home delivery adds the store's 5.00 freight, since 11.80 is below its 59.00 free-freight
        // threshold.
        clickText(confirm.getWindow().getDecorView(), "送货上门");
        TextView pay = confirm.findViewById(R.id.tv_real_pay);
        assertTrue(driver.until(() -> "¥16.80".equals(pay.getText().toString())));  // 11.80 and 5.00 freight
        RecyclerView rows = confirm.findViewById(R.id.rv_order_content);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);  // the fare row is below the goods
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("+¥5.00")));
        confirm.findViewById(R.id.rl_fare).performClick();
        DialogFragment[] fare = new DialogFragment[1];
        // Waits until the fragment tagged "dialog_fare" exists and its dialog is created, since
        // the texts are read from that dialog's window.
        assertTrue(driver.until(() -> (fare[0] = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("dialog_fare")) != null
                && fare[0].getDialog() != null));
        // a rule without goods (the store's delivery freight) shows its text
        assertTrue(driver.until(() -> AppDriver.texts(fare[0].getDialog().getWindow().getDecorView()).contains("门店配送运费5.00元，满59.00元免运费")));
    }

    @Test
    public void orderNoteComesBackToTheCheckoutAndGoesWithTheOrder() {
        FLOrderConfirmActivity confirm = openConfirm();
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("有机菠菜")));
        // Opens the note screen for result with the checkout's request code, so its answer can be
        // routed back to the checkout.
        Router.getInstance().build("ordermark").navigateForResult(confirm, FLOrderConfirmActivity.REQUEST_CODE_ORDER_MARK);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLOrderMarkActivity);
        Activity mark = driver.current;
        ((EditText) mark.findViewById(R.id.et_mark)).setText("放门口");
        // The counter shows the three typed characters against the limit of 100.
        assertTrue(AppDriver.texts(mark.getWindow().getDecorView()).contains("3/100"));
        mark.findViewById(R.id.tv_ok).performClick();
        assertTrue(mark.isFinishing());
        // As with the map, the note screen's result is delivered to the checkout by hand.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(mark).getResultCode(), shadowOf(mark).getResultIntent());
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> !OrderApi.orders(uid).isEmpty()));
        assertEquals("放门口", OrderApi.orders(uid).get(0).note);
    }

    @Test
    public void payingAtPickUpPlacesTheOrderAndShowsOrderPlaced() {
        FLOrderConfirmActivity confirm = openConfirm();
        assertTrue(driver.until(() -> confirm.findViewById(R.id.ll_lastarr_check) != null
                && confirm.findViewById(R.id.ll_lastarr_check).isShown()));
        // Choosing to pay at pick-up skips the cashier. The order goes straight to TO_PICK_UP with
        // payAtStore set, and the success screen opens.
        confirm.findViewById(R.id.ll_lastarr_check).performClick();
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLCreatOrderSuccessActivity));
        OrderApi.Order order = OrderApi.orders(uid).get(0);
        assertEquals(OrderApi.TO_PICK_UP, order.state);
        assertTrue(order.payAtStore);
        // The success screen's button leads on to the order list.
        driver.current.findViewById(R.id.tv_go_orderlist).performClick();
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLOrderActivity);
    }

    @Test
    public void detailDeletesADoneOrder() throws Exception {
        // A DONE order is the state in which the detail offers delete.
        OrderApi.Order order = OrderApi.addOrder(uid, "8001", OrderApi.DONE, 1001);
        Activity detail = openDetail(order.orderId);
        clickText(detail.getWindow().getDecorView(), "删除订单");
        driver.run(300);
        DialogFragment ask = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("104");
        clickText(ask.getDialog().getWindow().getDecorView(), "确定");
        // deleted is read from the same Order object addOrder returned, and the detail must close
        // after the delete.
        assertTrue(driver.until(() -> order.deleted && detail.isFinishing()));
    }

    @Test
    public void detailNotifiesTheStoreThatTheBuyerArrived() throws Exception {
        // A TO_PICK_UP order offers the arrival notice; notified is set on the returned Order once
        // the store is told.
        OrderApi.Order order = OrderApi.addOrder(uid, "8001", OrderApi.TO_PICK_UP, 1001);
        Activity detail = openDetail(order.orderId);
        clickText(detail.getWindow().getDecorView(), "我已到店");
        driver.run(300);
        DialogFragment ask = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("arrive_dialog");
        clickText(ask.getDialog().getWindow().getDecorView(), "确定");
        assertTrue(driver.until(() -> ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("arrive_success_dialog") != null));
        assertTrue(order.notified);
    }

    @Test
    public void detailOpensAfterSalesForAPaidOrder() throws Exception {
        OrderApi.Order order = OrderApi.addOrder(uid, "8001", OrderApi.TO_SEND, 1001);
        Activity detail = openDetail(order.orderId);
        clickText(detail.getWindow().getDecorView(), "申请售后");
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof AfterSalesTypeActivity);
        // Unlike the cashier and the detail, the after-sales screen takes the order id under the
        // key "dealCode".
        assertEquals(order.orderId, driver.current.getIntent().getStringExtra("dealCode"));
    }

    @Test
    public void detailButtonsFollowTheOrderState() throws Exception {
        Activity unpaid = openDetail(OrderApi.addOrder(uid, "8001", OrderApi.TO_PAY, 1001).orderId);
        // The slot meanings follow the state: for TO_PAY, tv_four holds pay and tv_three holds
        // cancel.
        assertEquals("去支付", ((TextView) unpaid.findViewById(R.id.tv_four)).getText().toString());
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.tv_three)).getText().toString());
        assertTrue(AppDriver.find(unpaid.getWindow().getDecorView(), "倒计时") == null);  // the countdown is no button
        Activity cancelled = openDetail(OrderApi.addOrder(uid, "8001", OrderApi.CANCELLED, 1001).orderId);
        assertEquals("删除订单", ((TextView) cancelled.findViewById(R.id.tv_four)).getText().toString());
        // A cancelled order reuses tv_four for delete and hides both tv_three and the call button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.tv_three).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.tv_call).getVisibility());
    }

    /** Lets replies still on their way land in this test, not in the next one. */
    @After
    public void tearDown() {
        // Polls the shared OkHttp client until no call is running. It then runs the driver a
        // further 300 ms so callbacks of replies that just arrived still execute here.
        driver.until(() -> NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        driver.run(300);
    }

    // ---- helpers ----

    private void cartLine(long skuId, int num, boolean selected) {
        // The line goes into the user's server-side cart keyed by skuId, so a second call with the
        // same skuId replaces the first.
        BackendServer.CartItem item = new BackendServer.CartItem();
        item.skuId = skuId;
        item.storeId = 8001;
        item.num = num;
        item.selected = selected;
        BackendServer.get().cart(uid).put(skuId, item);
    }

    private FLOrderConfirmActivity openConfirm() {
        Router.getInstance().openUri(driver.app, "sxorderconfirm");
        driver.startPending();
        // Using the current activity as the message shows which screen opened instead.
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLOrderConfirmActivity);
        return (FLOrderConfirmActivity) driver.current;
    }

    /** Places an order of the selected cart lines through the checkout screen; returns its id. */
    private String placeOrder() {
        FLOrderConfirmActivity confirm = openConfirm();
        assertTrue(driver.until(() -> AppDriver.texts(confirm.getWindow().getDecorView()).contains("有机菠菜")));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        // the order is placed once the app has opened the cashier for it
        assertTrue(driver.until(() -> driver.current instanceof FLCahsierActivitity));
        // setUp leaves no orders, so the one just placed is first in the list.
        return OrderApi.orders(uid).get(0).orderId;
    }

    private Activity openDetail(String orderId) {
        // The detail screen reads the order id from the "dealcode" extra.
        Router.getInstance().build("kworderdetail").putExtra("dealcode", orderId).navigate(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLOrderDetailActivity);
        Activity detail = driver.current;
        // Waiting for this order's number label shows that the detail loaded the right order, not
        // just any content.
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("订单编号：" + orderId)));
        return detail;
    }

    /**
     * The view that holds the text often has no listener of its own. The loop climbs to the
     * nearest ancestor that has one, stopping at the root if none does, and clicks that view.
     */
    private static void clickText(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull(text + " in " + AppDriver.texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
