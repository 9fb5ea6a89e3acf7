package com.quarinex.component.function.kwim;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Sees every touch of the app's activities (KidBaseActivity.dispatchTouchEvent) so the IM side
 * can tell when the user last touched the screen.
 */
public class ImTouchHelper {

    private static volatile long lastTouchTime;

    public static void onTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * SystemClock.uptimeMillis() of the last finger down, 0 before any.
     */
    public static long getLastTouchTime() {
        return lastTouchTime;
    }
}
