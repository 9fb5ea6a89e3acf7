/*
 * Requests a verification code for a phone number, then counts down sixty seconds before the code
 * view offers a resend. requestCode validates the phone and sends through the subclass presenter,
 * together with any captcha pvid and text. Results come back through the VerifyCodeView methods
 * below. When a captcha is needed, showGraphicCode opens GraphicDialog as a child fragment; its
 * onConfirm stores the captcha and calls resendCode. codeSending, pvid and graphicCode are shared
 * state between these callbacks, and init must run in onCreate before any request.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.login.dialog.GraphicDialog;
import com.quarinex.freshlegend.util.ValidationUtils;

import app.login2.LoginPresenter;

/**
 * 数字验证码 fragment
 */
public abstract class CodeFragment extends BaseFragment implements GraphicDialog.GraphicListener, LoginPresenter.VerifyCodeView {

    /**
     * Tag of the captcha dialog in the child fragment manager, used later to find and dismiss it.
     */
    private static final String fragmentTagKey = "FRAGMENT_TAG";

    /**
     * Captcha id and typed captcha text sent with the next request. They are cleared after a send,
     * a wrong code or an error.
     */
    protected String pvid, graphicCode;

    private int countdown; // 已经倒数了多少秒
    /**
     * Blocks repeat requests. It is set on send and stays true through the whole countdown. It is
     * reset by the countdown end, failure, wrong code, cancel, or a captcha prompt.
     */
    private boolean codeSending;
    private String busId;

    private Handler handler;
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // If the fragment is detached, the task returns without reposting, so the countdown
            // stops there.
            if (!isAdded()) {
                return;
            }
            // Each run shows 60 - countdown and then increments. Starting from 0 the view shows
            // 60, 59, ... 1 at one-second steps. The next run sees 60, clears the captcha, and
            // restores the resend text.
            if (countdown >= 60) {
                pvid = "";
                graphicCode = "";
                countdown = 0;
                codeSending = false;

                onCountdownFinished();
                getCodeView().setText(getResendText());
                getCodeView().setEnabled(true);

            } else {
                getCodeView().setText(String.format(getCountdownFormat(), 60 - countdown++));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets handler and busId; busId is read only once, here.
        init();
    }

    protected String getResendText() {
        return getString(R.string.login_code_resend);
    }

    protected String getCountdownFormat() {
        return getString(com.quarinex.freshlegend.R.string.login_code_format);
    }

    protected abstract String getPhone();

    /**
     * Subclass hook checked after phone validation. Returning false skips the send silently.
     */
    protected boolean isRequestReady() {
        return true;
    }

    protected abstract TextView getCodeView();

    protected abstract String getBusId();

    protected abstract LoginPresenter getLoginPresenter();

    private void init() {
        handler = new Handler();
        busId = getBusId();
    }

    /**
     * Order of checks: already sending, then empty phone, then invalid phone, then the readiness
     * hook. A null presenter sends nothing and leaves codeSending false.
     */
    protected void requestCode() {
        if (codeSending) {
            return;
        }

        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), com.quarinex.freshlegend.R.string.login_phone_input, Toast.LENGTH_LONG).show();
            return;
        }

        if (!ValidationUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), com.quarinex.freshlegend.R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        if (!isRequestReady()) {
            return;
        }

        LoginPresenter lgp = getLoginPresenter();
        if (lgp != null) {
            lgp.sendVerifyCode(busId, phone, pvid, graphicCode);
            getCodeView().setEnabled(false);
            codeSending = true;
        }
    }

    /**
     * Called after captcha confirmation; subclasses can send a different request here.
     */
    protected void resendCode() {
        requestCode();
    }

    protected boolean isCodeSending() {
        return codeSending;
    }

    protected void onCountdownFinished() {
    }

    protected void onCountdownStarted() {
    }

    @Override
    public void onCodeSent(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            Toast.makeText(activity, String.format(getString(com.quarinex.freshlegend.R.string.login_code_success), msg),
                    Toast.LENGTH_SHORT).show();

            // Clears the captcha used for this send so the next request does not reuse it.
            graphicCode = "";
            pvid = "";

            if (handler != null) {
                codeSending = true;
                onCountdownStarted();
                // post runs the first tick at once, so the countdown shows its first value without
                // a one-second delay.
                handler.post(countdownTask);
            }

            // The code went out, so any captcha dialog still on screen is closed.
            Fragment prevFragment = getChildFragmentManager().findFragmentByTag(fragmentTagKey);
            if (prevFragment != null && prevFragment.isAdded()) {
                if (prevFragment instanceof GraphicDialog) {
                    ((GraphicDialog) prevFragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Unlike onCodeFailed, this leaves the code view and any open captcha dialog as they are.
     */
    @Override
    public void onCodeWrong() {
        graphicCode = null;
        pvid = null;
        codeSending = false;
    }

    @Override
    public void onCodeFailed() {
        codeSending = false;
        // Null check: a subclass's getCodeView may return null.
        if (getCodeView() != null) {
            getCodeView().setEnabled(true);
        }

        // getChildFragmentManager throws when the fragment is not attached, so the lookup waits
        // for isAdded.
        if (isAdded()) {
            Fragment prevFragment = getChildFragmentManager().findFragmentByTag(fragmentTagKey);
            if (prevFragment != null && prevFragment.isAdded()) {
                if (prevFragment instanceof GraphicDialog) {
                    ((GraphicDialog) prevFragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void showGraphicCode(String pvid) {
        // No dialog opens for an empty pvid or when detached. codeSending is reset either way, so
        // the resend from onConfirm passes the guard in requestCode.
        if (!TextUtils.isEmpty(pvid) && isAdded()) {
            GraphicDialog dialog = GraphicDialog.newInstance(busId, pvid, this);
            dialog.show(getChildFragmentManager(), fragmentTagKey);
        }
        codeSending = false;
    }

    @Override
    public void onConfirm(String pvid, String graphic) {
        this.pvid = pvid;
        this.graphicCode = graphic;
        resendCode();
    }

    @Override
    public void onCancel() {
        codeSending = false;
        View codeView = getCodeView();
        if (codeView != null) {
            codeView.setEnabled(true);
        }
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {
        graphicCode = null;
        pvid = null;
        FragmentActivity activity = getActivity();
        if (!TextUtils.isEmpty(msg) && activity != null && isAdded()) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending countdown tick so the runnable does not fire after destruction.
            handler.removeCallbacks(countdownTask);
        }
    }
}
