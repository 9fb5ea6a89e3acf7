/*
 * Counts down to a fixed end on the elapsed-realtime clock, calling onTick about once per interval
 * and onFinish once the end is reached. start() records the end time and posts the first tick
 * message, and the Handler re-posts a message after each tick until time runs out. cancel() sets a
 * flag and drops pending ticks. All three take the lock on the timer instance, so a cancel cannot
 * interleave with a tick being handled.
 */
package com.quarinex.freshlegend.widget.countdown;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {

    private final long millisInFuture;

    private final long countDownInterval;

    /**
     * Set by start(). Each tick computes the time left from it rather than counting messages, so
     * late deliveries do not add up.
     */
    private long stopTimeMillis;

    private boolean cancelled = false;

    private static final int MSG_TICK = 1;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public final synchronized CountDownTimer start() {
        cancelled = false;
        // A zero or negative length finishes at once, with no tick and no message posted.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (!cancelled) {
                    final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < countDownInterval) {
                        sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);
                        // Skip whole intervals if onTick took longer than one interval
                        long leftOverTime = countDownInterval - (SystemClock.elapsedRealtime() - lastTickStart);
                        // Example: with interval 1000, if onTick takes 2500 ms, leftOverTime goes
                        // from -1500 to -500 to 500, so the intervals that were missed are
                        // skipped.
                        while (leftOverTime < 0) {
                            leftOverTime += countDownInterval;
                        }
                        sendMessageDelayed(obtainMessage(MSG_TICK), leftOverTime);
                    }
                }
            }
        }
    };

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
