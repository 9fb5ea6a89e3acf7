package com.quarinex.monitor;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Internal;
import backend.BackendServer;
import backend.MonitorApi;
import harness.AppDriver;

import static org.junit.Assert.assertTrue;

/** Monitoring: page events of the woven hooks reach the tracking collector; the remote (CCS) config is fetched. */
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
}
