/*
 * Runs a scan screen where camera preview frames, an album picture or a typed code all end in
 * onScanResult. The camera opens once the preview surface exists and closes on pause or when the
 * surface goes; onResume reopens it only if the surface survived. Frames are requested one at a
 * time by a one-shot preview callback and decoded on a single background thread. The outcome is
 * posted back to the main-thread handler, which passes a hit to handleResult or schedules the next
 * frame through nextFrame. Album pictures go through the same decoder thread and reach
 * handleResult, where null means no code was found.
 */
package com.quarinex.scan.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.scan.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scan screen of the scan module: camera preview frames (or a picture from the album, or a code
 * typed in) are decoded with zxing (QR and the shop's bar codes) off the main thread; a hit goes to
 * handleResult, a miss asks the camera for the next frame. Subclasses act on the result.
 */
public class CaptureActivity extends KidBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Key under which onScanResult returns the scanned or typed text in the result Intent.
     */
    public static final String EXTRA_SCAN_RESULT = "scan_result";
    /**
     * Request code by which onActivityResult recognises the album pick; every other result is
     * ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 0x5ca;

    protected Context mContext;
    /**
     * Open camera, or null while closed; openCamera, closeCamera and requestFrame test it as the
     * open flag.
     */
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed, so onResume can reopen the camera that
     * onPause closed while the surface stayed alive.
     */
    private boolean surfaceReady;
    /**
     * Main-thread handler: decode outcomes are posted here so handleResult and the camera calls
     * run on the UI thread, and delayed frame requests wait here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so frame and album decodes run one at a time, in the order they were
     * submitted.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * One shared instance, so removeCallbacks can cancel a waiting request before a new one is
     * posted or the camera closes.
     */
    private final Runnable nextFrame = this::requestFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.scan_activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        // The field is read at click time, so confirm sends whatever text it holds then, trimmed.
        final EditText codeInput = findViewById(R.id.scan_et_code);
        findViewById(R.id.scan_tv_confirm).setOnClickListener(v -> onCodeInput(codeInput.getText().toString().trim()));
        // Lets the user pick any image; its Uri comes back in onActivityResult under
        // REQUEST_PICK_IMAGE.
        findViewById(R.id.scan_tv_album).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // openCamera returns at once if a camera is already open, so a repeated call never opens a
        // second one.
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is in the background; the surface may still exist,
        // and onResume relies on that.
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView preview = findViewById(R.id.capture_preview);
        // Reopens only when the surface is still there; otherwise surfaceCreated opens the camera
        // once the surface is made again.
        if (surfaceReady && camera == null && preview != null) {
            surfaceCreated(preview.getHolder());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops waiting frame requests and posted results; shutdownNow interrupts a running decode
        // and discards queued ones.
        handler.removeCallbacksAndMessages(null);
        decoder.shutdownNow();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() gives the first back-facing camera, or null on a device without one,
            // hence the check.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Turns only the on-screen preview to portrait; the bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the scan loop: one frame per request, and the next request only after that
            // frame is decoded.
            requestFrame();
        } catch (Exception e) {
            // Any failure while opening or starting releases what was opened and leaves camera
            // null.
            closeCamera();
        }
    }

    private void closeCamera() {
        handler.removeCallbacks(nextFrame);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            // The one-shot callback fires for a single frame and then clears itself, so frames
            // never arrive faster than the decoder takes them.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read on the main thread while the camera is open; the bytes and the
        // size are then handed to the decoder thread.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> {
            final Result result = decodeFrame(data, size.width, size.height);
            handler.post(() -> {
                if (result != null) {
                    handleResult(result);
                } else {
                    // No code in this frame: ask for another one after 100 ms.
                    restartPreviewDelayed(100);
                }
            });
        });
    }

    /**
     * A camera frame (NV21: the Y plane first) decoded, or null without a code in it.
     */
    public static Result decodeFrame(byte[] yuv, int width, int height) {
        // Scans the whole frame (left 0, top 0, full width and height), not mirrored; for a
        // 1280x720 preview the source covers all 921600 Y bytes.
        return decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    public static Result decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills ARGB ints row by row with stride width; a 1000x800 bitmap needs 800000
        // ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private static Result decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the reader to QR and these one-dimensional formats, reads text as UTF-8 and asks
        // for the slower, more thorough search.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // MultiFormatReader throws when it finds no code; every exception becomes null, which
            // callers treat as a miss.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        decoder.execute(() -> {
            Result result = null;
            // Opening, reading and decoding the picture all run on the decoder thread;
            // try-with-resources closes the stream.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                result = bitmap == null ? null : decodeBitmap(bitmap);
            } catch (Exception e) {
                result = null;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            final Result found = result;
            // Posted even when null, so handleResult can react to a picture that holds no code.
            handler.post(() -> handleResult(found));
        });
    }

    /**
     * A decoded code; null when a picked picture held none. Default: onScanResult.
     */
    protected void handleResult(Result result) {
        if (result == null) {
            // A miss asks for a frame after 500 ms; with the camera closed, requestFrame then does
            // nothing.
            restartPreviewDelayed(500);
            return;
        }
        onScanResult(result.getText());
    }

    /**
     * A code typed in by hand.
     */
    public void onCodeInput(String code) {
        // Typed codes skip decoding and go straight to onScanResult, like a decoded hit.
        onScanResult(code);
    }

    /**
     * Default: hands the text back to the caller under EXTRA_SCAN_RESULT.
     */
    protected void onScanResult(String scanResult) {
        // The result for a caller that used startActivityForResult; a subclass that overrides
        // onScanResult replaces this.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, scanResult));
        finish();
    }

    /**
     * Scans the next frame after the delay.
     */
    protected void restartPreviewDelayed(long delayMillis) {
        // Cancels any request already waiting, so at most one delayed frame request is pending.
        handler.removeCallbacks(nextFrame);
        handler.postDelayed(nextFrame, delayMillis);
    }
}
