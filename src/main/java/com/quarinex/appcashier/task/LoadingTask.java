package com.quarinex.appcashier.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The time a plugin screen may wait: when it is up and the screen is still open, onTimeout runs
 * (by default the screen closes).
 */
public final class LoadingTask {

    private final Activity activity;
    private final Runnable onTimeout;
    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadingTask(Activity activity, Runnable onTimeout, long timeoutMillis) {
        this.activity = activity;
        this.onTimeout = onTimeout;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (onTimeout != null) {
                    onTimeout.run();
                } else {
                    activity.finish();
                }
            }
        }, timeoutMillis);
    }

    public void execute() {
        start();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
