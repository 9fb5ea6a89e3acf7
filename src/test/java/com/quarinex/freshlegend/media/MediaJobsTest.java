/*
 * Robolectric tests cover the version check and update download, the share panel's copy-link and
 * poster buttons, scan-to-buy and the waybill scanner fed with synthetic camera frames, and links
 * that enter through the router landing screen or the scheme trampoline. Update tests serve a
 * version config with a higher version code and a chosen minimum, then pick the DownloadService
 * start out of the services the app asked for, and run that service by hand with Robolectric. Scan
 * tests grant the camera, bring up the preview surface themselves, and build NV21 frames that hold
 * a ZXing CODE-128 bar code, feeding them to the shadow camera until the screen reacts. setUp
 * resets the backend and stores a store model, so Main opens without store choice.
 */
package com.quarinex.freshlegend.media;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.zxing.Result;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import com.quarinex.freshlegend.update.DownloadService;
import org.robolectric.Robolectric;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.app.Activity;
import android.widget.EditText;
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
import com.microquation.linkedme.android.util.LinkProperties;
import com.quarinex.freshlegend.main.ui.MainActivity;
import com.quarinex.freshlegend.main.ui.guide.GuideActivity;
import com.quarinex.freshlegend.main.ui.splash.SplashActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.update.UpdateChecker;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.order.refund.actiivty.ASExpressActivity;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.zxing.activity.ASScanActivity;
import com.quarinex.freshlegend.zxing.activity.NoResultActivity;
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
    /**
     * Rebuilt in each setUp. It gives the app context, the current and shown activities, and the
     * polling helpers.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        BackendServer.get().reset();
        driver = new AppDriver();
        SpUtil.putString("fl_store_model", "{\"storeCode\":\"8001\"}");
    }

    /**
     * Serves version 999 with vcforce as the minimum, then opens Main and returns its update
     * dialog. The tests pass 0 for an optional update, where cancel is visible, and 999 for a
     * forced one, where cancel is gone.
     */
    private DialogFragment updateDialogOnMain(int vcforce) {
        BackendServer.get().setFile("/cms/publish/998/version2017.json", "{\"siteId\":998,\"pageId\":2017,\"data\":"
                + "{\"androidupdateinfo\":{\"versioncode\":999,\"versionname\":\"9.9.9\",\"vcforce\":" + vcforce
                + ",\"forceupdate\":0,\"desc\":\"新版本来了\",\"downlink\":\"https://img.shop.example/sx/apk/freshlegend.apk\"}},"
                + "\"code\":0,\"message\":\"成功\"}");
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app, MainActivity.class));
        // The dialog fragment is found first and its Dialog is created later, so the wait needs
        // both before the text check.
        assertTrue(driver.until(() -> UpdateChecker.findUpdateDialog(main) != null
                && UpdateChecker.findUpdateDialog(main).getDialog() != null));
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
        // key_version_info being stored shows that the check has finished. The 300 ms run then
        // gives any dialog time to appear before the null check.
        assertTrue(driver.until(() -> SpUtil.getString("key_version_info") != null));
        driver.run(300);
        assertNull(UpdateChecker.findUpdateDialog(main));
    }

    /** Taps the dialog's update button; returns the download service start it asked for. */
    private Intent acceptedDownload(DialogFragment dialog) {
        dialog.getDialog().findViewById(com.quarinex.freshlegend.R.id.ok_btn).performClick();
        Intent start;
        // getNextStartedService takes each recorded start off the queue in order, so services
        // started at launch are skipped until the DownloadService start is reached.
        do { // the service the dialog asked for (other parts start theirs at launch)
            start = shadowOf(driver.app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        return start;
    }

    /** Accepts the offered update and lets the system run the download service it starts; returns the apk's path. */
    private File acceptUpdate(boolean signedLikeTheApp) {
        DialogFragment dialog = updateDialogOnMain(0);
        View progress = dialog.getDialog().findViewById(com.quarinex.freshlegend.R.id.progress_bar);
        Intent start = acceptedDownload(dialog);
        // The service is only created here. Its start is delivered later with onStartCommand, so
        // the signatures can be set up first.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        File apk = new File(service.getDiskCacheDir(), "freshlegend_9.9.9.apk");
        if (signedLikeTheApp) {
            // what the platform reads from a file signed with the app's key
            Signature[] key = {new Signature("cafe0001")};
            // The installed app's package and the downloaded file's archive info get the same
            // signature. The comparison after the download then matches, and the file is kept.
            shadowOf(driver.app.getPackageManager()).getInternalMutablePackageInfo(driver.app.getPackageName()).signatures = key;
            PackageInfo archive = new PackageInfo();
            archive.packageName = driver.app.getPackageName();
            archive.signatures = key;
            shadowOf(driver.app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        }
        service.onStartCommand(start, 0, 1);
        // The progress bar leaving view marks the end of the download.
        assertTrue(driver.until(() -> progress.getVisibility() != View.VISIBLE));
        return apk;
    }

    @Test
    public void acceptedUpdateIsDownloadedFromTheServerAndKeptWhenSignedLikeTheApp() {
        assertTrue(acceptUpdate(true).isFile());
    }

    @Test
    public void updateDownloadStoppedByTheSystemDoesNotCrashTheApp() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The download runs on its own thread, so an uncaught error there would reach the default
        // handler, and these are collected instead. The finally block restores the previous
        // handler for other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Intent start = acceptedDownload(updateDialogOnMain(0));
            DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
            service.onStartCommand(start, 0, 1);
            // onDestroy arrives mid-download. The wait ends when no thread's stack mentions
            // DownloadService any more, meaning the worker has ended.
            service.onDestroy(); // the system stops the service of an app left in the background
            assertTrue(driver.until(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains(DownloadService.class.getName()))));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void updateAcceptedAfterTheSettingsScreenTurnedStartsTheDownload() {
        BackendServer.get().setFile("/cms/publish/998/version2017.json", "{\"siteId\":998,\"pageId\":2017,\"data\":"
                + "{\"androidupdateinfo\":{\"versioncode\":999,\"versionname\":\"9.9.9\",\"vcforce\":0"
                + ",\"forceupdate\":0,\"desc\":\"新版本来了\",\"downlink\":\"https://img.shop.example/sx/apk/freshlegend.apk\"}},"
                + "\"code\":0,\"message\":\"成功\"}");
        org.robolectric.android.controller.ActivityController<com.quarinex.freshlegend.ui.setting.FLSettingActivity> settings =
                Robolectric.buildActivity(com.quarinex.freshlegend.ui.setting.FLSettingActivity.class).setup();
        settings.get().findViewById(com.quarinex.freshlegend.R.id.rl_update).performClick();
        assertTrue(driver.until(() -> UpdateChecker.findUpdateDialog(settings.get()) != null
                && UpdateChecker.findUpdateDialog(settings.get()).getDialog() != null));
        // After recreate, settings.get() is the new instance, so the dialog is looked up on it
        // again before it is accepted.
        settings.recreate(); // the phone turned while the update was offered
        assertTrue(driver.until(() -> UpdateChecker.findUpdateDialog(settings.get()) != null
                && UpdateChecker.findUpdateDialog(settings.get()).getDialog() != null));
        Intent start = acceptedDownload(UpdateChecker.findUpdateDialog(settings.get()));
        assertEquals(DownloadService.ACTION_START, start.getAction());
    }

    @Test
    public void downloadedUpdateNotSignedLikeTheAppIsDropped() {
        File apk = acceptUpdate(false);
        // No signatures are set here, so the check fails. Neither the apk nor any .apk or .tmp
        // file may remain in the cache folder.
        assertTrue(!apk.exists() && apk.getParentFile().list((d, n) -> n.endsWith(".apk") || n.endsWith(".tmp")).length == 0);
    }

    /** Opens the share panel of a product link over a screen and returns the panel's button id. */
    private View sharePanelButton(GuideActivity host, String link, int id) {
        // GuideActivity is only a host screen for the share builder's panel. The panel is looked
        // up by tag, and the wanted view is found by its id in the dialog's decor view.
        Internal.getInstance().getShare().setTitle("鲜橙").setContent("好吃").setLink(link)
                .setDefaultChannels().show(host.getSupportFragmentManager());
        View[] button = new View[1];
        assertTrue(driver.until(() -> {
            Fragment panel = host.getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
            View root = panel instanceof DialogFragment && ((DialogFragment) panel).getDialog() != null
                    ? ((DialogFragment) panel).getDialog().getWindow().getDecorView() : null;
            button[0] = root == null ? null : root.findViewById(id);
            return button[0] != null;
        }));
        return button[0];
    }

    @Test
    public void sharePanelCopyLinkPutsTheLinkOnTheClipboard() {
        GuideActivity host = (GuideActivity) driver.start(new Intent(driver.app, GuideActivity.class));
        String link = "https://w.shop.example/product?skuid=1001";
        sharePanelButton(host, link, com.quarinex.freshlegend.R.id.share_tv_copyurl).performClick();
        driver.run(300);
        ClipboardManager clipboard = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link already has a query, so the added tracking parameters follow it after "&". One
        // of them starts with chansource=fx_.
        assertTrue(copied, copied.startsWith(link + "&"));
        assertTrue(copied, copied.contains("chansource=fx_"));
    }

    @Test
    public void sharePanelPosterShowsTheTitleAndAQrCodeOfTheLink() {
        GuideActivity host = (GuideActivity) driver.start(new Intent(driver.app, GuideActivity.class));
        sharePanelButton(host, "https://w.shop.example/product?skuid=1001", com.quarinex.freshlegend.R.id.share_tv_share_three).performClick();
        ImageView[] qr = new ImageView[1];
        assertTrue(driver.until(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // The poster is ready when its QR image is a BitmapDrawable and the title text
                // shows. The bitmap is then decoded back with the app's scan code to prove it
                // holds the link.
                if (f instanceof KwShareLongBitmapFragment && ((DialogFragment) f).getDialog() != null) {
                    View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                    qr[0] = root.findViewById(com.quarinex.kwmoduleshare.R.id.share_iv_qr_code);
                    return qr[0] != null && qr[0].getDrawable() instanceof BitmapDrawable
                            && AppDriver.texts(root).contains("鲜橙");
                }
            }
            return false;
        }));
        Result code = com.quarinex.scan.zxing.activity.CaptureActivity.decodeBitmap(((BitmapDrawable) qr[0].getDrawable()).getBitmap());
        assertTrue(code.getText(), code.getText().startsWith("https://w.shop.example/product?skuid=1001"));
    }

    @Test
    public void scanToBuyDecodesABarcodeFrameAndOffersTheProduct() {
        // The camera permission is granted before the screen starts, so the scanner opens the
        // camera without prompting.
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        Router.getInstance().openUri(driver.app, "sxscancode");
        assertTrue(driver.until(() -> driver.current instanceof QrAndBarcodeActivity));
        QrAndBarcodeActivity scan = (QrAndBarcodeActivity) driver.current;
        Camera camera = openCamera(scan);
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
        }));
    }

    /** The camera of a scan screen that is up: the preview surface comes up, the camera opens and asks for a frame. */
    private Camera openCamera(QrAndBarcodeActivity scan) {
        // Robolectric has no real surface, so surfaceCreated is called by hand. This opens the
        // camera, which is then read from the camera manager's private camera field.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(com.quarinex.freshlegend.R.id.capture_preview)).getHolder());
        return ReflectionHelpers.getField(scan.getCameraManager(), "camera");
    }

    @Test
    public void scannedCodeWithoutAProductOpensTheNoResultPage() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        Router.getInstance().openUri(driver.app, "sxscancode");
        assertTrue(driver.until(() -> driver.current instanceof QrAndBarcodeActivity));
        QrAndBarcodeActivity scan = (QrAndBarcodeActivity) driver.current;
        Camera camera = openCamera(scan);
        scan.findViewById(com.quarinex.freshlegend.R.id.tv_scan).performClick(); // 扫一扫
        // This code has no product, so frames are fed until the no-result page comes up.
        byte[] frame = barcodeFrame("6900000009999", scan.getCameraManager().getPreviewSize());
        assertTrue(driver.until(() -> {
            if (!(driver.current instanceof NoResultActivity)) {
                shadowOf(camera).invokePreviewCallback(frame);
                return false;
            }
            return true;
        }));
        assertTrue(AppDriver.texts(driver.current.getWindow().getDecorView()).contains("扫码购"));
    }

    @Test
    public void waybillScannerReturnsTheScannedCodeToTheReturnForm() {
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        // The return form expects a list of items in its data extra, here a single item with trade
        // id 1, along with the refund id and amount.
        ItemListBean item = new ItemListBean();
        item.setTradeId(1);
        Activity form = driver.start(new Intent(driver.app, ASExpressActivity.class).putExtra("brefundId", 7L)
                .putExtra("money", 990L).putExtra("data", new java.util.ArrayList<>(java.util.Collections.singletonList(item))));
        form.findViewById(com.quarinex.freshlegend.order.R.id.iv_wl_scan).performClick();
        assertTrue(driver.until(() -> driver.current instanceof ASScanActivity));
        ASScanActivity scan = (ASScanActivity) driver.current;
        scan.surfaceCreated(((SurfaceView) scan.findViewById(com.quarinex.scan.R.id.capture_preview)).getHolder());
        // The waybill scanner keeps its own camera in a private field and uses the preview size
        // that camera reports, with upright frames.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        byte[] frame = uprightBarcodeFrame("SF1234567890", camera.getParameters().getPreviewSize());
        assertTrue(driver.until(() -> {
            if (!scan.isFinishing()) {
                shadowOf(camera).invokePreviewCallback(frame);
            }
            return scan.isFinishing();
        }));
        // the system hands the scanner's result back to the form that asked for it
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Robolectric does not route results back by itself. The form's recorded request is paired
        // with the scanner's result code and intent and delivered to the form.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("SF1234567890", ((EditText) form.findViewById(com.quarinex.freshlegend.order.R.id.et_express_code)).getText().toString());
    }

    /** An NV21 frame holding a CODE-128 bar code as the camera sees it, its bars across the frame's width. */
    private static byte[] uprightBarcodeFrame(String code, Camera.Size size) {
        // The encoder with width and height 0 returns the smallest matrix, one pixel per module,
        // and each module is drawn 2 pixels wide. For example, a 640-pixel-wide preview and a
        // 200-module code give left = (640 - 400) / 2 = 120.
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 0, 0);
        int scale = 2, left = (size.width - m.getWidth() * scale) / 2;
        // NV21 holds a width-by-height luma plane followed by half as many bytes of chroma. Only
        // the luma is drawn; the chroma stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int x = 0; x < size.width; x++) {
            int c = x - left;
            // Columns left of the code or past its end are white. Every row gets the same column
            // pattern, so the bars run down the full height.
            boolean black = c >= 0 && c / scale < m.getWidth() && m.get(c / scale, 0);
            for (int y = 0; y < size.height; y++) {
                frame[y * size.width + x] = black ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    /** An NV21 preview frame (its Y plane) holding a CODE-128 bar code, upright after the screen's 90° turn. */
    private static byte[] barcodeFrame(String code, Camera.Size size) {
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 0, 0);
        // The bars must read across the width of the image shown after the 90° turn, which is the
        // frame's height, so w is size.height.
        int scale = 2, w = size.height, left = (w - m.getWidth() * scale) / 2;
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // The code runs along the rows in reverse. With a height of 480 and a 150-module code
            // (300 pixels), left = 90: row 389 gives c = 0, the first module, and row 90 gives c =
            // 299, the last. Rows outside that range give a white margin.
            int c = size.height - 1 - y - left;
            boolean black = c >= 0 && c / scale < m.getWidth() && m.get(c / scale, 0);
            // Each row is filled with a single shade, so the bars lie across the frame's width.
            java.util.Arrays.fill(frame, y * size.width, (y + 1) * size.width, black ? 0 : (byte) 0xFF);
        }
        return frame;
    }

    @Test
    public void appLinkFromOutsideOpensItsScreenOverMain() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        // The page URL is encoded with Uri.encode, so its own colon, slashes and query survive
        // inside the key_web_url parameter.
        String link = "appsxcq://router?cmd=kwh5&key_web_url=" + Uri.encode(url);
        // The landing activity is named by its class name string because its class is not imported
        // here.
        driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(driver.app, "com.quarinex.freshlegend.app.AppRouterCenterActivity"));
        // the landing starts Main below the link's screen (the driver brings both up)
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof MainActivity)
                && driver.shown.stream().anyMatch(a -> a instanceof FLH5Activity)));
        // The H5 screen's WebView must have loaded exactly the URL decoded from the link.
        FLH5Activity h5 = (FLH5Activity) driver.shown.stream().filter(a -> a instanceof FLH5Activity).findFirst().get();
        assertEquals(url, shadowOf(h5.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void linkedMeLinkWithAPercentSignInItsTrackerInfoOpensItsScreen() {
        String url = "https://api.shop.example/cms/publish/998/activity/saomagou.html";
        LinkProperties link = new LinkProperties();
        link.getControlParams().put("view_url", "appsxcq://router?cmd=kwh5&key_web_url=" + Uri.encode(url));
        link.getControlParams().put("tracker_info", "eventId=share&parameter=100%");
        // The link comes only through the extra, with no data URI, and its view_url is an
        // app-scheme link whose tracker_info ends in a lone %.
        driver.start(new Intent().setClassName(driver.app, "com.quarinex.freshlegend.app.AppRouterCenterActivity")
                .putExtra("lmLinkProperties", link));
        assertTrue(driver.until(() -> driver.shown.stream().anyMatch(a -> a instanceof FLH5Activity)));
    }

    @Test
    public void schemeTrampolineBringsTheAppUpAndCloses() {
        // The trampoline receives a scheme link that only names the app. It should bring up the
        // splash and then finish itself.
        android.app.Activity trampoline = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("appsxcq://open"))
                .setClassName(driver.app, "com.quarinex.linkedme.UriSchemeProcessActivity"));
        assertTrue(driver.until(() -> driver.current instanceof SplashActivity));
        assertTrue(trampoline.isFinishing());
    }
}
