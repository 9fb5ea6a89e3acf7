/*
 * Runs the scan loop across two threads: this main-thread handler and a HandlerThread. Each frame
 * request asks the camera for one preview frame, which is delivered to decodeHandler; that handler
 * rotates, crops and decodes the frame and posts MSG_SUCCEEDED or MSG_FAILED back here.
 * quitSynchronously ends the loop and the worker thread.
 */
package capture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.zxing.activity.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;

import camera.CameraManager;
import decoding.ImageDecoder;

/**
 * Drives the scan loop on the main thread: starts the preview, has one preview frame at a time
 * decoded on a worker thread (turned to portrait and cut to the activity's crop rect), hands a
 * hit to CaptureActivity.onDecodeSucceeded and asks for the next frame after a miss. After a hit
 * it waits for R.id.restart_preview (restartPreviewDelayed).
 */
public class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Volatile because the decode thread reads it while the main thread may change it through
     * setDecodeMode.
     */
    private volatile int decodeMode;
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.decodeMode = decodeMode;
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        // Decoding runs on the worker looper so that the slow work stays off the UI thread; only
        // MSG_DECODE is handled there.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                    if (result != null) {
                        CaptureActivityHandler.this.obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
                    } else {
                        CaptureActivityHandler.this.sendEmptyMessage(MSG_FAILED);
                    }
                }
            }
        };
        // The loop starts from the constructor, so the camera must already be open. Otherwise
        // startPreview and requestPreviewFrame do nothing and no frame ever arrives.
        running = true;
        cameraManager.startPreview();
        requestFrame();
    }

    public void setDecodeMode(int decodeMode) {
        this.decodeMode = decodeMode;
    }

    @Override
    public void handleMessage(Message msg) {
        // After quitSynchronously, results still arriving from the decode thread are ignored.
        if (!running) {
            return;
        }
        if (msg.what == R.id.restart_preview || msg.what == MSG_FAILED) {
            requestFrame();
        } else if (msg.what == MSG_SUCCEEDED) {
            activity.onDecodeSucceeded((Result) msg.obj, null, null);
        }
    }

    private void requestFrame() {
        // A no-op while the preview is running, but it restarts the preview if it had been stopped
        // before the next frame is requested.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    private Result decode(byte[] data, int width, int height) {
        // An NV21 buffer holds width*height luma bytes before the chroma data. Only that luma
        // plane is used, so a shorter buffer is treated as a miss.
        if (data == null || data.length < width * height) {
            return null;
        }
        // landscape sensor frame -> portrait, as the crop rect is measured on the screen
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) of the width by height frame moves to
                // row x, column height-1-y. For example, with width 4 and height 3, (0,0) goes to
                // index 0*3+3-0-1 = 2.
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        int w = height;
        int h = width;
        Rect crop = activity.getCropRect();
        // The activity's crop is used only if it is non-empty and fits inside the rotated w by h
        // image; otherwise the whole frame is decoded.
        if (crop == null || crop.width() <= 0 || crop.height() <= 0 || crop.right > w || crop.bottom > h) {
            crop = new Rect(0, 0, w, h);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            return new ImageDecoder(decodeMode).decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    public void quitSynchronously() {
        // Cleared first so that messages already queued on this handler are ignored.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits up to half a second for the decode thread to end. Any message it posts later
            // is removed by removeCallbacksAndMessages below or ignored because running is false.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
