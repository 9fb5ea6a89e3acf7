package com.quarinex.freshlegend.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.quarinex.component.view.font.TypeFaceTextView;

/**
 * Countdown text: from setStartTime(start, duration) it shows the time left until start +
 * duration (both in ms) once a second, as the format of setTextRes with three placeholders
 * (hours, minutes, seconds, two digits each); 00:00:00 when the time is up.
 */
public class ClockView extends TypeFaceTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int textRes;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
            show(left);
            if (left > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ClockView(Context context) {
        super(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextRes(int resId) {
        this.textRes = resId;
    }

    public void setStartTime(long startTime, long duration) {
        handler.removeCallbacks(tick);
        endTime = startTime + duration;
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void show(long seconds) {
        if (textRes == 0) {
            return;
        }
        setText(getResources().getString(textRes, two(seconds / 3600), two(seconds % 3600 / 60), two(seconds % 60)));
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
