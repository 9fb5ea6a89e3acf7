/*
 * Button that disables itself and shows a formatted countdown, then restores its saved text,
 * colour and enabled state when the countdown ends. start() runs the configured duration through
 * startCountDown, which replaces any running CountDownTimer; onTick updates the label and
 * remainingMillis, and onFinish resets them. With continueLastCountDown set, onDetachedFromWindow
 * stores the absolute end time under timeKey through SpUtil, and isContinueLast() on a later
 * button reads it and resumes the remainder.
 */
package com.quarinex.freshlegend.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.quarinex.component.view.font.TypeFaceButton;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.SpUtil;

import java.util.Locale;

public class FLCountDownButton extends TypeFaceButton {
    /**
     * Captured once at construction, and onFinish restores these, so text set later in code is
     * replaced by this value when a countdown ends.
     */
    private String originalText;
    private int originalTextColor;
    private boolean continueLastCountDown = false;
    /**
     * Both start() and startCountDown() return early when this is false; onDetachedFromWindow sets
     * it back to true.
     */
    private boolean canStart = true;
    /**
     * Holds the time left at the last tick, in ms; 0 means nothing is counting, which decides on
     * detach whether an end time is saved.
     */
    private long remainingMillis;
    /**
     * Key under which SpUtil holds the end time as wall-clock milliseconds.
     */
    private String timeKey = "key_count_down_time";

    private CountDownTimer countDownTimer;

    private long duration;
    private long interval;
    private String countDownText;
    private int countDownTextColor;

    private CountDownListener countDownListener;

    public FLCountDownButton(Context context) {
        this(context, null);
    }

    public FLCountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void saveOriginalText() {
        originalText = getText().toString();
        originalTextColor = getCurrentTextColor();
        // Gravity is forced to centre after the super constructor, so an XML gravity attribute is
        // overridden.
        setGravity(Gravity.CENTER);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        saveOriginalText();
        // Built without attrs, countDownText stays null and duration and interval stay 0, so the
        // setters must be called first; a start() with duration 0 finishes at once.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FLCountDownButton);
        countDownText = typedArray.getString(R.styleable.FLCountDownButton_CountDownText);
        countDownTextColor = typedArray.getColor(R.styleable.FLCountDownButton_CountDownTextColor, originalTextColor);
        // The attributes are in seconds. The defaults give a duration of 60000 ms and an interval
        // of 1000 ms.
        duration = typedArray.getInt(R.styleable.FLCountDownButton_Duration, 60) * 1000;
        interval = typedArray.getInt(R.styleable.FLCountDownButton_Interval, 1) * 1000;
        typedArray.recycle();
    }

    public void setContinueLastCountDown(boolean continueLastCountDown) {
        this.continueLastCountDown = continueLastCountDown;
    }

    public boolean isContinueLast() {
        if (!continueLastCountDown) {
            return false;
        }
        // Reads the stored end time, or 0 if absent. Example: an end 5000 ms ahead gives
        // canCountTime 5000 and resumes, while anything under 1000 ms clears the key instead.
        long time = SpUtil.getLong(timeKey, 0L);
        long canCountTime = time - System.currentTimeMillis();
        if (canCountTime >= 1000) {
            // Resumes with the remaining milliseconds, not the configured duration.
            startCountDown(canCountTime);
            setEnabled(false);
            return true;
        } else {
            SpUtil.remove(timeKey);
        }
        return false;
    }

    private synchronized void startCountDown(long millis) {
        if (!canStart) {
            return;
        }
        // Cancelling the previous timer first keeps two timers from ticking the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownListener != null) {
                    countDownListener.onTick(millisUntilFinished);
                }
                remainingMillis = millisUntilFinished;
                FLCountDownButton.this.setTextColor(countDownTextColor);
                // countDownText must be a format string taking one integer, the whole seconds
                // left; example: 59400 ms shows 59.
                FLCountDownButton.this.setText(String.format(Locale.CHINA, countDownText, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
                remainingMillis = 0;
                // Clearing the key on a natural finish stops a later button from resuming a
                // countdown that has already ended.
                SpUtil.remove(timeKey);
                FLCountDownButton.this.setEnabled(true);
                FLCountDownButton.this.setTextColor(originalTextColor);
                FLCountDownButton.this.setText(originalText);
            }
        };
        countDownTimer.start();
    }

    public synchronized void start() {
        if (!canStart){
            return;
        }
        // Disabled before the timer starts, so a second tap cannot restart it while counting.
        setEnabled(false);
        startCountDown(duration);
    }

    /**
     * Does not restore the text or color, but resets remainingMillis.
     */
    public synchronized void stop() {
        // Cancelling means onFinish is not called, so the listener gets no finish callback and any
        // stored key is left as is.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        remainingMillis = 0;
        FLCountDownButton.this.setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        canStart = true;
        // Persist the end time so a later button can resume the running countdown
        if (remainingMillis != 0 && continueLastCountDown) {
            // Example: with 12000 ms left at detach, this stores the current time plus 12000.
            SpUtil.putLong(timeKey, remainingMillis + System.currentTimeMillis());
        }
        // Must run after the save above, because stop() resets remainingMillis to 0.
        stop();
    }

    /**
     * Takes milliseconds as given, unlike the XML attributes, which are in seconds; a new interval
     * applies only to the next countdown started.
     */
    public void setDurationAndInterval(int duration, int interval) {
        this.duration = duration;
        this.interval = interval;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getCountDownText() {
        return countDownText;
    }

    public void setCountDownText(String countDownText) {
        this.countDownText = countDownText;
    }

    public int getCountDownTextColor() {
        return countDownTextColor;
    }

    public void setCountDownTextColor(int countDownTextColor) {
        this.countDownTextColor = countDownTextColor;
    }

    public CountDownListener getCountDownListener() {
        return countDownListener;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Both callbacks run before the button updates its own label, on the thread of the timer's
     * Handler.
     */
    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }


}
