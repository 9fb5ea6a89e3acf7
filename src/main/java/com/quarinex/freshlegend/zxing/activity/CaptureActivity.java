/*
 * Runs the camera scan screen and turns each scanned or gallery-picked code into navigation.
 * onResume builds a fresh CameraManager and, depending on the cameraStarted and pendingSurface
 * flags, reopens the camera, replays a surface created while paused, or waits for surfaceCreated.
 * surfaceCreated checks the camera permission before openCamera builds the CaptureActivityHandler
 * and maps the crop view into camera pixels. handleResult posts alphanumeric codes as a
 * BarcodeScanEvent, opens http(s) links, or shows an error. onEventMainThread then looks the code
 * up through the ProductService loaded in onCreate.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.product.ProductService;
import com.quarinex.freshlegend.permission.PermissionUtil;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.BitmapUtils;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.FileUtils;
import com.quarinex.freshlegend.util.ImageUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.util.SdkVersionUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Pattern;

import camera.CameraManager;

import capture.BeepManager;
import capture.CaptureActivityHandler;
import capture.InactivityTimer;
import decoding.ImageDecoder;
import event.BarcodeScanEvent;
import routing.ProviderRouter;

/**
 * 二维码扫描类
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final int MODE_CAMERA = 1;

    /**
     * Request code checked in onActivityResult to recognise the image-picker result; results for
     * any other code are ignored there.
     */
    protected static final int REQUEST_PICK_IMAGE = 2456;

    private static final String TAG = CaptureActivity.class.getSimpleName();

    protected TitleBarLayout titleBar;

    private SurfaceView previewView = null;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private RelativeLayout cropView;
    private RelativeLayout container;

    private ImageView scanLine;
    /**
     * Scan window in camera-resolution pixels; it stays null until initCropRect runs after the
     * first successful openCamera, so getCropRect callers must allow for null.
     */
    private Rect cropRect = null;
    protected boolean created;

    /**
     * Set asynchronously by the ProviderRouter callback; while it is still null, onEventMainThread
     * drops scans without a lookup.
     */
    private ProductService productProvider;

    /**
     * Starts the screen with no extras, so isBarCodeSupported reads support_bar_code as false.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    /**
     * Main-thread handler the gallery-decode thread posts back through; onDestroy sets it to null
     * so a thread that finishes later posts nothing.
     */
    private Handler mainHandler = new Handler();

    /**
     * Returns null while paused, because onPause and onResume both clear captureHandler.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initBeforeViews();
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Slides the scan line from the top of its parent down to 98% of the parent's height over
        // 4.5 s, restarting from the top with no end (repeat count -1).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.98f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        created = true;
        ProviderRouter.loadProvider("IProductProvider", new ProviderRouter.ProviderCallback<ProductService>() {
            @Override
            public void onProvider(ProductService productService) {
                productProvider = productService;
            }
        });
    }

    /**
     * Set once the camera is opened or permission is granted for the current surface;
     * surfaceDestroyed clears it so the next surface checks permission again.
     */
    private boolean cameraStarted = false;
    private boolean resumed = false;
    /**
     * Records a surfaceCreated that arrived before onResume so onResume can replay it.
     */
    private boolean pendingSurface = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A new manager on each resume, because onPause closes the driver of the previous one.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // Three cases: camera already started reopens directly, a deferred surface is replayed
        // once, otherwise the callback is registered and the camera waits for surfaceCreated.
        if (cameraStarted) {
            openCamera(previewView.getHolder());
        } else if (pendingSurface) {
            pendingSurface = false;
            surfaceCreated(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    /**
     * Only a grant changes state, by setting cameraStarted and registering the surface callback; a
     * denial just returns false.
     */
    public boolean onPermissionResult(boolean hasPermission) {
        if (hasPermission) {
            cameraStarted = true;
            previewView.getHolder().addCallback(this);
        }
        return hasPermission;
    }

    @Override
    protected void onPause() {
        resumed = false;
        // The decode handler is stopped before the camera driver closes, so no decode step runs
        // against a closed camera.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // The callback stays registered once the camera has started, so a surface that comes back
        // is still reported.
        if (!cameraStarted) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Drops delayed handleResult and dialog posts that are still queued before the handler is
        // released.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        super.onDestroy();
        if (productProvider != null) {
            productProvider.initService();
            productProvider = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A surface that appears before onResume only sets pendingSurface. Once the camera has
     * started, further calls do nothing, so it is not opened twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!resumed) {
            pendingSurface = true;
            return;
        }
        if (!cameraStarted) {
            if (PermissionUtil.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA})) {
                cameraStarted = true;
                openCamera(holder);
            } else {
                cameraStarted = false;
                showPermissionDialog();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next surfaceCreated check permission and open the camera
        // again.
        cameraStarted = false;
    }


    /**
     * captureHandler must be non-null here, because the result is delivered through it after a 100
     * ms delay; the bundle and bitmap are not used.
     */
    public void onDecodeSucceeded(final Result result, Bundle bundle, Bitmap bitmap) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        captureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleResult(result);
            }
        }, 100L);
    }

    protected void handleResult(Result result) {
        String text = result.getText();
        com.google.zxing.BarcodeFormat format = result.getBarcodeFormat();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Pattern.matches("[0-9a-zA-Z]*", text)) {
            EventBus.post(new BarcodeScanEvent(provideId(), text));
        } else if (text.matches("^https?://.+")) {
            Router.getInstance().openUri(mContext, text);
        } else {
            showErrorDialog(R.string.qrcode_invalid);
        }
    }

    /**
     * Unlike handleResult, this finishes the screen after posting, and non-alphanumeric text is
     * dropped with no message.
     */
    private void handleManualCode(String text) {
        if (Pattern.matches("[0-9a-zA-Z]*", text)) {
            EventBus.post(new BarcodeScanEvent(provideId(), text));
            finish();
        }
    }

    /**
     * The fmt argument is ignored; the answer comes only from the support_bar_code extra, which
     * defaults to false.
     */
    private boolean isBarCodeSupported(String fmt) {
        if (getIntent().getBooleanExtra("support_bar_code", false)) {
            return true;
        }
        return false;
    }

    protected CameraManager cameraManager;

    protected CaptureActivityHandler captureHandler;

    /**
     * A null holder throws. An already open camera returns early, so the handler and crop rect are
     * set up once per open. Any IOException or RuntimeException while opening shows the permission
     * dialog, which finishes the screen.
     */
    protected void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 256);
            }
            initCropRect();
        } catch (IOException ioe) {
            showPermissionDialog();
        } catch (RuntimeException e) {
            showPermissionDialog();
        }
    }

    /**
     * Both the button and cancelling the dialog finish the activity, so a scan screen without a
     * camera never stays open.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("权限申请").setMessage("请尝试以下路径开启相机权限：\n安全中心-授权管理-应用权限管理-应用管理-" + getString(R.string.app_name) + "-相机-允许").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        }).show();
    }

    /**
     * Does nothing while there is no capture handler, for example when paused.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public Rect getCropRect() {
        return cropRect;

    }

    /**
     * Scales the crop view's position and size from container pixels to camera pixels. Width comes
     * from the resolution's y and height from its x, so the preview is treated as portrait. For
     * example, container width 1080 and camera width 720 map crop left 180 and width 720 to x =
     * 180*720/1080 = 120 and width = 480.
     */
    private void initCropRect() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // Converts the window Y to a Y below the status bar and title bar; getTitleBarHeight
        // returns 0, so only the status bar height is subtracted.
        int cropTop = location[1] - getStatusBarHeight() - getTitleBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Integer math, so each value is truncated after the multiply-then-divide.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        cropRect = new Rect(x, y, width + x, height + y);
        expandCropRect(cropRect);
    }

    // Widens the crop area by a margin, kept within the preview bounds
    private void expandCropRect(Rect rect) {
        // The preview size is swapped the same way as in initCropRect, so the bounds match the
        // portrait crop rect.
        Camera.Size size = getCameraManager().getPreviewSize();
        int tempW = size.height;
        int tempH = size.width;
        // At 3x density the 25 dp margin is 75 px. A left edge of 40 then becomes -35 and is
        // clamped to 0.
        int lpadding = DensityUtil.dip2px(mContext, 25.0F);
        int left = rect.left - lpadding;
        int top = rect.top - lpadding;
        int right = rect.right + lpadding > tempW ? tempW : rect.right + lpadding;
        int bottom = rect.bottom + lpadding > tempH ? tempH : rect.bottom + lpadding;
        rect.set(left < 0 ? 0 : left, top < 0 ? 0 : top, right, bottom);
    }

    /**
     * Returns 0 when the status bar is translucent. Otherwise it reads the framework dimension
     * status_bar_height through reflection; any failure is printed and also gives 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (!SdkVersionUtils.hasTranslucentStatusBar()) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private int getTitleBarHeight() {
        return 0;
    }

    private int passThrough(int x) {
        return x;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Decoding runs on a background thread, and every result, error or loading change is
        // posted back through mainHandler.
        if (REQUEST_PICK_IMAGE == requestCode && data != null) {
            showLoadingProgress();
            final Uri imageUri = data.getParcelableExtra("android.intent.extra.STREAM");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // A null bitmap fails on getWidth and lands in the catch, so it is
                        // reported as no code found.
                        Bitmap bitmap = BitmapUtils.decodeFile(FileUtils.getPathFromUri(mContext, imageUri),
                                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        RGBLuminanceSource source = new RGBLuminanceSource(width,
                                height, pixels);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                        ImageDecoder reader = new ImageDecoder();
                        Map<DecodeHintType, Object> map = new ArrayMap<>();
                        // The same hint map is reused by every decode attempt below.
                        map.put(DecodeHintType.CHARACTER_SET, "utf-8");
                        Result result = null;
                        try {
                            // Failures are swallowed so the fallbacks below can run.
                            result = reader.decode(binaryBitmap, map);
                        } catch (Exception e) {

                        }
                        // Fall back to the multi-format reader, then to the image padded with a light border
                        if (result == null || TextUtils.isEmpty(result.getText())) {
                            try {
                                // TRY_HARDER stays in the shared map, so the padded retry also
                                // gets it.
                                map.put(DecodeHintType.TRY_HARDER, "");
                                result = new MultiFormatReader().decode(binaryBitmap, map);
                            } catch (Exception e) {

                            }
                            if (result == null || TextUtils.isEmpty(result.getText())) {
                                // Pads the image with 100 dp of light grey on each side, giving
                                // codes that reach the image edge a margin. For example, a 600x600
                                // image at 3x density gets d = 300 and becomes 1200x1200.
                                int d = DensityUtil.dip2px(mContext, 100.0F);
                                Bitmap bitmap1 = Bitmap.createBitmap(width + 2 * d, height + 2 * d, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap1);
                                canvas.drawColor(Color.parseColor("#e6e6e6"));
                                canvas.drawBitmap(bitmap, d, d, null);
                                canvas.save();
                                canvas.restore();
                                width = bitmap1.getWidth();
                                height = bitmap1.getHeight();
                                pixels = new int[width * height];
                                bitmap1.getPixels(pixels, 0, width, 0, 0, width, height);
                                source = new RGBLuminanceSource(width, height, pixels);
                                binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                                try {
                                    result = reader.decode(binaryBitmap, map);
                                } catch (Exception e) {

                                }
                                ImageUtils.recycleBitmap(bitmap1);
                            }
                        }
                        // Recycled only after all decode attempts have copied its pixels.
                        ImageUtils.recycleBitmap(bitmap);

                        // Success hands the result to handleResult on the main thread after 500
                        // ms.
                        if (result != null && !TextUtils.isEmpty(result.getText())) {
                            final Handler handler = mainHandler;
                            if (handler != null) {
                                final Result result1 = result;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleResult(result1);
                                    }
                                }, 500);
                            }
                        } else {
                            // An empty or missing result is thrown so it shares the catch path and
                            // its not-found dialog.
                            throw new Exception();
                        }

                    } catch (final Exception e) {
                        final Handler handler = mainHandler;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog(R.string.qrcode_not_find);
                                }
                            });
                        }
                        e.printStackTrace();
                    } finally {
                        // The loading indicator is hidden on success and on failure, unless the
                        // activity was destroyed first.
                        final Handler handler = mainHandler;
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingProgress();
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 登录页, whose LoginEvent comes back with eventId and code.
     */
    protected void openLogin(int eventId, int code) {
        Router.getInstance().build("login").withInt("eventid", eventId).withInt("code", code).navigation(mContext);
    }

    /**
     * Takes any string resource, not only not-found. Its OK button restarts the preview after 100
     * ms so scanning continues; 0 and null are passed for the second button.
     */
    private void showErrorDialog(int qrcode_not_find) {
        ConfirmDialog.newInstance(qrcode_not_find, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                restartPreviewDelayed(100);
            }
        }, 0, null).show(getSupportFragmentManager(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
    }

    @Override
    public void initData() {

    }

    private void initBeforeViews() {

    }

    /**
     * Needs a non-empty code and a selected store. A successful lookup with empty data counts as a
     * failure, so both failure paths open the sxqrnodata route. Nothing happens if productProvider
     * has not arrived yet.
     */
    public void onEventMainThread(final BarcodeScanEvent event) {
        if (TextUtils.isEmpty(event.getBarCode())) {
            return;
        }
        final String entityId = StoreUtils.getEntityid();
        if (TextUtils.isEmpty(entityId)) {
            ToastUtils.show("请先选择门店");
            return;
        }
        if (productProvider != null) {

            productProvider.queryProductText(event.getBarCode(), new NetCallbacks.RequestCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        Router.getInstance().build("kwproduct").withString("skuid", data).withString("entityid", entityId).withString("barcode", event.getBarCode()).navigation(mContext);
                    } else {
                        onFail(new KidException());
                    }
                }

                @Override
                public void onFail(KidException e) {
                    Router.getInstance().build("sxqrnodata").navigation(mContext);
                }

                @Override
                public void onStart() {
                }
            });
        }
    }
}
