/*
 * Drives the app under Robolectric against BackendServer to check its monitoring. Tapping the
 * fourth main tab and flushing the track client uploads a page event to the NEWFLOW collector. The
 * remote config is fetched and stored, and a built-in one replaces it when the answer cannot be
 * read. Its AB rule rewrites a url only for a signed-in user and keeps the source's query. A
 * dropped IM socket is reported to the IM collector. A cart answer whose errno is outside the
 * configured good codes reaches APPTRACE. A new screenshot row in the media store makes an H5 page
 * show its share and feedback views.
 */
package com.quarinex.monitor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.usercenter.UserJobsTest;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.kidim.util.ImPrefs;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.core.Internal;
import app.util.ScreenshotDetector;
import backend.BackendServer;
import backend.ChatApi;
import backend.MonitorApi;
import backend.UserApi;
import cart.api.CartUrls;
import harness.AppDriver;
import okhttp3.Request;
import okhttp3.Response;
import usermanager.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Monitoring: page events of the woven hooks reach the tracking collector; the remote (CCS) config is fetched and its A/B entries switch urls for the signed-in user; IM connection errors are uploaded; answers the monitor config marks as errors reach the trace collector; a screenshot shows the share/feedback hint. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        // Clears the server's state and the monitor's received records, so each test's assertions
        // see only the traffic that test caused.
        BackendServer.get().reset();
        MonitorApi.clear();
        driver = new AppDriver();
        // one detector per process: drop the one an earlier test's Application made
        ReflectionHelpers.setStaticField(ScreenshotDetector.class, "instance", null);
    }

    @Test
    public void openingAPageRecordsItsEventAndUploadsItToTheCollector() {
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.tab);
        // The tabs appear after the activity is set up, so the test waits until all four are there
        // before tapping index 3.
        assertTrue(driver.until(() -> tabs.getChildCount() == 4));
        tabs.getChildAt(3).performClick(); // "我的": MineFragment reports page 50000
        driver.run(300);
        // Flush pushes the recorded events out at once; the wait then scans the NEWFLOW records
        // for one whose page level, log type, view id and biz type all match.
        Internal.getInstance().getTrackClient().flush();
        assertTrue(driver.until(() -> {
            for (JSONObject r : MonitorApi.received(MonitorApi.NEWFLOW)) {
                if ("50000".equals(r.getString("pagelevelid")) && "10000".equals(r.getString("logtype"))
                        && "10001".equals(r.getString("viewid")) && "001".equals(r.getString("biztype"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void remoteConfigIsFetchedAndStored() {
        // The served config has a monitor section with a black domain and an empty AB list;
        // finding that domain in the stored text proves the download was parsed and saved.
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "{\"siteId\":998,\"pageId\":11605,\"data\":"
                + "{\"monitor\":{\"valid\":\"1\",\"android_valid\":\"1\",\"blackDomain\":[\"black.test.example\"]},\"AB\":[]}}");
        Internal.getInstance().getCcsManager().refresh();
        // String.valueOf turns a not-yet-saved null into the text null, so contains returns false
        // and the wait goes on instead of throwing.
        assertTrue(driver.until(() -> String.valueOf(fh.LastLoginPhoneStore.load(driver.app)).contains("black.test.example")));
    }

    @Test
    public void aConfigThatCannotBeReadIsReplacedByTheBuiltInOne() {
        // A valid config is stored first, so the later check can tell that the unreadable answer
        // replaced it, rather than that nothing was ever stored.
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "{\"siteId\":998,\"pageId\":11605,\"data\":"
                + "{\"monitor\":{\"valid\":\"1\",\"android_valid\":\"1\",\"blackDomain\":[\"black.test.example\"]},\"AB\":[]}}");
        Internal.getInstance().getCcsManager().refresh();
        assertTrue(driver.until(() -> String.valueOf(fh.LastLoginPhoneStore.load(driver.app)).contains("black.test.example")));
        // the server answers with an error page: the built-in config takes the stored one's place
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "<html><body>502 Bad Gateway</body></html>");
        Internal.getInstance().getCcsManager().refresh();
        // Passes once the served domain is gone and the stored text contains msgbox, which the
        // test expects from the built-in config.
        assertTrue(driver.until(() -> {
            String stored = String.valueOf(fh.LastLoginPhoneStore.load(driver.app));
            return !stored.contains("black.test.example") && stored.contains("msgbox");
        }));
    }

    @Test
    public void aSignedInUserInsideAnAbRuleGetsItsUrlAndALoggedOutUserTheSource() {
        serveAnAbRuleForEverySignedInUser();
        UserJobsTest.login(driver, "13800138040");
        Internal.getInstance().getCcsManager().refresh();
        // getValue maps a url through the AB entries: for the signed-in user it returns the
        // desUrl. After logout it returns its input unchanged with no refresh in between, so the
        // user is checked on each call.
        assertTrue(driver.until(() -> "https://api.shop.example/ab/new.html".equals(Internal.getInstance().getCcsManager().getValue("cmd=abold"))));
        UserManager.getInstance().logout();
        assertEquals("cmd=abold", Internal.getInstance().getCcsManager().getValue("cmd=abold"));
    }

    @Test
    public void anAbUrlKeepsTheSourcesParametersWithTheirValues() {
        serveAnAbRuleForEverySignedInUser();
        UserJobsTest.login(driver, "13800138041");
        Internal.getInstance().getCcsManager().refresh();
        // The title holds an encoded ampersand, so splitting the query on raw separators would cut
        // it; parsing the rewritten url must give back the same decoded title.
        String source = "https://w.shop.example/?cmd=abold&title=" + Uri.encode("水果&蔬菜");
        // The source is a full url carrying cmd=abold in its query, not the bare sourceUrl, yet
        // the result still starts with the desUrl.
        assertTrue(driver.until(() -> Internal.getInstance().getCcsManager().getValue(source).startsWith("https://api.shop.example/ab/new.html")));
        assertEquals("水果&蔬菜", Uri.parse(Internal.getInstance().getCcsManager().getValue(source)).getQueryParameter("title"));
    }

    /** One router experiment (cmd=abold to the new page) for every uid whose last digit is below 10, i.e. every signed-in user. */
    private static void serveAnAbRuleForEverySignedInUser() {
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "{\"data\":{\"monitor\":{\"android_valid\":\"1\"},\"AB\":[{\"valid\":1,"
                + "\"os\":1,\"appversion\":\"0,\",\"funtype\":1,\"rule\":{\"special\":{\"percent\":10}},"
                + "\"param\":{\"sourceUrl\":\"cmd=abold\",\"desUrl\":\"https://api.shop.example/ab/new.html\"}}]}}");
    }

    @Test
    public void lostImConnectionIsUploadedToTheMonitor() throws Exception {
        ChatApi.reset();
        // A random phone number gives each run its own user; the same uid and skey are then signed
        // in on the server and in AccountManager.
        String uid = UserApi.addUser("1390000" + (int) (1000 + Math.random() * 8999), "secret1");
        BackendServer.get().login(uid, "sk" + uid);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"sk" + uid + "\"}");
        // the IM config the app downloaded before asks for every connection error to be sent at once
        JSONObject config = JSON.parseObject(new java.util.Scanner(driver.app.getAssets().open("kwimconfig"), "UTF-8").useDelimiter("\\A").next());
        config.getJSONObject("data").getJSONObject("imMonitorConifg").put("mintime", 0);
        // The edited config is written to kwim/kwimconfig under the files dir, in place of a
        // downloaded one, and the update url points at the chat host's config path.
        File file = new File(driver.app.getFilesDir(), "kwim/kwimconfig");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.toJSONString().getBytes("UTF-8"));
        ImPrefs.setUpdateConfigUrl(driver.app, "https://" + ChatApi.HOST + "/config/kwimconfig.json");
        // a new process: no IM config read yet, no errors counted in memory
        app.config3.ConfigManager.getInstance().refresh();
        ReflectionHelpers.setStaticField(monitor.upload.MonitorReporter.class, "cache", null);
        // start only queues the service intent, and Robolectric does not run services by itself;
        // the loop drains every queued intent, creating and starting only those for
        // KWAppIMService.
        KWAppIMService.start(driver.app);
        Intent next;
        while ((next = shadowOf(driver.app).getNextStartedService()) != null) {
            if (KWAppIMService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(KWAppIMService.class, next).create().startCommand(0, 1);
            }
        }
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid)));
        ChatApi.socket().drop(uid); // the network drops the connection
        // The IM collector must then get a record whose msg starts with channel inactive and whose
        // total is at least 1.
        assertTrue(driver.until(() -> MonitorApi.received(MonitorApi.IM).stream()
                .anyMatch(r -> r.getString("msg").startsWith("channel inactive") && r.getIntValue("total") >= 1)));
    }

    @Test
    public void answerTheMonitorConfigCountsAsAnErrorIsReportedToTheTraceCollector() throws Exception {
        // tracing on for Android, and for the cart module only errno 0 is a good answer
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "{\"data\":{\"monitor\":{\"android_valid\":\"1\","
                + "\"blackDomain\":[],\"domainConfig\":{\"cart\":{\"codekey\":\"errno\",\"codes\":[\"0\"]}}},\"AB\":[]}}");
        Internal.getInstance().getCcsManager().refresh();
        assertTrue(driver.until(() -> String.valueOf(fh.LastLoginPhoneStore.load(driver.app)).contains("android_valid")));
        // The wait confirms the new monitor config was stored; run(200) gives the main looper 200
        // ms more before the request.
        driver.run(200);
        // the mini cart without a login: the stand-in answers errno 1024
        try (Response r = NetClient.getOkHttpClient().newCall(new Request.Builder().url(CartUrls.showOmniMiniCartUrl).build()).execute()) {
            assertTrue(r.body().string().contains("1024"));
        }
        // The log type must be logicexception, and the url and info tie the trace record to this
        // cart call and its 1024 answer.
        assertTrue(driver.until(() -> MonitorApi.received(MonitorApi.APPTRACE).stream().anyMatch(t -> "logicexception".equals(t.getString("logtype"))
                && t.getString("url").endsWith("omnishow/ShowOmniMiniCart") && t.getString("info").contains("1024"))));
    }

    @Test
    public void screenshotOnAScreenShowsTheShareAndFeedbackHint() {
        // Registers MediaImages under the media store authority, so the insert below lands in it
        // and notifies observers of the images uri.
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY);
        Router.getInstance().openUri(driver.app, "cmd=kwh5&key_web_url=" + Uri.encode("https://api.shop.example/cms/publish/998/activity/saomagou.html"));
        assertTrue(driver.until(() -> driver.current instanceof FLH5Activity));
        FLH5Activity page = (FLH5Activity) driver.current;
        // No share view exists before the screenshot, so finding one afterwards shows the hint was
        // added in response to the new row.
        assertTrue(page.findViewById(com.quarinex.component.R.id.tv_share) == null);
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DATA, "/storage/emulated/0/Pictures/Screenshots/Screenshot_20261217.png");
        // DATE_ADDED is in seconds, as the media store column holds it, and is set to the current
        // time.
        shot.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        driver.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        assertTrue(driver.until(() -> page.findViewById(com.quarinex.component.R.id.tv_share) != null
                && page.findViewById(com.quarinex.component.R.id.tv_feedback).isShown()));
    }

    /** The system media store's images, as far as the detector reads them: newest first; an insert notifies observers. */
    public static class MediaImages extends ContentProvider {
        /**
         * Rows in insert order; query walks them backwards to give newest first.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection, args and order are ignored: every query gets both columns for all
         * rows, last inserted first.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = rows.size() - 1; i >= 0; i--) {
                cursor.addRow(rows.get(i));
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[]{values.getAsString(MediaStore.Images.Media.DATA), values.getAsLong(MediaStore.Images.Media.DATE_ADDED)});
            // Observers registered on the uri learn of the new row only through this call.
            getContext().getContentResolver().notifyChange(uri, null);
            // The id is the row count after the insert, so ids run 1, 2, 3 in insert order.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
