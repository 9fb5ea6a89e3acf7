/*
 * Counts seconds down on a button for re-sending a verification code. start cancels any running
 * countdown, focuses the code field, disables the button and relabels it each second, then finish
 * re-enables it, sets the resend label and runs the caller's callback. The timer field holds the
 * single live countdown, shared by start and onDetachedFromWindow.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.chinaums.pppay.R;

/**
 * The "send code again" button: after a code was sent it counts the seconds down, disabled, and
 * turns back into a button when they are up (or at once for -1). The code field gets the focus.
 */
public class TimerButton extends Button {

    private CountDownTimer timer;

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Activity activity, int seconds, EditText codeInput, Runnable onFinish) {
        // Cancelling the earlier countdown first keeps only one alive, so an older timer cannot
        // overwrite the label or run its callback again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (codeInput != null) {
            codeInput.requestFocus();
        }
        if (seconds <= 0) {
            finish(activity, onFinish);
            return;
        }
        setEnabled(false);
        // The product is taken as long so large counts do not overflow int; 60 seconds gives
        // 60,000 ms, ticking every 1,000 ms.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left come from truncating division, so 4,500 ms left shows 4.
                setText(activity.getString(R.string.ppplugin_verifycode_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                TimerButton.this.finish(activity, onFinish);
            }
        }.start();
    }

    public void startCountDown(Activity activity, int seconds, EditText codeInput, Runnable onFinish) {
        start(activity, seconds, codeInput, onFinish);
    }

    public void startTimer(Activity activity, int seconds, EditText codeInput, Runnable onFinish) {
        start(activity, seconds, codeInput, onFinish);
    }

    private void finish(Activity activity, Runnable onFinish) {
        setEnabled(true);
        setText(activity.getString(R.string.ppplugin_get_verifycode_again));
        if (onFinish != null) {
            onFinish.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from relabelling a detached view; the finish callback then never
        // runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
