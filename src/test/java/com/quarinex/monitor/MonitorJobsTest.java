package com.quarinex.monitor;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.kidim.util.ImPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import account.AccountManager;
import app.core.Internal;
import backend.BackendServer;
import backend.ChatApi;
import backend.MonitorApi;
import backend.UserApi;
import harness.AppDriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Monitoring: page events of the woven hooks reach the tracking collector; the remote (CCS) config is fetched; IM connection errors are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        MonitorApi.clear();
        driver = new AppDriver();
    }

    @Test
    public void openingAPageRecordsItsEventAndUploadsItToTheCollector() {
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        LinearLayout tabs = main.findViewById(R.id.tab);
        assertTrue(driver.until(() -> tabs.getChildCount() == 4, 10000));
        tabs.getChildAt(3).performClick(); // "我的": MineFragment reports page 50000
        driver.run(300);
        Internal.getInstance().getTrackClient().flush();
        assertTrue(driver.until(() -> {
            for (JSONObject r : MonitorApi.received(MonitorApi.NEWFLOW)) {
                if ("50000".equals(r.getString("pagelevelid")) && "10000".equals(r.getString("logtype"))
                        && "10001".equals(r.getString("viewid")) && "001".equals(r.getString("biztype"))) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    @Test
    public void remoteConfigIsFetchedAndStored() {
        BackendServer.get().setFile("/cms/publish/998/sxccsconfig.json", "{\"siteId\":998,\"pageId\":11605,\"data\":"
                + "{\"monitor\":{\"valid\":\"1\",\"android_valid\":\"1\",\"blackDomain\":[\"black.test.example\"]},\"AB\":[]}}");
        Internal.getInstance().getCcsManager().refresh();
        assertTrue(driver.until(() -> String.valueOf(fh.LastLoginPhoneStore.load(driver.app)).contains("black.test.example"), 10000));
    }

    @Test
    public void lostImConnectionIsUploadedToTheMonitor() throws Exception {
        ChatApi.reset();
        String uid = UserApi.addUser("1390000" + (int) (1000 + Math.random() * 8999), "secret1");
        BackendServer.get().login(uid, "sk" + uid);
        AccountManager.getInstance().loginFromJson(1, "{\"uid\":\"" + uid + "\",\"skey\":\"sk" + uid + "\"}");
        // the IM config the app downloaded before asks for every connection error to be sent at once
        JSONObject config = JSON.parseObject(new java.util.Scanner(driver.app.getAssets().open("kwimconfig"), "UTF-8").useDelimiter("\\A").next());
        config.getJSONObject("data").getJSONObject("imMonitorConifg").put("mintime", 0);
        File file = new File(driver.app.getFilesDir(), "kwim/kwimconfig");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.toJSONString().getBytes("UTF-8"));
        ImPrefs.setUpdateConfigUrl(driver.app, "https://" + ChatApi.HOST + "/config/kwimconfig.json");
        // a new process: no IM config read yet, no errors counted in memory
        app.config3.ConfigManager.getInstance().refresh();
        ReflectionHelpers.setStaticField(monitor.upload.MonitorReporter.class, "cache", null);
        KWAppIMService.start(driver.app);
        Intent next;
        while ((next = shadowOf(driver.app).getNextStartedService()) != null) {
            if (KWAppIMService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(KWAppIMService.class, next).create().startCommand(0, 1);
            }
        }
        assertTrue(driver.until(() -> ChatApi.socket().isOnline(uid), 15000));
        ChatApi.socket().drop(uid); // the network drops the connection
        assertTrue(driver.until(() -> MonitorApi.received(MonitorApi.IM).stream()
                .anyMatch(r -> r.getString("msg").startsWith("channel inactive") && r.getIntValue("total") >= 1), 15000));
    }
}
