/*
 * Owns the back camera used for scanning. openDriver opens it, picks a preview size and
 * continuous-picture focus, turns the display to portrait and binds the surface. startPreview and
 * stopPreview track whether frames are flowing, and requestPreviewFrame hands one frame at a time
 * to a Handler. State is read and changed under the instance lock because frame callbacks and
 * callers can run on different threads. Expected call order is openDriver, startPreview,
 * requestPreviewFrame as often as needed, then closeDriver.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Back camera of the scan screens (android.hardware.Camera): opens it on the preview surface in
 * portrait, hands single preview frames (NV21) to a handler, and switches the torch.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second open does nothing, so a different surface passed while the camera is open is
        // ignored.
        if (camera != null) {
            return;
        }
        // Camera.open() returns null when the device has no back-facing camera, which is reported
        // here as an IOException.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no camera");
        }
        // Stored before configuring so that closeDriver in the catch block can release a
        // half-configured camera.
        camera = theCamera;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // Read back from the camera so that previewSize holds the size the camera actually
            // accepted.
            previewSize = camera.getParameters().getPreviewSize();
            // Rotates only the on-screen preview; frames still arrive in landscape, and
            // CaptureActivityHandler rotates them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (RuntimeException | IOException e) {
            closeDriver();
            // Rethrown after release so the caller sees the failure and the camera is not left
            // held.
            throw e;
        }
    }

    // the largest size up to 1920 wide, the camera's own choice when it lists none
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Keeps the largest area among widths of 1920 or less. For example, from
                // 2560x1440, 1920x1080 and 1280x720, the first is skipped and 1920x1080 wins. If
                // no size qualifies, null is returned and openDriver keeps the camera's default
                // size.
                if (size.width <= 1920 && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping the preview first also clears a pending one-shot callback. torchOn is reset
            // because the flash state is lost when the camera is released.
            stopPreview();
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback before stopping, so no frame is delivered after
            // the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with width and height in arg1 /
     * arg2 and the NV21 bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Does nothing when the camera is closed or not previewing, so a caller waiting for a
        // frame receives no message.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // Falls back to querying the parameters when previewSize has not been filled
                    // in yet.
                    Camera.Size size = previewSize != null ? previewSize : cam.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Preview resolution as the camera delivers it (landscape: x is the long side).
     */
    public Point getCameraResolution() {
        Camera.Size size = getPreviewSize();
        // Returns 0,0 when no camera is open and no size is known.
        return size == null ? new Point(0, 0) : new Point(size.width, size.height);
    }

    public synchronized Camera.Size getPreviewSize() {
        if (previewSize == null && camera != null) {
            previewSize = camera.getParameters().getPreviewSize();
        }
        return previewSize;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    public void openTorch() {
        setTorch(true);
    }

    public void closeTorch() {
        setTorch(false);
    }

    private synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A null list means the camera reports no flash modes, and the mode is tried anyway.
            // An unsupported mode changes nothing and torchOn keeps its old value, while a
            // RuntimeException from setParameters leaves torchOn false.
            if (modes == null || modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
                torchOn = on;
            }
        } catch (RuntimeException e) {
            torchOn = false;
        }
    }
}
