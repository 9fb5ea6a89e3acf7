package com.quarinex.freshlegend.ui.h5;

import android.webkit.WebView;

import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5: web links opened through the router land in the H5 screen. */
@RunWith(RobolectricTestRunner.class)
public class H5JobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        driver = new AppDriver();
    }

    @Test
    public void httpsLinkOpensTheH5ScreenOnThatPage() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        Router.getInstance().openUri(driver.app, url);
        assertTrue(driver.until(() -> driver.current instanceof FLH5Activity, 10000));
        WebView web = ((FLH5Activity) driver.current).getWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
