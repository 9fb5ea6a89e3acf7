/*
 * Drives sending an SMS verification code for a login screen, and leaves the phone field, send
 * button, scene code and service to subclasses through abstract getters. sendCode requests a code
 * directly, while checkAndSendCode first asks the service whether the number is registered and
 * only then requests one. When the server demands a graphic captcha, a dialog is shown under a
 * fixed child tag. Its answer comes back through onGraphicCodeConfirmed, is kept in ticket and
 * randStr, and is sent with the next request. The counting flag blocks repeat requests from the
 * time one starts until an error path, a captcha prompt or cancel, or the end of the countdown
 * started by showMessage clears it.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.applogin.R;
import com.quarinex.applogin.widget.GraphicCodeDialogFragment;
import com.quarinex.applogin.exception.KwRefreshGraphicException;
import com.quarinex.applogin.exception.KwShowGraphException;
import com.quarinex.applogin.exception.KwUserNotRegisterException;
import com.quarinex.applogin.model.UserRespConfirmModel;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.function.net.KidException;

import app.common.util.AppUtils;
import app.login.LoginService;
import app.login.VerifyCodeListener;
import common.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseLoginFragment extends KidBaseFragment implements GraphicCodeDialogFragment.GraphicCodeListener, VerifyCodeListener {

    /**
     * Tag under which the captcha dialog is added to the child fragment manager, so showMessage
     * and onResend can find it again and dismiss it.
     */
    private static final String fragmentTag = "FRAGMENT_TAG";

    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread running onCreate; it reschedules countdownTask once per second.
     */
    private Handler handler;

    /**
     * Read once from getScene during onCreate, so a subclass must be able to answer getScene
     * before its own onCreate work has run.
     */
    private String sceneCode;
    /**
     * ticket and randStr hold the last captcha answer and go into every sendSmsCode call; they are
     * null until a captcha is confirmed and are reset by clearCaptcha and showError.
     */
    private String ticket;
    private String randStr;

    /**
     * True while a request is in flight or the countdown runs; both send methods return at once
     * when it is set, and subclasses see it through canSendCode.
     */
    private boolean counting;
    /**
     * Ticks already counted; countdownTask raises it from 0 and puts it back to 0 once it reaches
     * 60.
     */
    private int secondsLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        handler = new Handler();
        sceneCode = getScene();
    }

    /**
     * Requests a code without the registration check. Checks run in order: empty phone, phone
     * format, then the subclass hook isInputValid; a null service aborts without a message.
     */
    protected void sendCode() {
        if (counting) {
            return;
        }
        final String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_input);
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_wrong);
            return;
        }
        if (!isInputValid()) {
            return;
        }

        final LoginService service = getPresenter();
        if (service == null) {
            return;
        }

        showLoadingProgress();
        service
                .sendSmsCode(sceneCode, phone, getTicket(), getRandStr())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        handleSuccess(string);
                    }

                    public void handleSuccess(String string) {
                        hideLoadingProgress();
                        showMessage(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        hideLoadingProgress();
                        // The server wants a graphic captcha. showGraphicCode opens the dialog and
                        // allows sending again. The answer comes back through
                        // onGraphicCodeConfirmed.
                        if (throwable instanceof KwShowGraphException) {
                            showGraphicCode(throwable.getMessage());
                        } else if (throwable instanceof KwRefreshGraphicException) {
                            // The captcha result was rejected. clearCaptcha drops the stale ticket
                            // and clears counting, so the user can retry.
                            clearCaptcha();
                            showError(throwable.getMessage());
                        } else if (throwable instanceof KidException) {
                            showError(throwable.getMessage());
                            onResend();
                        } else {
                            showError(getString(R.string.login_code_error));
                            onResend();
                        }
                    }
                });
        // The button is disabled and counting is set right after subscribing, before any result;
        // the error paths undo this, while a success keeps it for the countdown.
        getSendCodeView().setEnabled(false);
        counting = true;
    }

    /**
     * Like sendCode, but calls confirmUser first; counting is set before the request so a second
     * tap during the check is ignored.
     */
    protected void checkAndSendCode() {
        if (counting) {
            return;
        }
        final String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_input);
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_wrong);
            return;
        }
        if (!isInputValid()) {
            return;
        }

        final LoginService service = getPresenter();
        if (service == null) {
            return;
        }

        counting = true;
        showLoadingProgress();
        service
                .confirmUser(phone, "") // 如果是发验证码，先判断用户是否已注册
                .onErrorReturn(new Function< Throwable, UserRespConfirmModel>() {
                    @Override
                    public UserRespConfirmModel apply(Throwable throwable) throws Exception {
                        UserRespConfirmModel userRespConfirmModel = new UserRespConfirmModel();
                        UserRespConfirmModel.UserConfirmEntity userConfirmEntity
                                = new UserRespConfirmModel.UserConfirmEntity();
                        userConfirmEntity.setRegistered(1);// 兜底
                        userRespConfirmModel.setData(userConfirmEntity);
                        return userRespConfirmModel;
                    }
                })
                .flatMap(new Function<UserRespConfirmModel, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(UserRespConfirmModel userRespConfirmModel)
                            throws Exception {
                        // Only an explicit registered value of 0 stops the flow; the thrown
                        // exception skips sendSmsCode and reaches the error consumer. A null data
                        // object counts as registered.
                        if (userRespConfirmModel.getData() != null
                                && userRespConfirmModel.getData().getRegistered() == 0) {
                            throw new KwUserNotRegisterException();
                        } else {
                            return service.sendSmsCode(sceneCode, phone, getTicket(), getRandStr());
                        }
                    }
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        handleSuccess(string);
                    }

                    public void handleSuccess(String string) {
                        // onRetry disables the button and sets counting again before showMessage
                        // starts the countdown.
                        onRetry();
                        hideLoadingProgress();
                        showMessage(string);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        hideLoadingProgress();
                        // An unregistered number ends the attempt without an error toast; counting
                        // is cleared so the subclass can start another flow for that phone.
                        if (throwable instanceof KwUserNotRegisterException) {
                            counting = false;
                            onUserNotRegistered(phone);
                        } else if (throwable instanceof KwShowGraphException) {
                            showGraphicCode(throwable.getMessage());
                        } else if (throwable instanceof KwRefreshGraphicException) {
                            clearCaptcha();
                            showError(throwable.getMessage());
                        } else if (throwable instanceof KidException) {
                            showError(throwable.getMessage());
                            onResend();
                        } else {
                            showError(getString(R.string.login_code_error));
                            onResend();
                        }
                    }
                });
    }

    /**
     * Hook for numbers reported as unregistered; does nothing here.
     */
    protected void onUserNotRegistered(String phone) {

    }

    /**
     * Called after a captcha is confirmed; it goes through sendCode, so the retry skips the
     * registration check.
     */
    protected void sendCodeAfterCaptcha() {
        sendCode();
    }

    protected String getTicket() {
        return ticket;
    }

    protected String getRandStr() {
        return randStr;
    }

    /**
     * Lets subclasses leave the send button alone while a request or the countdown controls its
     * state.
     */
    protected boolean canSendCode() {
        return !counting;
    }

    protected abstract TextView getSendCodeView();

    protected abstract String getPhone();

    protected abstract String getScene();

    protected abstract LoginService getPresenter();

    /**
     * Extra validation run after the phone checks; returning false stops the send with no message
     * from this class.
     */
    protected boolean isInputValid() {
        return true;
    }

    /**
     * Shows the success toast with the server text, starts the countdown and closes any open
     * captcha dialog; with no activity or when detached, none of this happens.
     */
    @Override
    public void showMessage(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        ToastUtil.show(activity, String.format(getString(R.string.login_code_success), message));
        if (handler != null) {
            counting = true;
            handler.post(countdownTask); // 开始计时
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null && fragment instanceof GraphicCodeDialogFragment) {
            GraphicCodeDialogFragment graphicCodeDialogFragment = ((GraphicCodeDialogFragment) fragment);
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            graphicCodeDialogFragment.dismissAllowingStateLoss();

        }
    }

    @Override
    public void clearCaptcha() {
        randStr = null;
        ticket = null;
        counting = false;
    }

    @Override
    public void showGraphicCode(String message) {
        if (!TextUtils.isEmpty(message) && isAdded()) {
            GraphicCodeDialogFragment.newInstance(
                    sceneCode, message, BaseLoginFragment.this).show(getChildFragmentManager(), fragmentTag);
        }
        // 预显示验证码不发送验证码
        counting = false;
    }

    @Override
    public void onGraphicCodeConfirmed(String ticket, String randStr) {
        this.ticket = ticket;
        this.randStr = randStr;
        sendCodeAfterCaptcha();
    }

    @Override
    public void onGraphicCodeCancelled() {
        counting = false;
        View view = getSendCodeView();
        if (view != null) {
            view.setEnabled(true);
        }
    }

    /**
     * Marks a send as active after checkAndSendCode succeeds, before the countdown starts.
     */
    private void onRetry() {
        View view = getSendCodeView();
        view.setEnabled(false);
        counting = true;
    }

    @Override
    public void onRequestStart() {
        showLoadingProgress();
    }

    @Override
    public void onRequestFinish() {
        hideLoadingProgress();
    }

    @Override
    public void onResend() {
        counting = false;
        View view = getSendCodeView();
        if (view != null) {
            view.setEnabled(true);
        }
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null && fragment.isAdded() && fragment instanceof GraphicCodeDialogFragment) {
            GraphicCodeDialogFragment codeDialogFragment = (GraphicCodeDialogFragment) fragment;
            codeDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showError(String message) {
        // Every error drops the stored captcha answer, so later requests send null ticket and
        // randStr until a new captcha is confirmed.
        randStr = null;
        ticket = null;
        FragmentActivity activity = getActivity();
        if (!TextUtils.isEmpty(message) && activity != null && isAdded()) {
            ToastUtil.show(activity, message);
        }
    }

    /**
     * Removing pending callbacks keeps countdownTask from touching views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    /**
     * Ticks once per second. With secondsLeft at 0 it shows 60 and posts again, and at 59 it shows
     * 1. On the next run it sees 60, resets to 0, clears counting and re-enables the button with
     * the resend text, so the button stays disabled for about 60 seconds after a success.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Once detached, the loop stops without posting again.
            if (!isAdded()) {
                return;
            }
            boolean end = secondsLeft >= 60;
            if (end) {
                secondsLeft = 0;
                counting = false;
                getSendCodeView().setText(R.string.login_code_resend);
                getSendCodeView().setEnabled(true);
            } else {
                getSendCodeView().setText(String.format(
                        getString(R.string.login_code_format), (60 - secondsLeft++)));
                handler.postDelayed(this, 1000);
            }
        }
    };
}
