/*
 * Robolectric tests cover entry points that lead into content: the product detail share, which
 * needs a login and a share key, the mini-program code scanner's replies to codes it cannot use,
 * link properties passed through a middle activity to the router, a CMS tab whose link is a web
 * page, and shaking on an H5 page to open the member card. setUp resets the backend, user and
 * wallet stores, logs out, marks the first run as done, stores a store model and preloads the
 * launch config read from a JSON file, so a launch goes straight to Main. Screens are reached
 * through the Router or the AppDriver, and results are awaited with driver.until.
 */
package com.quarinex.freshlegend.media;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.microquation.linkedme.android.util.LinkProperties;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.product.ui.activity.FLProductDetailsActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.ui.h5.FLH5Fragment;
import com.quarinex.freshlegend.ui.h5.FLH5FragmentWithTitle;
import com.quarinex.freshlegend.usercenter.UserJobsTest;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity;
import com.quarinex.freshlegend.zxing.activity.MiniScanActivity;
import com.quarinex.linkedme.LinkedMeMiddleActivity;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;
import backend.UserApi;
import backend.WalletApi;
import harness.AppDriver;
import usermanager.UserManager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share from product detail, mini-program scan, LinkedME links, the H5 tab and shake to the member card. */
@RunWith(RobolectricTestRunner.class)
public class MediaEntryJobsTest {
    /**
     * Rebuilt in each setUp. The tests read its app context, its current activity and its text
     * helpers.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        BackendServer.get().reset();
        UserApi.reset();
        WalletApi.reset();
        UserManager.getInstance().logout();
        driver = new AppDriver();
        // With the first run marked as done for this version, a launch skips the guide.
        SpUtil.putBoolean("first_run_" + StoreUtils.getVersionCode(driver.app), false);
        SpUtil.putString("fl_store_model", "{\"store_code\":\"8001\"}");
        // The launch config is stored before any screen starts, read from a JSON file in the
        // project as UTF-8.
        SpUtil.putString("key_launch_info", new String(Files.readAllBytes(
                Paths.get("stubs/backend/data/cms/publish/998/launch.json")), "UTF-8"));
    }

    /**
     * Opens the detail screen through the router's kwproduct command with sku 1002 in store 8001.
     * The wait ends when the product name appears in the window, which means the product reply has
     * been shown.
     */
    private FLProductDetailsActivity detail() {
        Router.getInstance().build("kwproduct").withString("skuid", "1002").withString("entityid", "8001").navigate(driver.app);
        assertTrue(driver.until(() -> driver.current instanceof FLProductDetailsActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("红富士苹果")));
        return (FLProductDetailsActivity) driver.current;
    }

