/*
 * Exercises the after-sales screens under Robolectric against AfterSalesApi. It covers picking
 * goods and type, applying with reason, remark and pictures, the success screen, the request list,
 * the detail with cancel and the return waybill. setUp resets the backend, users and after-sales
 * records, then logs one user in with a fixed session key on both server and app. Each test either
 * walks the screens from the type page (openType, openApply) or creates a request directly through
 * the app's network client (create), then opens a screen by its Router path. tap sends real touch
 * events, so a disabled button stays inert.
 */
package com.quarinex.freshlegend.order.refund;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.dialog.AftersalesReasonDialog;
import com.quarinex.freshlegend.order.order.ui.dialog.LogisticsCompanyDialog;
import com.quarinex.freshlegend.order.refund.actiivty.ASCreateSuccessActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASDetailActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASDetailWithGoodsActivity;
import com.quarinex.freshlegend.order.refund.actiivty.ASExpressActivity;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesApplyActivity;
import com.quarinex.freshlegend.order.refund.actiivty.AfterSalesTypeActivity;
import com.quarinex.freshlegend.order.refund.actiivty.FLRefundsListActivity;
import com.quarinex.freshlegend.order.refund.model.ASCreateResponse;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPasswordLoginFragment;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountManager;
import backend.AfterSalesApi;
import backend.BackendServer;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales jobs: type, apply, success, list, detail/cancel, return waybill, against the AfterSalesApi stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {
    /**
     * Deal code of the order AfterSalesApi.seededOrder returns for the user; its goods carry
     * tradeId 1201.
     */
    private static final String DEAL = "2024061800012";
    private AppDriver driver;
    private String uid;

    @Before
    public void setUp() throws Exception {
        BackendServer.get().reset();
        UserApi.reset();
        AfterSalesApi.reset();
        driver = new AppDriver();
        uid = UserApi.addUser("13800000008", "pass1234");
        // "skey8" must stay equal to the skey that create puts into its hand-built params.
        BackendServer.get().login(uid, "skey8");
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey8\",\"mobile\":\"13800000008\"}");
    }

    @Test
    public void typePicksGoodsAndTypeThenOpensApply() {
        Activity type = openType();
        clickText(type, "精品五花肉");
        clickText(type, "退货退款");
        // The run lets the goods and type selection settle before submit reads it.
        driver.run(200);
        type.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.until(() -> driver.current instanceof AfterSalesApplyActivity));
        // The goods arrive as a serializable extra, so the cast to a list is unchecked.
        List<ItemListBean> goods = (List<ItemListBean>) driver.current.getIntent().getSerializableExtra("goods");
        assertEquals(1, goods.size());
        assertEquals(1201, goods.get(0).getTradeId());
        assertEquals(AfterSalesApi.TYPE_RETURN, driver.current.getIntent().getIntExtra("astype", 0));
    }

    @Test
    public void applyWithReasonAndRemarkCreatesTheRequestAndShowsSuccess() {
        Activity apply = openApply();
        // The refundable amount shown here is later stored as 3770 in hundredths.
        assertTrue(AppDriver.texts(apply.getWindow().getDecorView()).contains("￥37.70"));
        apply.findViewById(R.id.tv_reason).performClick();
        driver.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof AftersalesReasonDialog);
        ((ListView) dialog.findViewById(R.id.lv_choice)).performItemClick(null, 2, 2);
        ((EditText) apply.findViewById(R.id.et_remark)).setText("外包装破了");
        driver.run(200);
        // tap is used rather than performClick, so the submit only goes through if the button was
        // enabled by choosing a reason.
        tap(apply.findViewById(R.id.tv_submit));
        assertTrue(driver.until(() -> driver.current instanceof ASCreateSuccessActivity));
        List<AfterSalesApi.Record> records = AfterSalesApi.records(uid);
        assertEquals(1, records.size());
        // The reason list's position 2 is recorded as reason 3.
        assertEquals(3, records.get(0).reason);
        assertEquals("外包装破了", records.get(0).remarks);
        assertEquals(3770, records.get(0).amount);
        Activity success = driver.current;
        // The success screen shows the new record's id.
        assertTrue(driver.until(() -> AppDriver.texts(success.getWindow().getDecorView()).contains("" + records.get(0).id)));
    }

    @Test
    public void applyWhoseSessionLapsedLogsInAgainAndThenSubmits() {
        Activity apply = openApply();
        apply.findViewById(R.id.tv_reason).performClick();
        driver.run(200);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice);
        // The reason count is taken before the session lapses, to compare it with the list
        // reloaded after logging in again.
        int reasons = choices.getAdapter().getCount();
        choices.performItemClick(null, 2, 2);
        driver.run(200);
        BackendServer.get().logout(uid);  // the session lapses on the server: the create call answers 1024
        tap(apply.findViewById(R.id.tv_submit));
        // The failing create call leads to the login screen, which the driver returns once it
        // opens.
        FLLoginActivity login = driver.until(FLLoginActivity.class);
        assertNotNull(login);
        login.findViewById(R.id.tv_password_login).performClick();
        driver.run(300);
        View page = null;
        // Finds the password page among the login screen's fragments; if several match, the last
        // one wins.
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof FLPasswordLoginFragment) {
                page = f.getView();
            }
        }
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000008");
        ((EditText) page.findViewById(R.id.et_password)).setText("pass1234");
        driver.run(300);
        page.findViewById(R.id.tv_login).performClick();
        // The login screen closes once the login succeeds, returning to the apply screen.
        assertTrue(driver.until(login::isFinishing));
        driver.run(500);  // the apply screen reloads its info for the new session
        apply.findViewById(R.id.tv_reason).performClick();
        driver.run(200);
        choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice);
        // After the reload the reason list has the same number of entries as before.
        assertEquals(reasons, choices.getAdapter().getCount());
        choices.performItemClick(null, 2, 2);
        driver.run(200);
        tap(apply.findViewById(R.id.tv_submit));
        // Only one record exists, so the submit that met the lapsed session created none.
        assertTrue(driver.until(() -> AfterSalesApi.records(uid).size() == 1));
        assertEquals(3, AfterSalesApi.records(uid).get(0).reason);
    }

    @Test
    public void applyWithoutAReasonSendsNothing() {
        Activity apply = openApply();
        View submit = apply.findViewById(R.id.tv_submit);
        // With no reason chosen the submit button is disabled, and the tap below must be ignored.
        assertFalse(submit.isEnabled());
        tap(submit);
        // A full second gives any request that was sent time to reach the API before the checks.
        driver.run(1000);
        assertTrue(driver.current == apply && !apply.isFinishing());
        assertTrue(AfterSalesApi.records(uid).isEmpty());
    }

    @Test
    public void successOpensTheDetail() {
        long id = create(AfterSalesApi.TYPE_REFUND);
        // The success screen is opened directly with the created id, type and state extras.
        Router.getInstance().build("assuccess").putExtra("orderId", id).putExtra("type", 1).putExtra("state", 1)
                .putExtra("time", "2024-06-18 10:00:00").navigate(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof ASCreateSuccessActivity);
        driver.current.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.until(() -> driver.current instanceof ASDetailActivity));
        Activity detail = driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("" + id)));
    }

    @Test
    public void listShowsTheUsersRequestsInProgress() {
        create(AfterSalesApi.TYPE_REFUND);
        Router.getInstance().openUri(driver.app, "sxrefundgoodslist");
        assertTrue(driver.until(() -> driver.current instanceof FLRefundsListActivity));
        // The list row for this refund-only request shows its awaiting-review state.
        assertTrue(driver.until(() -> AppDriver.texts(driver.current.getWindow().getDecorView()).contains("仅退款  待审核")));
    }

    @Test
    public void detailShowsTheStateAndCancels() {
        long id = create(AfterSalesApi.TYPE_REFUND);
        // openDetail waits until the cancel command text shows, which means the detail has loaded.
        Activity detail = openDetail(id, "撤销申请");
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).toString(),
                AppDriver.texts(detail.getWindow().getDecorView()).contains("待审核"));
        clickText(detail, "撤销申请");
        driver.run(300);
        // The confirmation is a dialog fragment tagged "dialog_cancel_as"; its dialog's window
        // holds the buttons.
        View ask = ((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentByTag("dialog_cancel_as")).getDialog().getWindow().getDecorView();
        clickText(ask, "确定");
        assertTrue(driver.until(() -> AfterSalesApi.record(id).state == AfterSalesApi.CANCELLED));
        // Besides the backend state, the detail must redraw to the cancelled state.
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("已取消")));
    }

    @Test
    public void returnWaybillPicksACompanyAndSavesTheNumber() {
        long id = create(AfterSalesApi.TYPE_RETURN);
        // Moving the record to WAIT_RETURN is what makes the detail offer the waybill command; the
        // assert checks the move was accepted.
        assertTrue(AfterSalesApi.moveTo(id, AfterSalesApi.WAIT_RETURN, "审核通过，请退货"));
        Activity detail = openDetail(id, "填写运单");
        clickText(detail, "填写运单");
        assertTrue(driver.until(() -> driver.current instanceof ASExpressActivity));
        Activity express = driver.current;
        express.findViewById(R.id.rl_express_name).performClick();
        assertTrue(driver.until(() -> ShadowDialog.getLatestDialog() instanceof LogisticsCompanyDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choice)).performItemClick(null, 1, 1);
        ((EditText) express.findViewById(R.id.et_express_code)).setText("ZT7700123456");
        driver.run(200);
        express.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.until(() -> AfterSalesApi.record(id).state == AfterSalesApi.RETURNING));
        // List position 1 of the company dialog gives this company name.
        assertEquals("中通快递", AfterSalesApi.record(id).expressCompanyName);
        assertEquals("ZT7700123456", AfterSalesApi.record(id).expressId);
        // The express screen closes after a successful save.
        assertTrue(driver.until(express::isFinishing));
    }

    @Test
    public void detailWithGoodsShowsTheRequestsGoods() {
        long id = create(AfterSalesApi.TYPE_REFUND);
        // The expected title is taken from the seeded order's first item, the same line create
        // refunds.
        String title = AfterSalesApi.seededOrder(uid, DEAL).getJSONArray("items").getJSONObject(0).getString("itemTitle");
        Router.getInstance().build("asdetailgoods").putExtra("brefundId", id).navigate(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof ASDetailWithGoodsActivity);
        Activity detail = driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(title)));
        // "x1" matches the itemRefundNum of 1 in create.
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("x1"));
    }

    @Test
    public void applyTakesAtMostThreePicturesAndUploadsThem() throws Exception {
        // Granting camera and storage up front lets the picker open without a permission prompt.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity apply = openApply();
        GridView pictures = apply.findViewById(R.id.gv_img);
        // Before any picture the grid holds a single cell, the add button.
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        assertTrue(driver.until(() -> driver.current instanceof AlbumGalleryActivity));
        // the album hands back the three pictures picked
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(driver.app.getCacheDir(), "as" + i + ".png");
            // Each file gets real 8x8 PNG bytes in the cache dir, so the app has an image to read
            // and upload.
            Files.write(file.toPath(), BackendServer.png(0x3366cc, 8, 8));
            picked.add(Uri.fromFile(file));
        }
        // The album result goes back to the apply screen with the three URIs under EXTRA_STREAM,
        // matched to the album's own intent.
        shadowOf(apply).receiveResult(driver.current.getIntent(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, picked));
        // Every picture is uploaded, three in all.
        assertTrue(driver.until(() -> UserApi.uploads().size() == 3));
        // no add button after the third picture
        assertEquals(3, pictures.getAdapter().getCount());
    }

    // ---- helpers ----

    private Activity openType() {
        // The type screen reads the order id from the "dealCode" extra.
        Router.getInstance().build("astype").putExtra("dealCode", DEAL).navigate(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof AfterSalesTypeActivity);
        Activity type = driver.current;
        // The refund-only option text shows once the type screen has loaded the deal.
        assertTrue(driver.until(() -> AppDriver.texts(type.getWindow().getDecorView()).contains("仅退款（无需退货）")));
        return type;
    }

    /** Goes through the type screen with both goods and refund only; waits for the refundable amount. */
    private Activity openApply() {
        Activity type = openType();
        // Submits with the screen's defaults for goods and type.
        type.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.until(() -> driver.current instanceof AfterSalesApplyActivity));
        Activity apply = driver.current;
        TextView money = apply.findViewById(R.id.tv_refund_money);
        // The amount field starts with "￥" only once the refundable amount has arrived.
        assertTrue(driver.until(() -> money.getText().toString().startsWith("￥")));
        return apply;
    }

    private Activity openDetail(long id, String command) {
        // The detail screen takes the request id under "brefundId".
        Router.getInstance().build("asdetail").putExtra("brefundId", id).navigate(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof ASDetailActivity);
        Activity detail = driver.current;
        assertTrue(driver.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(command)));
        return detail;
    }

    /** Creates a request for the deal's first line through the app's own client; returns its id. */
    private long create(int type) {
        // The params are built by hand: uid and skey to sign the call, and a JSON body refunding
        // one unit of trade 1201 for reason 1. The amount equals that item's price.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", "skey8");
        params.put("params", "{\"dealCode\":\"" + DEAL + "\",\"aftersalesType\":" + type + ",\"refundReason\":1,\"aftersalesAmount\":"
                + AfterSalesApi.seededOrder(uid, DEAL).getJSONArray("items").getJSONObject(0).getLongValue("price")
                + ",\"itemList\":[{\"tradeId\":1201,\"itemRefundNum\":1}]}");
        // The callbacks are left empty; the test waits on the API's records instead.
        new app.aftersales.net.AfterSalesApi().createAfterSales(params, new NetCallbacks.RequestCallback<ASCreateResponse>() {
            public void onStart() { }
            public void onSuccess(ASCreateResponse r) { }
            public void onFail(KidException e) { }
        });
        // Only one record exists after the wait, so it is the one just created.
        assertTrue(driver.until(() -> AfterSalesApi.records(uid).size() == 1));
        return AfterSalesApi.records(uid).get(0).id;
    }

    /** A finger tap (down, up): unlike performClick, a disabled view ignores it. */
    private void tap(View view) {
        // Down and up hit the same point 50 ms apart, which the view takes as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private void clickText(Activity activity, String text) {
        // Searches the whole window of the activity for the text.
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the nearest clickable view holding the text (a row's own listener). */
    private void clickText(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull(text + " in " + AppDriver.texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Unlike a bare performClick, the helper also runs the driver 200 ms so the click's
        // effects settle before the caller goes on.
        driver.run(200);
    }
}
