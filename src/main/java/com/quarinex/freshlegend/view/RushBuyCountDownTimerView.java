/*
 * Holds a whole-second count that setTime fills and shows at once. start then posts a tick each
 * second that decrements the count, redraws, and stops itself at zero. The running flag and
 * removeCallbacks together let stop, detach and a restart cancel any pending tick.
 */
package com.quarinex.freshlegend.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown shown as "HH:MM:SS", ticking once a second from the time set with setTime until it
 * reaches 00:00:00.
 */
public class RushBuyCountDownTimerView extends AppCompatTextView {
    private long remainingSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remainingSeconds > 0) {
                remainingSeconds--;
            }
            show();
            if (remainingSeconds > 0) {
                postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute, int second) {
        // Long arithmetic avoids int overflow, and negative totals become 0. Example: setTime(1,
        // 2, 3) gives 3723 and shows 01:02:03.
        remainingSeconds = Math.max(0, hour * 3600L + minute * 60L + second);
        show();
    }

    public void start() {
        // Clears any pending tick first, so repeated start calls never run two tick chains at
        // once.
        stop();
        running = remainingSeconds > 0;
        if (running) {
            postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", remainingSeconds / 3600,
                remainingSeconds / 60 % 60, remainingSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