    @Test
    public void productShareFetchesTheShareKeyAndOpensThePanelWithIt() {
        // A logged-in user is needed before the share key can be fetched. The uid is kept to work
        // out the expected key.
        String uid = UserJobsTest.login(driver, "13800138010");
        FLProductDetailsActivity detail = detail();
        detail.findViewById(com.quarinex.freshlegend.product.R.id.share1).performClick();
        // A one-element array lets the polling lambda hand the found view back to the test.
        View[] copy = new View[1];
        assertTrue(driver.until(() -> {
            Fragment panel = detail.getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
            // The dialog is created after the fragment is added, so null is returned until both
            // the dialog and its copy button exist.
            copy[0] = panel instanceof DialogFragment && ((DialogFragment) panel).getDialog() != null
                    ? ((DialogFragment) panel).getDialog().findViewById(com.quarinex.freshlegend.R.id.share_tv_copyurl) : null;
            return copy[0] != null;
        }));
        copy[0].performClick();
        driver.run(300);
        String link = ((ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // the key the server made for this user and sku rides on the shared link
        assertTrue(link, link.contains("bsharekey=" + Integer.toHexString((uid + ":1002").hashCode())));
    }

    @Test
    public void productShareLoggedOutAsksToLogInFirst() {
        FLProductDetailsActivity detail = detail();
        detail.findViewById(com.quarinex.freshlegend.product.R.id.share1).performClick();
        assertTrue(driver.until(() -> driver.current instanceof FLLoginActivity));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("tag_fragment_share"));
    }

    @Test
    public void miniProgramScanWithoutWeChatSaysSo() {
        Router.getInstance().openUri(driver.app, "sxminiscancode");
        assertTrue(driver.until(() -> driver.current instanceof MiniScanActivity));
        ((MiniScanActivity) driver.current).onCodeInput("6900000001001");
        assertTrue(driver.until(() -> ShadowToast.showedToast("抱歉，您还未安装微信")));
    }

    @Test
    public void miniProgramScanOfACodeThatIsNoLinkSaysItCannotBeRead() {
        Router.getInstance().openUri(driver.app, "sxminiscancode");
        assertTrue(driver.until(() -> driver.current instanceof MiniScanActivity));
        ((MiniScanActivity) driver.current).onCodeInput("WIFI:S:store;T:WPA;P:12345678;;");
        assertTrue(driver.until(() -> ShadowToast.getLatestToast() != null
                && AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("无法识别此二维码")));
    }

    @Test
    public void linkedMeLinkIsHandedToTheRouter() {
        LinkProperties link = new LinkProperties();
        // view_url carries a web link whose query holds the router command and its skuid and
        // entityid. The middle screen should pass it on and finish at once.
        link.getControlParams().put("view_url", "https://m.shop.example/p?cmd=kwproduct&skuid=1002&entityid=8001");
        LinkedMeMiddleActivity middle = (LinkedMeMiddleActivity) driver.start(new Intent(driver.app, LinkedMeMiddleActivity.class)
                .putExtra("lmLinkProperties", link));
        assertTrue(middle.isFinishing());
        assertTrue(driver.until(() -> driver.current instanceof FLProductDetailsActivity
                && AppDriver.texts(driver.current.getWindow().getDecorView()).contains("红富士苹果")));
    }

    @Test
    public void linkedMeLinkWithAPercentSignInItsTrackerInfoStillOpens() {
        LinkProperties link = new LinkProperties();
        link.getControlParams().put("view_url", "https://m.shop.example/p?cmd=kwproduct&skuid=1002&entityid=8001");
        // A trailing % is not a valid percent-escape. The link must open even so.
        link.getControlParams().put("tracker_info", "eventId=share&parameter=100%");
        LinkedMeMiddleActivity middle = (LinkedMeMiddleActivity) driver.start(new Intent(driver.app, LinkedMeMiddleActivity.class)
                .putExtra("lmLinkProperties", link));
        assertTrue(middle.isFinishing());
        assertTrue(driver.until(() -> driver.current instanceof FLProductDetailsActivity));
    }

    @Test
    public void tabWithAWebLinkShowsItsPageInTheH5Tab() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        // The served tab config puts a web URL as the link of the second of four tabs.
        BackendServer.get().setFile("/cms/publish/998/tab2019.json", "{\"siteId\":998,\"pageId\":2019,\"data\":{\"tab_config\":{\"type\":\"0\"},"
                + "\"tab_set\":[{\"title\":\"首页\",\"link\":\"cmd=sxstore\"},{\"title\":\"活动\",\"link\":\"" + url + "\"},"
                + "{\"title\":\"购物车\",\"link\":\"cmd=sxcart\"},{\"title\":\"我的\",\"link\":\"cmd=mine\"}]},\"code\":0,\"message\":\"成功\"}");
        driver.launch(null);
        assertTrue(driver.until(() -> driver.current instanceof MainActivity));
        MainActivity main = (MainActivity) driver.current;
        LinearLayout tabs = main.findViewById(com.quarinex.freshlegend.main.R.id.tab);
        // Waiting for the URL in the stored home_tab, as well as for four tabs, makes sure the
        // tabs come from the served config and not from an earlier one.
        assertTrue(driver.until(() -> SpUtil.getString("home_tab").contains(url) && tabs.getChildCount() == 4));
        tabs.getChildAt(1).performClick();
        FLH5Fragment[] page = new FLH5Fragment[1];
        // The web page lives in a child fragment of the visible titled H5 fragment. The test polls
        // until that child has a view and its WebView last loaded the tab's URL.
        assertTrue(driver.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FLH5FragmentWithTitle && f.isVisible()) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        page[0] = c instanceof FLH5Fragment && c.getView() != null ? (FLH5Fragment) c : null;
                    }
                }
            }
            return page[0] != null && url.equals(shadowOf(page[0].getWebview()).getLastLoadedUrl());
        }));
    }

    @Test
    public void shakingOnAnH5PageOpensTheMemberCard() {
        String uid = UserJobsTest.login(driver, "13800138011");
        // An opened wallet with scan pay turned on is set up for the logged-in user before the
        // shake.
        WalletApi.openWallet(uid, "123456");
        WalletApi.setScanPay(uid, true);
        SensorManager sensors = (SensorManager) driver.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adding an accelerometer to the shadow SensorManager gives the H5 page's shake detector a
        // sensor to register with.
        shadowOf(sensors).addSensor(accelerometer);
        driver.start(new Intent(driver.app, FLH5Activity.class)
                .putExtra("key_web_url", "https://api.shop.example/cms/publish/998/activity/saomagou.html"));
        driver.run(1500); // the app clock runs past the detector's one-shake-a-second window
        // Strong x and y values, with z near gravity, are sent as a single jolt to the registered
        // listeners.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{30f, 20f, 9.8f}).setTimestamp(1L).build());
        assertTrue(driver.until(() -> driver.current instanceof FLMyCardActivity));
    }
}
