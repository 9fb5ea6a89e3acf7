/*
 * Drives the cashier screens end to end under Robolectric against an in-process CashierApi
 * backend, one pay channel per test. setUp resets the backend and signs a user in both on the
 * server and in AccountManager. Each test then stores an order, opens the cashier through the
 * router and waits until the expected pay type text shows. Helpers find rows by their view tags,
 * walk the RecyclerView down so off-screen rows are bound, and pick a pay type. The assertions
 * check the backend's order state and balances and which activities finish. Two tests also use an
 * EventBus subscriber to catch what the cashier reports to its caller.
 */
package com.quarinex.appcashier;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chinaums.pppay.PayLoadingActivity;
import com.quarinex.appcashier.activity.CCBActivity;
import com.quarinex.appcashier.activity.CMBActivity;
import com.quarinex.appcashier.activity.EBActivity;
import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.appcashier.activity.PayActivity;
import com.quarinex.appcashier.activity.PaySuccessActivity;
import com.quarinex.appcashier.dialog.AuthCodeDialog;
import com.quarinex.appcashier.dialog.WalletPayDialog;
import com.quarinex.appcashier.list.PaySuccessFragment;
import com.quarinex.component.eventbus.CashierFailEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.router.Router;

import com.quarinex.freshlegend.ui.FLCahsierActivitity;
import com.unionpay.UPPayAssistEx;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.AccountManager;
import backend.BackendServer;
import backend.CashierApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier against the CashierApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {
    /**
     * Runs the app and polls it: until(...) waits for a condition, run(n) lets queued work
     * proceed, and current and shown track activities.
     */
    private AppDriver driver;
    private String uid;

    /**
     * Backend state is cleared before a new driver starts, so no order, user or login is left over
     * from an earlier test. Within each test the wallet balance starts at 10000 fen, as the later
     * balance assertions rely on.
     */
    @Before
    public void setUp() {
        BackendServer.get().reset();
        UserApi.reset();
        CashierApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000011", "pass1234");
        // The server session and the app account must carry the same uid and skey, or the
        // cashier's requests would not match a logged-in user.
        BackendServer.get().login(uid, "skey11");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey11\",\"mobile\":\"13800000011\"}");
    }

    @Test
    public void cashierShowsThePayTypesAndAmountOfTheOrder() {
        // Amounts are in fen: 12345 fen must appear on screen as 123.45.
        CashierApi.putOrder("D20001", uid, 12345);
        Router.getInstance().build("khzwcashier").withString("partnerid", "101").withString("dealcode", "D20001")
                .withString("key_skuname", "").navigate(driver.app);
        assertTrue(driver.until(() -> driver.current instanceof CashierActivity));
        CashierActivity cashier = (CashierActivity) driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(cashier.getWindow().getDecorView()).contains("微信支付")));
        List<String> texts = AppDriver.texts(cashier.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("钱包余额") && texts.contains("支付宝支付"));
        assertTrue(texts.toString(), texts.toString().contains("123.45"));
    }

    /**
     * Waits first for the cashier activity and then for the text shown, so the pay type list has
     * loaded before the caller starts clicking. The partner id decides which pay types are
     * offered: partner 1000, for example, shows no wallet row.
     */
    private CashierActivity openCashier(String partner, String deal, int fen, String shown) {
        CashierApi.putOrder(deal, uid, fen);
        Router.getInstance().build("khzwcashier").withString("partnerid", partner).withString("dealcode", deal)
                .withString("key_skuname", "").navigate(driver.app);
        assertTrue(driver.until(() -> driver.current instanceof CashierActivity));
        CashierActivity cashier = (CashierActivity) driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(cashier.getWindow().getDecorView()).contains(shown)));
        return cashier;
    }

    /**
     * Returns a dialog only once its view exists, and null until then, so it works as a polling
     * condition inside driver.until.
     */
    private WalletPayDialog passwordDialog(CashierActivity cashier) {
        for (Fragment f : cashier.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletPayDialog && f.getView() != null) {
                return (WalletPayDialog) f;
            }
        }
        return null;
    }

    @Test
    public void walletBalancePaysWithThePayPassword() {
        // With the bound cards removed, the wallet balance is the only stored means left, and the
        // test uses it.
        CashierApi.account(uid).cards.clear();
        CashierActivity cashier = openCashier("101", "D20002", 5000, "钱包余额");
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("123456");
        assertTrue(driver.until(() -> CashierApi.isPaid("D20002")));
        // The 50-yuan order is taken from the 100-yuan wallet, which leaves 5000 fen.
        assertEquals(10000 - 5000, CashierApi.account(uid).balance);
        assertTrue(driver.until(() -> driver.current instanceof PayActivity && driver.current.isFinishing()));
        // the cashier comes back to the front, as the system would bring it
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cashier);
        assertTrue(driver.until(cashier::isFinishing));
    }

    @Test
    public void wrongWalletPasswordLeavesTheOrderUnpaid() {
        CashierApi.account(uid).cards.clear();
        CashierActivity cashier = openCashier("101", "D20003", 5000, "钱包余额");
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("999999");
        // A wrong password keeps the payment screen up with its error dialog; the order stays
        // unpaid, the wallet is untouched and the cashier stays open for another try.
        assertTrue(driver.until(() -> driver.current instanceof PayActivity));
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付密码错误")));
        assertFalse(CashierApi.isPaid("D20003"));
        assertEquals(10000, CashierApi.account(uid).balance);
        assertFalse(cashier.isFinishing());
    }

    /**
     * Same polling lookup as passwordDialog, here for the SMS code dialog.
     */
    private static AuthCodeDialog codeDialog(CashierActivity cashier) {
        for (Fragment f : cashier.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthCodeDialog && f.getView() != null) {
                return (AuthCodeDialog) f;
            }
        }
        return null;
    }

    /** The first shown view holding value under the tag key. */
    private static View withTag(View view, int key, Object value) {
        // The search is depth-first and checks the view before its children. A match counts only
        // when the view is shown, so hidden or recycled copies are skipped. The value must not be
        // null, and an int argument is boxed so it equals an Integer tag.
        if (value.equals(view.getTag(key)) && view.isShown()) {
            return view;
        }
        // Putting the instanceof check in the loop condition ends the loop at once for views that
        // are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withTag(((ViewGroup) view).getChildAt(i), key, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's rows below the shown ones come into view as the list is walked down. */
    private boolean seekShown(View decor, BooleanSupplier found) {
        // Each poll walks the list again, because rows scrolled past may have been recycled and
        // rows further down only bind when scrolled to.
        return driver.until(() -> {
            seek(AppDriver.recycler(decor), found);
            return found.getAsBoolean();
        });
    }

    /** Pay type 60 in 6 instalments, confirmed: the SMS code dialog, with the code sent. */
    private AuthCodeDialog sixInstalments(CashierActivity cashier, String deal) {
        // Pay type 60 is the instalment channel.
        choose(cashier, 60);
        View decor = cashier.getWindow().getDecorView();
        // The 6-instalment plan may sit below the visible rows, so the list is walked until that
        // tagged view appears.
        assertTrue(seekShown(decor, () -> withTag(decor, R.id.tag_instalment_total, 6) != null));
        // the plans carry the server's per-mille fee: 50 yuan + 6 x 0.35
        assertTrue(AppDriver.texts(decor).toString().contains("¥8.68×6期"));
        // A 5000-fen order with a fee of 0.35 per instalment, over 6 instalments, costs 50 + 2.1 =
        // 52.1 yuan, and 52.1 / 6 gives the 8.68 per instalment checked above.
        withTag(decor, R.id.tag_instalment_total, 6).performClick();
        // Picking a plan changes the summary line, so the screen is given time to redraw before
        // the total and the interest are read.
        driver.run(500);
        assertTrue(AppDriver.texts(decor).toString(), AppDriver.texts(decor).toString().contains("分期总额52.1元（含利息2.1元）"));
        cashier.findViewById(R.id.comfirm_pay).performClick();
        // Waits for both the dialog and the code stored by the server, so the caller can read the
        // real code back from CashierApi.
        assertTrue(driver.until(() -> codeDialog(cashier) != null && CashierApi.authCode(deal) != null));
        return codeDialog(cashier);
    }

    @Test
    public void instalmentsPayWithTheSmsCode() {
        CashierActivity cashier = openCashier("2", "D20010", 5000, "钱包余额");
        AuthCodeDialog dialog = sixInstalments(cashier, "D20010");
        // The SMS dialog repeats the plan's total: 52.1 yuan, including 2.1 yuan of interest.
        assertTrue(AppDriver.texts(dialog.getView()).contains("还款总额52.1元，含利息2.1元"));
        ((EditText) dialog.getView().findViewById(R.id.cashier_input_code)).setText(CashierApi.authCode("D20010"));
        dialog.getView().findViewById(R.id.cashier_code_done).performClick();
        assertTrue(driver.until(() -> CashierApi.isPaid("D20010")));
        assertEquals(60, CashierApi.order("D20010").payType);
        assertEquals("6", CashierApi.order("D20010").plan);
        // Instalments do not touch the wallet, so the balance stays at 10000.
        assertEquals(10000, CashierApi.account(uid).balance);
    }

    @Test
    public void wrongSmsCodeLeavesTheInstalmentOrderUnpaid() {
        CashierActivity cashier = openCashier("2", "D20011", 5000, "钱包余额");
        AuthCodeDialog dialog = sixInstalments(cashier, "D20011");
        ((EditText) dialog.getView().findViewById(R.id.cashier_input_code))
                .setText("000000".equals(CashierApi.authCode("D20011")) ? "111111" : "000000");
        dialog.getView().findViewById(R.id.cashier_code_done).performClick();
        // A wrong code ends the payment activity with a toast but leaves the cashier open.
        assertTrue(driver.until(() -> driver.current instanceof PayActivity && driver.current.isFinishing()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(CashierApi.isPaid("D20011"));
        assertFalse(cashier.isFinishing());
    }

    /**
     * Collects every shown tag, duplicates included, so the caller can spot a plan that appears
     * twice.
     */
    private static void shownTags(View view, int key, List<Object> out) {
        if (view.getTag(key) != null && view.isShown()) {
            out.add(view.getTag(key));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTags(((ViewGroup) view).getChildAt(i), key, out);
        }
    }

    @Test
    public void instalmentPlansShowEachPlanOnceAfterOneIsPicked() {
        CashierActivity cashier = openCashier("2", "D20018", 5000, "钱包余额");
        choose(cashier, 60);
        View decor = cashier.getWindow().getDecorView();
        RecyclerView list = AppDriver.recycler(decor);
        // down to the list's end, where the row of 12 is shown, then the plan of 3 is picked
        seek(list, () -> false);
        assertTrue(seekShown(decor, () -> withTag(decor, R.id.tag_instalment_total, 3) != null));
        withTag(decor, R.id.tag_instalment_total, 3).performClick();
        driver.run(1000);
        // the plans 3, 6 and 12 lie two to a row: the row of 12 has no second plan
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.run(50);
            List<Object> plans = new java.util.ArrayList<>();
            shownTags(decor, R.id.tag_instalment_total, plans);
            // The set's size equals the list's size only when no plan appears twice among the
            // views shown.
            assertEquals(plans.toString(), new java.util.HashSet<>(plans).size(), plans.size());
        }
    }

    @Test
    public void instalmentPromotionPickedInItsDialogDropsTheFee() {
        CashierActivity cashier = openCashier("2", "D20013", 5000, "钱包余额");
        choose(cashier, 60);
        View decor = cashier.getWindow().getDecorView();
        // The promotion entry may be bound below the visible rows, so the list is walked until it
        // shows.
        assertTrue(seekShown(decor, () -> decor.findViewById(R.id.bxh_promotion_ll) != null
                && decor.findViewById(R.id.bxh_promotion_ll).isShown()));
        decor.findViewById(R.id.bxh_promotion_ll).performClick();
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).containsAll(Arrays.asList("3期免息", "订单金额不足500元"))));
        // Promotion codes are held as view tags, so the FREE3 entry is found by its tag rather
        // than by its text.
        withTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tag_promotion_code, "FREE3").performClick();
        // the server drops the fee of the 3-instalment plan
        assertTrue(seekShown(decor, () -> AppDriver.texts(decor).toString().contains("¥16.66×3期, 手续费¥0/期, 免息")));
    }

    /**
     * Clicks confirm, waits for the password dialog and types the correct password, which by
     * itself sends the payment.
     */
    private void confirmWithThePayPassword(CashierActivity cashier) {
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("123456");
    }

    @Test
    public void payLaterPaysWithThePayPassword() {
        CashierActivity cashier = openCashier("2", "D20014", 6000, "钱包余额");
        // Pay type 66 does not use the wallet, so the balance stays at 10000 after payment.
        choose(cashier, 66);
        confirmWithThePayPassword(cashier);
        assertTrue(driver.until(() -> CashierApi.isPaid("D20014")));
        assertEquals(66, CashierApi.order("D20014").payType);
        assertEquals(10000, CashierApi.account(uid).balance);
    }

    @Test
    public void xingBeiPaysInTheChosenPartsWithThePayPassword() {
        CashierActivity cashier = openCashier("2", "D20012", 6000, "钱包余额");
        choose(cashier, 68);
        View decor = cashier.getWindow().getDecorView();
        // A 60-yuan order splits into 20 yuan over 3 parts or 10 yuan over 6, and both choices
        // must be shown before one is picked.
        assertTrue(seekShown(decor, () -> AppDriver.texts(decor).containsAll(Arrays.asList("3期:20元", "6期:10元"))));
        // The right-hand option is the 6-part plan, as the later plan assertion confirms.
        decor.findViewById(R.id.rl_xb_right).performClick();
        driver.run(200);
        confirmWithThePayPassword(cashier);
        assertTrue(driver.until(() -> CashierApi.isPaid("D20012")));
        assertEquals(68, CashierApi.order("D20012").payType);
        assertEquals("6", CashierApi.order("D20012").plan);
        assertEquals(10000, CashierApi.account(uid).balance);
    }

    @Test
    public void outsideChannelAnswersUnpaid() {
        // Partner 1000 offers outside channels only, so the wallet row must be absent.
        CashierActivity cashier = openCashier("1000", "D20004", 5000, "微信支付");
        assertFalse(AppDriver.texts(cashier.getWindow().getDecorView()).contains("钱包余额"));
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> driver.current instanceof PayActivity));
        PayActivity pay = (PayActivity) driver.current;
        assertTrue(driver.until(pay::isFinishing));
        // Without a WeChat app the payment gives up at once, with the no-app toast, and the
        // cashier stays open.
        assertEquals(pay.getString(R.string.cashier_no_wx_app), ShadowToast.getTextOfLatestToast());
        assertFalse(CashierApi.isPaid("D20004"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void outsideChannelSendsTheCardIdWithoutAPayPassword() {
        CashierActivity cashier = openCashier("1000", "D20019", 5000, "微信支付");
        cashier.findViewById(R.id.comfirm_pay).performClick();
        // A set reserve on the order means the payment request has reached the server, so the card
        // id sent with it can be read.
        assertTrue(driver.until(() -> CashierApi.order("D20019").reserve != null));
        // no card chosen: the cashier's "-1" goes with the payment, as with a pay password
        assertEquals("-1", CashierApi.order("D20019").cardId);
    }

    @Test
    public void paySuccessPageOpensFromThePartnersJumpLink() {
        CashierApi.putOrder("D20005", uid, 5000);
        CashierApi.setPaid("D20005", true);
        // Opening the partner's web link must route to the native pay-success page, picked by the
        // cmd query parameter.
        Router.getInstance().openUri(driver.app, "https://w.shop.example/pay/success?cmd=kwpaysuccess&key_ordercode=D20005");
        assertTrue(driver.until(() -> driver.current instanceof PaySuccessActivity));
        assertTrue(driver.until(() -> AppDriver.fragments(driver.current).toString().contains("PaySuccessFragment")));
        assertTrue(driver.until(() -> AppDriver.texts(driver.current.getWindow().getDecorView()).contains("支付成功")));
    }

    private static long paySuccessPages(PaySuccessActivity page) {
        // Counts pay-success fragments, so a page added twice would show up as 2.
        return page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PaySuccessFragment).count();
    }

    @Test
    public void paySuccessPageTurnedShowsOnePage() {
        CashierApi.putOrder("D20017", uid, 5000);
        CashierApi.setPaid("D20017", true);
        Router.getInstance().openUri(driver.app, "https://w.shop.example/pay/success?cmd=kwpaysuccess&key_ordercode=D20017");
        assertTrue(driver.until(() -> driver.current instanceof PaySuccessActivity));
        // A separate Robolectric controller with the same intent is used so the page can be
        // recreated; recreate runs the same path as a screen turn.
        ActivityController<PaySuccessActivity> page = Robolectric.buildActivity(PaySuccessActivity.class, driver.current.getIntent()).setup();
        assertTrue(driver.until(() -> paySuccessPages(page.get()) == 1));
        // the screen turns: the page is made anew from its saved state
        page.recreate();
        driver.run(2000);
        // After recreation there must still be one fragment, not a restored one plus a newly added
        // one.
        assertEquals(1, paySuccessPages(page.get()));
    }

    @Test
    public void paySuccessPageShowsItsLinksWhenTheConsultantServiceFails() {
        CashierApi.putOrder("D20018", uid, 5000);
        CashierApi.setPaid("D20018", true);
        // Makes the backend's consultant service fail for the rest of this test.
        CashierApi.contactersDown = true;
        Router.getInstance().openUri(driver.app, "https://w.shop.example/pay/success?cmd=kwpaysuccess&key_ordercode=D20018");
        assertTrue(driver.until(() -> driver.current instanceof PaySuccessActivity));
        // the page's links come from paycomplete.json's right_rec, not the layout's defaults
        assertTrue(driver.until(() -> "查看订单".contentEquals(((TextView) driver.current.findViewById(R.id.tv_action_right)).getText())));
        assertTrue(driver.until(() -> AppDriver.fragments(driver.current).toString().contains("PaySuccessFragment")));
    }

    private static View tagged(View view, int payType) {
        return tagged(view, payType, null);
    }

    /** The shown row of the pay type (and of the bank card, when cardId is given). */
    private static View tagged(View view, int payType, String cardId) {
        // A row matches when its pay type tag equals the given number and it is shown; a given
        // cardId must also match the card tag, which tells apart several bank cards of one pay
        // type.
        if (Integer.valueOf(payType).equals(view.getTag(R.id.tag_pay_type)) && view.isShown()
                && (cardId == null || cardId.equals(view.getTag(R.id.tag_card_id)))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), payType, cardId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Walks down the list row by row until found holds: a long list shows only part of its rows at a time. */
    private void seek(RecyclerView list, BooleanSupplier found) {
        // The loop stops at the adapter's last position or as soon as found holds, and runs the
        // driver briefly after each scroll so the row binds.
        for (int i = 0; i < list.getAdapter().getItemCount() && !found.getAsBoolean(); i++) {
            list.scrollToPosition(i);
            driver.run(50);
        }
    }

    /** Picks the pay type in the cashier's list (opening "more" when it is folded there). */
    private void choose(CashierActivity cashier, int payType) {
        View decor = cashier.getWindow().getDecorView();
        RecyclerView list = AppDriver.recycler(decor);
        // Up to three rounds, each jumping to the list's end, then walking down, then opening
        // "more" if the type is still absent. If the row is still missing after that, the click
        // below fails with a NullPointerException.
        for (int round = 0; round < 3 && tagged(decor, payType) == null; round++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.run(300);
            seek(list, () -> tagged(decor, payType) != null);
            View more = decor.findViewById(R.id.cashier_more_pay);
            if (tagged(decor, payType) == null && more != null) {
                more.performClick();
                driver.run(300);
            }
        }
        // The final wait lets the list settle after the last scroll, so the row is still attached
        // when it is clicked.
        driver.run(200);
        tagged(decor, payType).performClick();
        // Choosing a pay type can reload parts of the screen, such as plans and amounts, so the
        // test waits before the next step.
        driver.run(1000);
    }

    /** Catches the cashier's success event, as the checkout that opened the cashier would. */
    public static class Outcome {
        public CashierSuccessEvent success;
        public int failures;

        /**
         * The event bus delivers by parameter type, so each overload receives only its own event.
         */
        public void onEventMainThread(CashierSuccessEvent event) {
            success = event;
        }

        public void onEventMainThread(CashierFailEvent event) {
            // Failures are counted rather than only flagged, so a report sent twice can be
            // detected.
            failures++;
        }
    }

    @Test
    public void givingUpReportsTheFailureOnce() {
        Outcome outcome = new Outcome();
        EventBus.register(outcome);
        try {
            CashierActivity cashier = openCashier("101", "D20015", 5000, "钱包余额");
            cashier.onBackPressed();
            DialogFragment[] ask = new DialogFragment[1];
            // A lambda cannot assign a local variable, so the one-element array carries the found
            // confirmation dialog out of the polling condition.
            assertTrue(driver.until(() -> cashier.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                    && ((DialogFragment) f).getDialog() != null && (ask[0] = (DialogFragment) f) != null
                    && AppDriver.texts(ask[0].getDialog().getWindow().getDecorView()).contains("确定放弃支付吗？"))));
            AppDriver.find(ask[0].getDialog().getWindow().getDecorView(), "确定").performClick();
            assertTrue(driver.until(cashier::isFinishing));
            // the system then destroys the finished cashier
            InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(cashier);
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(cashier);
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(cashier);
            });
            driver.run(300);
            assertEquals(1, outcome.failures);
            assertFalse(CashierApi.isPaid("D20015"));
        } finally {
            EventBus.unregister(outcome);
        }
    }

    @Test
    public void outsideChannelPaidMeanwhileEndsInSuccessWithThePaySuccessLink() {
        Outcome outcome = new Outcome();
        EventBus.register(outcome);
        CashierActivity cashier = openCashier("3", "D20008", 5000, "微信支付");
        choose(cashier, 33);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        // no bank app: its H5 pay page comes up over the payment
        assertTrue(driver.until(() -> driver.current instanceof CMBActivity));
        // The second-to-last activity shown is the payment screen underneath the bank's H5 page.
        PayActivity pay = (PayActivity) driver.shown.get(driver.shown.size() - 2);
        // Pausing and stopping the payment screen lets the order be marked paid on the server
        // while it is in the background.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(pay);
        });
        CashierApi.setPaid("D20008", true);
        // back in front, the payment asks the server for the order's state
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        // On resume the payment finds the order paid and finishes; the cashier then reports
        // success once it is resumed.
        assertTrue(driver.until(pay::isFinishing));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cashier);
        assertTrue(driver.until(() -> outcome.success != null));
        // The success event carries the partner's pay-success link for the order, the same form
        // the link routing test opens.
        assertEquals("https://w.shop.example/pay/success?cmd=kwpaysuccess&key_ordercode=D20008", outcome.success.getJumpLink());
        assertTrue(cashier.isFinishing());
        EventBus.unregister(outcome);
    }

    @Test
    public void alipayAnswersUnpaid() {
        CashierActivity cashier = openCashier("1000", "D20007", 5000, "支付宝支付");
        choose(cashier, 2);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> driver.current instanceof PayActivity));
        PayActivity pay = (PayActivity) driver.current;
        assertTrue(driver.until(pay::isFinishing));
        assertEquals(pay.getString(R.string.cashier_pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(CashierApi.isPaid("D20007"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void unionPayAndDevicePayAskTheGatewayThenAnswerUnpaid() {
        // The gateway setting is static, so it is restored in finally to keep it from leaking into
        // other tests.
        UPPayAssistEx.seType = "02";
        try {
            CashierActivity cashier = openCashier("4", "D20010", 5000, "微信支付");
            // Both channels use the same cashier and order in turn, with the toast reset and the
            // shown count noted first, so each round waits for its own new payment activity.
            for (int channel : new int[]{3, 15}) {
                ShadowToast.reset();
                int before = driver.shown.size();
                choose(cashier, channel);
                cashier.findViewById(R.id.comfirm_pay).performClick();
                assertTrue(driver.until(() -> driver.shown.size() > before && driver.current instanceof PayActivity
                        && driver.current.isFinishing()));
                assertEquals(cashier.getString(R.string.cashier_pay_fail), ShadowToast.getTextOfLatestToast());
                CashierApi.Order order = CashierApi.order("D20010");
                assertEquals(channel, order.payType);
                // A gateway payment id equal to the order's reserve shows the gateway was asked
                // about this very request.
                assertEquals(order.reserve, order.gatewayPayment);
            }
            assertFalse(CashierApi.isPaid("D20010"));
            assertFalse(cashier.isFinishing());
        } finally {
            UPPayAssistEx.seType = null;
        }
    }

    @Test
    public void bankH5PagesShowTheBanksFormAndCheckTheOrderOnReturn() {
        CashierActivity ccbCashier = openCashier("5", "D20011", 5000, "微信支付");
        CCBActivity ccb = bankPage(ccbCashier, 35, CCBActivity.class);
        // The bank page loads the bank's form as HTML, and that markup must contain the pay path
        // for pay type 35.
        assertTrue(shadowOf(ccb.getWebview()).getLastLoadDataWithBaseURL().data.contains("/bank/35/pay"));

        CashierActivity cashier = openCashier("5", "D20012", 5000, "微信支付");
        EBActivity eb = bankPage(cashier, 34, EBActivity.class);
        assertTrue(shadowOf(eb.getWebview()).getLastLoadDataWithBaseURL().data.contains("/bank/34/pay"));
        // back from the bank's app: the page asks, and the order the payment copied is checked
        PayActivity pay = (PayActivity) driver.shown.get(driver.shown.size() - 2);
        backFromTheBanksApp(eb);
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请确认支付是否已完成")));
        AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成支付").performClick();
        assertTrue(driver.until(eb::isFinishing));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass the finished bank page's result back by itself, so it is
        // handed to the payment screen here.
        shadowOf(pay).receiveResult(new Intent(pay, EBActivity.class), shadowOf(eb).getResultCode(), shadowOf(eb).getResultIntent());
        assertTrue(driver.until(pay::isFinishing));
        assertFalse(CashierApi.isPaid("D20012"));
        assertFalse(cashier.isFinishing());
    }

    /** Pays on the cashier with a bank's page; returns that page once it has loaded. */
    private <T extends KidH5Activity> T bankPage(CashierActivity cashier, int payType, Class<T> page) {
        choose(cashier, payType);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        // This overload of until waits for an activity of the given class and returns it.
        T bank = driver.until(page);
        assertTrue(driver.until(() -> bank.getWebview() != null && shadowOf(bank.getWebview()).getLastLoadDataWithBaseURL() != null));
        return bank;
    }

    /** The user leaves the bank page for the bank's app and comes back. */
    private static void backFromTheBanksApp(EBActivity eb) {
        // Pausing and then resuming on the main thread stands for leaving to the bank's app and
        // coming back.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(eb);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(eb);
        });
    }

    @Test
    public void bankPageAsksOnceHoweverOftenItComesBack() {
        EBActivity eb = bankPage(openCashier("5", "D20016", 5000, "微信支付"), 34, EBActivity.class);
        // to the bank's app and back, twice, before answering
        for (int i = 0; i < 2; i++) {
            backFromTheBanksApp(eb);
            driver.run(300);
        }
        // Counts only confirmation dialogs that are showing, so two returns must still give one
        // question and not two stacked ones.
        long asks = eb.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                && AppDriver.texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("请确认支付是否已完成")).count();
        assertEquals(1, asks);
        assertFalse(CashierApi.isPaid("D20016"));
    }

    @Test
    public void someoneElsePaysOpensTheOrdersSharePage() {
        CashierActivity cashier = openCashier("4", "D20013", 5000, "微信支付");
        choose(cashier, 103);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        KidH5Activity share = driver.until(KidH5Activity.class);
        assertTrue(driver.until(() -> share.getCurrentUrl() != null));
        // The share page URL carries the order code, the partner, the user, a signature and the
        // price in yuan: 5000 fen gives price=50.
        assertTrue(share.getCurrentUrl(), share.getCurrentUrl().matches(
                "http://cashier\\.example/sharepay/D20013\\?partnerid=4&uid=" + uid + "&sign=\\w+&price=50&cmd=share&shareType=0"));
        // The payment screen below the share page must already be finishing.
        assertTrue(driver.shown.get(driver.shown.size() - 2).isFinishing());
        assertFalse(CashierApi.isPaid("D20013"));
    }

    @Test
    public void cardPluginChannelShowsTheServicesRefusal() {
        CashierActivity cashier = openCashier("3", "D20006", 5000, "微信支付");
        choose(cashier, 16);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        // Pay type 16 opens the card plugin's loading page, which the backend then refuses.
        assertTrue(driver.until(() -> driver.current instanceof PayLoadingActivity));
        PayActivity pay = (PayActivity) driver.shown.get(driver.shown.size() - 2);
        assertTrue(driver.until(() -> pay.isFinishing() && driver.current.isFinishing()));
        assertEquals("支付服务暂不可用，本次未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(CashierApi.isPaid("D20006"));
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void boundBankCardPaysTheWholeOrderWithThePayPassword() {
        CashierActivity cashier = openCashier("101", "D20009", 6800, "钱包余额");
        choose(cashier, 32);
        // the bank card now pays all: its row shows the whole amount
        assertTrue(driver.until(() -> {
            List<String> texts = AppDriver.texts(cashier.getWindow().getDecorView());
            // The bank card row must show the whole 68 yuan (6800 fen) as the text directly after
            // its label, together with the bound card's name.
            return texts.indexOf("支付68元") == texts.indexOf("银行卡") + 1 && texts.contains("招商银行 储蓄卡(8888)");
        }));
        // the bound card, picked from the bank card's list
        tagged(cashier.getWindow().getDecorView(), 32, "6001").performClick();
        driver.run(500);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        assertTrue(AppDriver.texts(passwordDialog(cashier).getView()).contains("招商银行 储蓄卡(8888):"));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("123456");
        assertTrue(driver.until(() -> CashierApi.isPaid("D20009")));
        assertEquals(32, CashierApi.order("D20009").payType);
        assertEquals(10000, CashierApi.account(uid).balance);
        // Only the bank card is charged; the wallet keeps its 10000.
        assertEquals(5000, CashierApi.account(uid).cards.get(0).balance);
    }

    /**
     * Returns the first fragment of the given type that has a view, or null.
     */
    private Fragment shown(CashierActivity cashier, Class<?> type) {
        for (Fragment f : cashier.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void storedValueCardsPayTheOrderWithThePayPassword() {
        CashierActivity cashier = openCashier("101", "D20010", 3000, "储值卡");
        // the cards used, from the cards row's list
        tagged(cashier.getWindow().getDecorView(), 10000).findViewById(R.id.card_list_tv).performClick();
        assertTrue(driver.until(() -> shown(cashier, com.quarinex.appcashier.dialog.CardListDialog.class) != null && AppDriver.texts(
                shown(cashier, com.quarinex.appcashier.dialog.CardListDialog.class).getView()).containsAll(java.util.Arrays.asList("果蔬储值卡", "余额50元", "本单用30元"))));
        shown(cashier, com.quarinex.appcashier.dialog.CardListDialog.class).getView().findViewById(R.id.card_close_iv).performClick();
        driver.run(500);
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        assertTrue(AppDriver.texts(passwordDialog(cashier).getView()).contains("储值卡支付："));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("123456");
        assertTrue(driver.until(() -> CashierApi.isPaid("D20010")));
        assertEquals(10000, CashierApi.order("D20010").payType);
        // Paying 3000 fen from a 5000-fen card leaves 2000, while the wallet is not touched.
        assertEquals(5000 - 3000, CashierApi.account(uid).cards.get(0).balance);
        assertEquals(10000, CashierApi.account(uid).balance);
        assertTrue(driver.until(() -> driver.current instanceof PayActivity && driver.current.isFinishing()));
    }

    @Test
    public void walletPaysWhatTheStoredValueCardsDoNotCover() {
        // An 8000-fen order is more than the 5000-fen card holds, so the wallet pays the rest.
        CashierActivity cashier = openCashier("101", "D20011", 8000, "储值卡");
        cashier.findViewById(R.id.comfirm_pay).performClick();
        assertTrue(driver.until(() -> passwordDialog(cashier) != null));
        List<String> texts = AppDriver.texts(passwordDialog(cashier).getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("储值卡支付：", "钱包余额支付：")));
        ((EditText) passwordDialog(cashier).getView().findViewById(R.id.pwdEt)).setText("123456");
        assertTrue(driver.until(() -> CashierApi.isPaid("D20011")));
        // Card plus wallet is recorded as pay type 11000.
        assertEquals(11000, CashierApi.order("D20011").payType);
        assertEquals(0, CashierApi.account(uid).cards.get(0).balance);
        // The card is used up first, down to 0, and the wallet pays the remaining 3000, leaving
        // 7000.
        assertEquals(10000 - 3000, CashierApi.account(uid).balance);
        assertTrue(driver.until(() -> driver.current instanceof PayActivity && driver.current.isFinishing()));
    }
}
