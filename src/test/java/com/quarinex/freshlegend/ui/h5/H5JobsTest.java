/*
 * Robolectric tests that open web links through the app's Router and check where they land. The
 * first test expects an https link to open FLH5Activity with its WebView on exactly that URL. The
 * helper pageOpensRoute opens a page the same way, fires the WebView client's page-started
 * callback for it by hand, and then calls the public openUrl method of the JavaScript object
 * registered under KidH5Fragment.JS_BRIDGE_NAME by reflection. The two bridge tests then compare a
 * page on w.mallsite.example, which must reach the settings screen, with a page on
 * w.other.example, which must stay on the H5 screen.
 */
package com.quarinex.freshlegend.ui.h5;

import android.webkit.WebView;

import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.freshlegend.ui.setting.FLSettingActivity;
import com.quarinex.router.Router;

import java.lang.reflect.Method;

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
        // Clears server state left by an earlier test; it runs before the AppDriver is built, so
        // the new driver starts against an empty backend.
        BackendServer.get().reset();
        driver = new AppDriver();
    }

    @Test
    public void httpsLinkOpensTheH5ScreenOnThatPage() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        // The link goes to the router as a raw URI, not a route key; the test only passes if the
        // router hands https links to the H5 screen.
        Router.getInstance().openUri(driver.app, url);
        assertTrue(driver.until(() -> driver.current instanceof FLH5Activity));
        WebView web = ((FLH5Activity) driver.current).getWebview();
        // Compares the exact string, so any change the screen makes to the URL before loading it,
        // such as an added query, fails the test.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The page at url is up in the H5 screen and calls window.kwapp.openUrl(route) as its script would. */
    private void pageOpensRoute(String url, String route) throws Exception {
        Router.getInstance().openUri(driver.app, url);
        assertTrue(driver.until(() -> driver.current instanceof FLH5Activity));
        WebView web = ((FLH5Activity) driver.current).getWebview();
        // Reports url to the WebView client as the page that has started, so the client's per-page
        // handling has run for this url before the bridge call below.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // Null here means the screen registered nothing under the bridge name, and getClass() on
        // the next line then throws NullPointerException.
        Object bridge = shadowOf(web).getJavascriptInterface(KidH5Fragment.JS_BRIDGE_NAME);
        Method openUrl = bridge.getClass().getMethod("openUrl", String.class);
        // getMethod finds only public methods, but the bridge class itself may not be public;
        // setAccessible lets invoke go through in that case.
        openUrl.setAccessible(true);
        openUrl.invoke(bridge, route);
    }

    @Test
    public void trustedPageOpensAnAppScreenThroughTheBridge() throws Exception {
        pageOpensRoute("https://w.mallsite.example/activity/member.html", "setting");
        assertTrue(driver.until(() -> driver.current instanceof FLSettingActivity));
    }

    @Test
    public void pageOfAnotherDomainGetsNothingFromTheBridge() throws Exception {
        pageOpensRoute("https://w.other.example/activity/member.html", "setting");
        // Gives any route a page on another domain might start 500 ms to act, so the check below
        // does not pass just because nothing has happened yet.
        driver.run(500);
        assertTrue(driver.current instanceof FLH5Activity);
    }
}
