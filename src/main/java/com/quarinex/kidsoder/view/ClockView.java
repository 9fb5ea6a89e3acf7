/*
 * Shows a countdown of up to two hours as hour, minute and second text. setStartTime either draws
 * zeros for a start still in the future or posts the end time, which is the start plus two hours,
 * to the nested handler. The handler turns that end time into whole seconds left and redraws once
 * a second through the view's private updateText. setTextRes must be called first, since every
 * redraw formats that string resource with three two-digit fields.
 */
package com.quarinex.kidsoder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quarinex.component.view.font.TypeFaceTextView;

import java.lang.ref.SoftReference;

/**
 * 计时器
 */
public class ClockView extends TypeFaceTextView {

    /**
     * Two hours in milliseconds, 7,200,000; it is added to the start time to get the end time.
     */
    private final long TWO_HOUR = 7200 * 1000;
    private int mTextRes;
    private Handler mHandler;

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mHandler = new UnLeakHandler(this);
    }

    /**
     * Pending ticks are cleared first, so a restart never leaves an older loop running. Example: a
     * start 30 minutes ago gives an end 90 minutes ahead, about 5400 seconds to count.
     */
    public void setStartTime(long time) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (time > System.currentTimeMillis()) {  // 尚未开始
            updateText(0);
        } else {
            setEndTime(time + TWO_HOUR);
        }
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UnLeakHandler.MSG_TIME_END);
        }
    }

    public void setTextRes(int resId) {
        this.mTextRes = resId;
    }

    /**
     * The end time travels to the handler as a Long in message.obj; an end already past draws
     * 00:00:00 instead.
     */
    private void setEndTime(long time) {
        if (time < System.currentTimeMillis()) { // 倒计时已结束
            updateText(0);
        } else if (mHandler != null) {
            Message message = new Message();
            message.what = UnLeakHandler.MSG_TIME_START;
            message.obj = time;
            mHandler.sendMessage(message);
        }
    }

    /**
     * between is in seconds: 3725 gives hour 1, minute 2, second 5, drawn as 01, 02, 05 in the
     * mTextRes pattern.
     */
    private void updateText(long between) {
        long hour = between / 3600;
        long minute = between % 3600 / 60;
        long second = between % 3600 % 60;
        this.setText(String.format(getResources().getString(mTextRes), formatTime(hour), formatTime(minute), formatTime(second)));
    }

    private String formatTime(long time) {
        StringBuilder sb = new StringBuilder();
        if (time < 10) {
            sb.append("0");
        }
        sb.append(time);
        return sb.toString();
    }

    /**
     * 静态内部类
     *
     */
    public static class UnLeakHandler extends Handler {

        public static final int MSG_TIME = 1;
        public static final int MSG_TIME_START = 2;
        public static final int MSG_TIME_END = 3;

        /**
         * Soft reference, so queued messages do not hold the view strongly; once it is cleared,
         * the ticks stop.
         */
        private SoftReference<ClockView> mReference;
        /**
         * Seconds left, shared by the start, end and tick steps.
         */
        private long mBetween;

        public UnLeakHandler(ClockView clockView) {
            this.mReference = new SoftReference<>(clockView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TIME:
                    updateText();
                    break;

                case MSG_TIME_START:
                    startClock(msg.obj);
                    break;

                case MSG_TIME_END:
                    endClock();
                    break;

                default:
                    break;
            }
        }

        /**
         * Null or anything that is not a plain digit string, such as a negative number, gives 0;
         * otherwise the milliseconds to the end are cut to whole seconds.
         */
        private void startClock(Object obj) {
            if (obj == null || !TextUtils.isDigitsOnly(String.valueOf(obj))) {
                mBetween = 0;
            } else {
                mBetween = (Long.parseLong(String.valueOf(obj)) - System.currentTimeMillis()) / 1000;
            }
            sendEmptyMessage(MSG_TIME);
        }

        private void endClock() {
            removeCallbacksAndMessages(null);
            mBetween = 0;
            sendEmptyMessage(MSG_TIME);
        }

        /**
         * Draws the current value, then decrements and reschedules one second later while it is
         * still above zero: with 2 left it draws 00:00:02, then 00:00:01, and stops.
         */
        private void updateText() {
            if (mBetween > 0) { // 未到结束时间
                ClockView clockView = mReference.get();
                if (clockView != null) {
                    clockView.updateText(mBetween--);
                    if (mBetween > 0) {
                        sendEmptyMessageDelayed(MSG_TIME, 1000);
                    }
                }
            }
        }
    }
}
