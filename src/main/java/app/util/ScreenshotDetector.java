package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Notices screenshots by watching the media store for new images whose path or name says
 * "screenshot" and that were added in the last few seconds. One detector per process: with() hands
 * out the same one, and only the listener of the last startListening (the foreground page) hears
 * of a screenshot, until stopListening. Reading the media store needs the image read permission;
 * without it nothing is detected.
 */
public class ScreenshotDetector {

    public interface OnScreenshotListener {
        /**
         * A new screenshot image row, with its file path.
         */
        void onScreenshotTaken(String path);

        /**
         * The screenshot's file has been written (exists and is not empty).
         */
        void onScreenshotSaved(String path);
    }

    private static final long MAX_AGE_SECONDS = 10;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏", "截图"};
    private static ScreenshotDetector instance;

    private final ContentResolver resolver;
    private final ContentObserver observer;
    private OnScreenshotListener listener;
    private String lastPath;
    private boolean lastSaved;

    private ScreenshotDetector(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
    }

    public static synchronized ScreenshotDetector with(Context context) {
        if (instance == null) {
            instance = new ScreenshotDetector(context);
        }
        return instance;
    }

    public void startListening(OnScreenshotListener listener) {
        boolean wasListening = this.listener != null;
        this.listener = listener;
        if (!wasListening && listener != null) {
            try {
                resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            } catch (Exception ignored) {
                // no access to the media store: nothing to detect
            }
        }
    }

    public void stopListening() {
        if (listener != null) {
            listener = null;
            resolver.unregisterContentObserver(observer);
        }
    }

    private void checkLatest() {
        OnScreenshotListener current = listener;
        if (current == null) {
            return;
        }
        String path = null;
        long added = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                added = cursor.getLong(1);
            }
        } catch (Exception ignored) {
            // no read permission
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path) || !isScreenshot(path)
                || System.currentTimeMillis() / 1000 - added > MAX_AGE_SECONDS) {
            return;
        }
        if (!path.equals(lastPath)) {
            lastPath = path;
            lastSaved = false;
            current.onScreenshotTaken(path);
        }
        if (lastSaved) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
            lastSaved = true;
            current.onScreenshotSaved(path);
        }
    }

    private static boolean isScreenshot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
