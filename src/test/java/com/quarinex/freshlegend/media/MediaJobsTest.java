package com.quarinex.freshlegend.media;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.main.ui.guide.GuideActivity;
import com.quarinex.freshlegend.main.ui.splash.SplashActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.update.UpdateChecker;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.zxing.activity.QrAndBarcodeActivity;
import com.quarinex.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import app.core.Internal;
import backend.BackendServer;
import harness.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check, share panel, scan-to-buy and deep links. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        driver = new AppDriver();
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
    }

    private DialogFragment updateDialogOnMain(int vcforce) {
        BackendServer.get().setFile("/cms/publish/998/version2017.json", "{\"siteId\":998,\"pageId\":2017,\"data\":"
                + "{\"androidupdateinfo\":{\"versioncode\":999,\"versionname\":\"9.9.9\",\"vcforce\":" + vcforce
                + ",\"forceupdate\":0,\"desc\":\"新版本来了\",\"downlink\":\"https://img.shop.example/sx/apk/freshlegend.apk\"}},"
                + "\"code\":0,\"message\":\"成功\"}");
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        assertTrue(driver.until(() -> UpdateChecker.findUpdateDialog(main) != null
                && UpdateChecker.findUpdateDialog(main).getDialog() != null, 10000));
        DialogFragment dialog = UpdateChecker.findUpdateDialog(main);
        assertTrue(AppDriver.texts(dialog.getDialog().getWindow().getDecorView()).contains("新版本来了"));
        return dialog;
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanBeDeclined() {
        View cancel = updateDialogOnMain(0).getDialog().findViewById(com.quarinex.freshlegend.R.id.cancel_btn);
        assertEquals(View.VISIBLE, cancel.getVisibility());
    }

    @Test
    public void versionBelowTheMinimumIsAForcedUpdate() {
        View cancel = updateDialogOnMain(999).getDialog().findViewById(com.quarinex.freshlegend.R.id.cancel_btn);
        assertEquals(View.GONE, cancel.getVisibility());
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        assertTrue(driver.until(() -> SpUtil.getString("key_version_info") != null, 10000));
        driver.run(300);
        assertNull(UpdateChecker.findUpdateDialog(main));
    }

    @Test
    public void sharePanelCopyLinkPutsTheLinkOnTheClipboard() {
        GuideActivity host = (GuideActivity) driver.start(new Intent(driver.app, GuideActivity.class));
        String link = "https://w.shop.example/product?skuid=1001";
        Internal.getInstance().getShare().setTitle("鲜橙").setContent("好吃").setLink(link)
                .setDefaultChannels().show(host.getSupportFragmentManager());
        View[] copy = new View[1];
        assertTrue(driver.until(() -> {
            Fragment panel = host.getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
            View root = panel instanceof DialogFragment && ((DialogFragment) panel).getDialog() != null
                    ? ((DialogFragment) panel).getDialog().getWindow().getDecorView() : null;
            copy[0] = root == null ? null : root.findViewById(com.quarinex.freshlegend.R.id.share_tv_copyurl);
            return copy[0] != null;
        }, 10000));
        copy[0].performClick();
        driver.run(300);
        ClipboardManager clipboard = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith(link + "&"));
        assertTrue(copied, copied.contains("chansource=fx_"));
    }

    @Test
    public void scanToBuyDecodesABarcodeFrameAndOffersTheProduct() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        Router.getInstance().openUri(driver.app, "sxscancode");
        assertTrue(driver.until(() -> driver.current instanceof QrAndBarcodeActivity, 10000));
        QrAndBarcodeActivity scan = (QrAndBarcodeActivity) driver.current;
        // the preview surface comes up: the camera opens and asks for a frame
        scan.surfaceCreated(((SurfaceView) scan.findViewById(com.quarinex.freshlegend.R.id.capture_preview)).getHolder());
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        byte[] frame = barcodeFrame("6900000001001", scan.getCameraManager().getPreviewSize());
        // the camera delivers frames until the product of the code on sale is offered
        assertTrue(driver.until(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    return AppDriver.texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).size() > 0;
                }
            }
            return false;
        }, 15000));
    }

    /** An NV21 preview frame (its Y plane) holding a CODE-128 bar code, upright after the screen's 90° turn. */
    private static byte[] barcodeFrame(String code, Camera.Size size) {
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 0, 0);
        int scale = 2, w = size.height, left = (w - m.getWidth() * scale) / 2;
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            int c = size.height - 1 - y - left;
            boolean black = c >= 0 && c / scale < m.getWidth() && m.get(c / scale, 0);
            java.util.Arrays.fill(frame, y * size.width, (y + 1) * size.width, black ? 0 : (byte) 0xFF);
        }
        return frame;
    }

    @Test
    public void appLinkFromOutsideOpensItsScreenOverMain() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        String link = "appsxcq://router?cmd=kwh5&key_web_url=" + Uri.encode(url);
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(driver.app, "com.quarinex.freshlegend.app.AppRouterCenterActivity"));
        // the landing starts Main below the link's screen (the driver brings both up)
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof MainActivity)
                && driver.shown.stream().anyMatch(a -> a instanceof FLH5Activity), 10000));
        FLH5Activity h5 = (FLH5Activity) driver.shown.stream().filter(a -> a instanceof FLH5Activity).findFirst().get();
        assertEquals(url, shadowOf(h5.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void schemeTrampolineBringsTheAppUpAndCloses() {
        android.app.Activity trampoline = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appsxcq://open"))
                .setClassName(driver.app, "com.quarinex.linkedme.UriSchemeProcessActivity"));
        assertTrue(driver.until(() -> driver.current instanceof SplashActivity, 5000));
        assertTrue(trampoline.isFinishing());
    }
}
