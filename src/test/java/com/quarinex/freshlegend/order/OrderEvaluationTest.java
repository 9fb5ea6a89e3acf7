/*
 * Robolectric tests open the evaluation screens through router routes and check both what they
 * show and what the test backend records. setUp resets the stores, registers and logs in a user
 * and creates an order awaiting evaluation. Tests then open the items to review, pick a product,
 * give tags, stars, text and pictures, submit, and read the stored evaluation back from OrderApi.
 * Each navigation is followed by driver.startPending before the new activity is read, and results
 * that need network replies are polled with driver.until. tearDown waits for outstanding HTTP
 * calls so that one test's replies do not reach the next.
 */
package com.quarinex.freshlegend.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.quarinex.album.AlbumGalleryActivity;

import com.quarinex.freshlegend.order.order.ui.activity.FLEvaluteGoodsActivity;
import com.quarinex.freshlegend.order.order.ui.activity.FLWaitEvaluteActivity;
import com.quarinex.freshlegend.ui.shopowner.FLEvaluteShopownerActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import backend.BackendServer;
import backend.OrderApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluation: the items of an order to review, rating a product, rating a shop owner. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluationTest {
    private AppDriver driver;
    /**
     * Both are set in setUp and read by tests and helpers; the order's lines and state change as
     * the backend records evaluations.
     */
    private String uid;
    private OrderApi.Order order;

    @Before
    public void setUp() throws Exception {
        BackendServer.get().reset();
        OrderApi.reset();
        driver = new AppDriver();
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        uid = UserApi.addUser("13800001234", "pw123456");
        // The same skey is registered with the server and loaded into AccountManager, so the app's
        // requests carry a session that the backend has.
        BackendServer.get().login(uid, "skey" + uid);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"skey" + uid + "\",\"mobile\":\"13800001234\"}");
        // The order awaits evaluation in store 8001 and holds the two goods the list screen shows.
        order = OrderApi.addOrder(uid, "8001", OrderApi.TO_EVALUATE, 1001, 1002);
    }

    @Test
    public void itemsToReviewListTheOrdersGoodsAndOpenTheRatingOfOne() {
        Activity list = openItemsToReview();
        List<String> texts = AppDriver.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("红富士苹果") && texts.contains("鲜生活·人民广场店"));
        clickText(list.getWindow().getDecorView(), "评价");
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLEvaluteGoodsActivity);
        assertEquals(order.lines.get(0).tradeId, driver.current.getIntent().getLongExtra("key_tradeid", 0));
    }

    @Test
    public void ratingAProductSendsStarsTagAndTextAndClosesBothScreens() {
        Activity list = openItemsToReview();
        clickText(list.getWindow().getDecorView(), "评价");
        driver.startPending();
        Activity rate = driver.current;
        View root = rate.getWindow().getDecorView();
        // The tags appear after the screen opens, so the test waits for 新鲜 before clicking it.
        assertTrue(driver.until(() -> AppDriver.find(root, "新鲜") != null));
        clickText(root, "新鲜");
        // Four stars are tapped; the test expects level 8 to be sent, twice the star count, and
        // 101 as the id of the picked tag.
        tapStar(rate.findViewById(com.quarinex.freshlegend.R.id.ratingbar_Indicator), 4);
        ((EditText) rate.findViewById(com.quarinex.freshlegend.R.id.et_content)).setText("很新鲜，下次还买");
        rate.findViewById(com.quarinex.freshlegend.R.id.tv_elavute).performClick();
        OrderApi.Line line = order.lines.get(0);
        // One submit must mark the line evaluated and close both the rating screen and the list
        // under it.
        assertTrue(driver.until(() -> line.evaluated && rate.isFinishing() && list.isFinishing()));
        assertEquals(8, line.evaluation.getIntValue("level"));
        assertEquals("101", line.evaluation.getString("tags"));
        assertEquals("很新鲜，下次还买", line.evaluation.getString("content"));
        assertEquals(OrderApi.TO_EVALUATE, order.state);  // the other product is still to review
    }

    @Test
    public void ratingNeedsTextAndStarsAndShowsTheServersRefusal() {
        Activity list = openItemsToReview();
        clickText(list.getWindow().getDecorView(), "评价");
        driver.startPending();
        Activity rate = driver.current;
        EditText content = rate.findViewById(com.quarinex.freshlegend.R.id.et_content);
        View submit = rate.findViewById(com.quarinex.freshlegend.R.id.tv_elavute);
        // Whitespace-only text is refused with a toast that is read right after the click, without
        // waiting.
        content.setText("   ");
        submit.performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("还不错");  // no star given
        submit.performClick();
        // The missing-star toast is awaited with until; afterwards the rating screen must still be
        // open and the line unevaluated.
        assertTrue(driver.until(() -> ShadowToast.showedToast("请为商品打分")));
        assertTrue(!rate.isFinishing() && !order.lines.get(0).evaluated);
    }

    @Test
    public void ratingTheShopOwnerRecordsTheComment() {
        // The route carries the shop owner's id, name, an empty photo and the store address as
        // string extras, under these keys exactly as spelled.
        Router.getInstance().build("sxevaluteshopowner").withString("key_shopowner_id", "dz8001")
                .withString("key_shopwner_name", "王").withString("key_shopowner_photo", "")
                .withString("key_store_address", "鲜生活·人民广场店").navigation(driver.app);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLEvaluteShopownerActivity);
        Activity rate = driver.current;
        View root = rate.getWindow().getDecorView();
        // The screen shows the name followed by 店长, so 王 appears as 王店长.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("王店长"));
        assertTrue(driver.until(() -> AppDriver.find(root, "专业") != null));
        clickText(root, "专业");
        tapStar(rate.findViewById(com.quarinex.freshlegend.R.id.ratingbar_Indicator), 5);
        ((EditText) rate.findViewById(com.quarinex.freshlegend.R.id.et_content)).setText("店长很耐心");
        rate.findViewById(com.quarinex.freshlegend.R.id.tv_elavute).performClick();
        assertTrue(driver.until(() -> !OrderApi.shopownerComments().isEmpty() && rate.isFinishing()));
        assertEquals("dz8001", OrderApi.shopownerComments().get(0).getString("object_id"));
        // Five stars are expected as score 10, and 专业 as tag 202, in the first recorded comment on
        // dz8001.
        assertEquals(10, OrderApi.shopownerComments().get(0).getIntValue("score"));
        assertEquals("202", OrderApi.shopownerComments().get(0).getString("tags"));
    }

    @Test
    public void ratingWithAPictureThatFailedToUploadSendsOnlyTheUploadedOne() throws Exception {
        // Camera and storage permissions are granted so the picker opens without a prompt.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = openItemsToReview();
        clickText(list.getWindow().getDecorView(), "评价");
        driver.startPending();
        Activity rate = driver.current;
        GridView pictures = rate.findViewById(com.quarinex.freshlegend.R.id.gv_img);
        // Clicks the last grid cell, the one that adds pictures and opens the album gallery.
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        assertTrue(driver.until(() -> driver.current instanceof AlbumGalleryActivity));
        // the second picture is gone from the phone by the time it is uploaded
        File kept = new File(driver.app.getCacheDir(), "ev0.png");
        // Only ev0.png is written, an 8 by 8 PNG; ev1.png is never created, so one of the two
        // picked files cannot be uploaded.
        Files.write(kept.toPath(), BackendServer.png(0x3366cc, 8, 8));
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(kept));
        picked.add(Uri.fromFile(new File(driver.app.getCacheDir(), "ev1.png")));
        // The result goes to the rating screen, matched to the intent that opened the gallery,
        // with both URIs under EXTRA_STREAM.
        shadowOf(rate).receiveResult(driver.current.getIntent(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, picked));
        // Exactly one upload is expected, the one for ev0.png.
        assertTrue(driver.until(() -> UserApi.uploads().size() == 1));
        tapStar(rate.findViewById(com.quarinex.freshlegend.R.id.ratingbar_Indicator), 5);
        ((EditText) rate.findViewById(com.quarinex.freshlegend.R.id.et_content)).setText("很好");
        rate.findViewById(com.quarinex.freshlegend.R.id.tv_elavute).performClick();
        // A one-slot array lets the lambda hand out the dialog it finds, since captured locals
        // must be effectively final. The assignment inside anyMatch runs only for a dialog that
        // shows 确定.
        DialogFragment[] ask = new DialogFragment[1];
        assertTrue(driver.until(() -> ((androidx.fragment.app.FragmentActivity) rate).getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && AppDriver.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确定") != null
                        && (ask[0] = (DialogFragment) f) != null)));
        clickText(ask[0].getDialog().getWindow().getDecorView(), "确定");
        OrderApi.Line line = order.lines.get(0);
        assertTrue(driver.until(() -> line.evaluated));
        // pic_lists must equal the key of the single stored upload, so the missing file adds
        // nothing to it.
        assertEquals(UserApi.uploads().keySet().iterator().next(), line.evaluation.getString("pic_lists"));
    }

    /** Lets replies still on their way land in this test, not in the next one. */
    @After
    public void tearDown() {
        // Waits until OkHttp's dispatcher has no running calls, then runs the driver 300 more so
        // the callbacks of those replies can finish.
        driver.until(() -> NetClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        driver.run(300);
    }

    // ---- helpers ----

    /** Opens the items to review of the order as the order list does; waits for its goods. */
    private Activity openItemsToReview() {
        // The order id goes under dealcode in a bundle for the nrevaluatingproducts route.
        Bundle bundle = new Bundle();
        bundle.putString("dealcode", order.orderId);
        Router.getInstance().openRoute(driver.app, "nrevaluatingproducts", bundle);
        driver.startPending();
        assertTrue(String.valueOf(driver.current), driver.current instanceof FLWaitEvaluteActivity);
        Activity list = driver.current;
        // Waits for 有机菠菜, one of the order's goods, so callers get a list that has loaded.
        assertTrue(driver.until(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("有机菠菜")));
        return list;
    }

    /** Touches the n-th star of the rating bar. */
    private static void tapStar(View bar, int n) {
        // Treats each star as a square as tall as the bar's inner height, with 4 dp between stars,
        // and aims at the centre of star n. With height 40, no padding and density 1, n = 4 gives
        // x = 3 × 44 + 20 = 152 and y = 20.
        float size = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        float x = bar.getPaddingLeft() + (n - 1) * (size + 4 * bar.getResources().getDisplayMetrics().density) + size / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make the tap; each event is recycled after
        // dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, size / 2, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Clicks the first view found showing the text; on failure the message lists every text under
     * root to show what was on screen.
     */
    private static void clickText(View root, String text) {
        View view = AppDriver.find(root, text);
        assertNotNull(text + " in " + AppDriver.texts(root), view);
        view.performClick();
    }
}
