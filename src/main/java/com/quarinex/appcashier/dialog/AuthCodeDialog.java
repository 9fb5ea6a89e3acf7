/*
 * Shows a verification-code dialog for a payment and fills it with the phone number and amounts
 * passed through newInstance. A 60-step resend countdown runs on a Handler. On attach the dialog
 * either asks the AuthCodeListener for a new code or resumes the countdown from the recorded send
 * time. sendCodeCallback and voiceCodeCallback turn server errno values into countdown restarts,
 * toasts, re-login requests or failures. Confirming dismisses the dialog and hands the typed code
 * to the listener. The listener must be set with setmListener before onActivityCreated, or the
 * first send is skipped.
 */
package com.quarinex.appcashier.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.model.ApiResult;
import com.quarinex.appcashier.presenter.CashierView;
import com.quarinex.component.base.IdProvider;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;

import utils.AnalyticsUtil;
import utils.ToastUtil;

/**
 * 验证码弹框
 */

public class AuthCodeDialog extends KidDialogFragment implements View.OnClickListener, CashierView, IdProvider {

    private EditText codeInput;
    private TextView getCodeView;// 获取验证码入口
    private TextView phoneView;

    private String phoneNumber;
    private String totalAmount;
    private String payAmount;
    /**
     * Send time recorded by the caller; -1, also the default when the argument is absent, means no
     * code has been sent yet and forces a fresh send on attach.
     */
    private long sendTime;// 验证码发送时间
    /**
     * Created in onCreate, so countdownTask runs on the thread that created the fragment; it is
     * null only before onCreate.
     */
    private Handler handler;
    /**
     * Counts up from 0, or from the already elapsed value, to 60, one step per second; the send
     * button shows 60 minus this value.
     */
    private int countdown;
    private AuthCodeListener listener;

    @Override
    public int provideId() {
        // Identity hash used as the event id when asking CashierActivity to re-login, so
        // onEventMainThread can pick out the LoginEvent meant for this instance.
        return hashCode();
    }

    public interface AuthCodeListener {
        void sendCode(NetCallbacks.RequestCallback requestCallback);

        void onCodeConfirmed(String code);

        void onUsePayPasswordClick();

        void savePhoneNumber(String phoneNumber);

        void saveSendTime(long time);

        void showLoading();

        void hideLoading();

        void requestVoiceCode(NetCallbacks.RequestCallback requestCallback);// 请求语音验证码
    }

    public void setmListener(AuthCodeListener listener) {
        this.listener = listener;
    }

    /**
     * The values go into the arguments Bundle so they survive fragment recreation; the listener is
     * not stored there and must be set again with setmListener.
     */
    public static AuthCodeDialog newInstance(long sendTime, String phoneNumber, String payAmount, String totalAmount) {
        AuthCodeDialog dialog = new AuthCodeDialog();
        Bundle args = new Bundle();
        args.putLong("sendSuccessTimeStamp", sendTime);
        args.putString("phoneNumber", phoneNumber);
        args.putString("payAmount", payAmount);
        args.putString("totalAmount", totalAmount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle arg = getArguments();
        if (arg != null) {
            // When arguments exist, missing entries fall back to -1 for the send time and empty
            // strings for the texts.
            sendTime = arg.getLong("sendSuccessTimeStamp", -1);
            phoneNumber = arg.getString("phoneNumber", "");
            payAmount = arg.getString("payAmount", "");
            totalAmount = arg.getString("totalAmount", "");
        }
        setupEventBus();

    }

    private void setupEventBus() {
        handler = new Handler();
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside taps are disabled so a stray touch cannot close the dialog while the user is
        // typing the code.
        if (null != getDialog()) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.dialog_auth_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput = view.findViewById(R.id.cashier_input_code);
        getCodeView = view.findViewById(R.id.cashier_get_code);
        getCodeView.setOnClickListener(this);

        view.findViewById(R.id.cashier_code_cancel).setOnClickListener(this);
        view.findViewById(R.id.cashier_code_done).setOnClickListener(this);

        phoneView = view.findViewById(R.id.code_phone_number);
        phoneView.setText(phoneNumber);

        TextView payAmountTv = view.findViewById(R.id.auth_pay_amount_tv);
        payAmountTv.setText(payAmount);

        TextView totalView = view.findViewById(R.id.auth_total_amount_tv);
        totalView.setText(totalAmount);

        view.findViewById(R.id.rl_get_yu_yin_code).setOnClickListener(this);
        view.findViewById(R.id.rl_use_mi_ma).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: if elapsed is 20, countdown starts at 20 and the button shows 40, 39 and so on;
        // after 40 more ticks it reaches 60 and re-enables. An elapsed value of 60 or more, or no
        // recorded time, sends a new code instead.
        if (-1 == sendTime) {
            sendCode();
        } else {
            int elapsed = PayUtils.secondsSince(sendTime);
            if (elapsed >= 60) {
                sendCode();
            } else {
                if (null != handler) {
                    countdown = elapsed;
                    handler.post(countdownTask);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops countdownTask from touching the views after the fragment is
        // gone.
        if (null != handler) {
            handler.removeCallbacks(countdownTask);
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int vId = v.getId();
        if (R.id.cashier_get_code == vId) {// 获取验证码
            sendCode();
        } else if (R.id.cashier_code_cancel == vId) {// 取消
            dismiss();
        } else if (R.id.cashier_code_done == vId) {// 确定
            // The dialog is dismissed before the code is read. Nothing is delivered when the field
            // is empty or no listener is set, and whitespace-only input passes the emptiness check
            // and arrives as an empty string after trim.
            dismiss();

            if (listener != null && codeInput != null && !TextUtils.isEmpty(codeInput.getText())) {
                listener.onCodeConfirmed(codeInput.getText().toString().trim());
            }
        } else if (R.id.rl_get_yu_yin_code == vId) {
            if (listener == null) {
                return;
            }
            requestVoiceCode();
        } else if (R.id.rl_use_mi_ma == vId) {
            if (listener == null) {
                return;
            }
            // Closes this dialog before handing over to the pay password.
            dismiss();
            listener.onUsePayPasswordClick();
        }
    }

    // 发送验证码
    private void sendCode() {
        if (listener != null) {
            // The send is tracked before the request; the listener performs the request and
            // reports back through sendCodeCallback.
            AnalyticsUtil.track("110401", "001", "10018",
                    "", "200122", "");
            listener.sendCode(sendCodeCallback);
        }
    }

    // 请求语音验证码
    private void requestVoiceCode() {
        if (listener != null) {
            // Skipped only when the fragment has neither an activity nor an added state; otherwise
            // the listener requests the voice code and reports through voiceCodeCallback.
            if (getActivity() == null && !isAdded()) {
                return;
            }
            listener.requestVoiceCode(voiceCodeCallback);
        }
    }

    NetCallbacks.RequestCallback<ApiResult> sendCodeCallback = new NetCallbacks.RequestCallback<ApiResult>() {
        @Override
        public void onStart() {
            // onStart and the closing hideLoading bracket the request with the listener's loading
            // indicator, each forwarded only while the fragment is attached.
            showLoading();
        }

        @Override
        public void onSuccess(ApiResult apiResult) {
            if (apiResult == null) {
                return;
            }

            FragmentActivity activity = getActivity();
            if (activity == null && !isAdded()) {
                return;
            }

            // errno 0 means the code was sent, 1 carries a message to toast, 1024 asks
            // CashierActivity to re-login, and any other value is handled as a failure.
            switch (apiResult.getErrno()) {
                case 0:
                    if (listener != null) {
                        // Stores the current time in milliseconds so a later dialog can resume the
                        // countdown through its sendTime argument.
                        listener.saveSendTime(System.currentTimeMillis());
                    }

                    if (null != handler) {
                        // Removing before posting keeps a single tick chain running even if a
                        // countdown was already in progress.
                        handler.removeCallbacks(countdownTask);
                        handler.post(countdownTask);
                    }
                    if (null != getCodeView) {
                        // Disabled at once so the user cannot resend before the first tick runs.
                        getCodeView.setEnabled(false);
                    }
                    // A phone number returned by the server replaces the displayed one and is
                    // stored through the listener.
                    if (apiResult.getData() != null && !TextUtils.isEmpty(apiResult.getData().getPhoneNumber())) {
                        phoneView.setText(apiResult.getData().getPhoneNumber());
                        phoneNumber = apiResult.getData().getPhoneNumber();
                        listener.savePhoneNumber(phoneNumber);
                    }
                    break;
                case 1:// 字符串
                    if (TextUtils.isEmpty(apiResult.getErrmsg())) {
                        break;
                    }
                    ToastUtil.showToast(activity, apiResult.getErrmsg());
                    break;
                case 1024:
                    if (activity instanceof CashierActivity) {
                        ((CashierActivity) activity).reLogin(provideId(), 52);
                    }
                    break;
                default:
                    // Falls back to the cashier_code_failed text when the server sends no message,
                    // then reuses onFail to show it.
                    String errMsg = TextUtils.isEmpty(apiResult.getErrmsg()) ? getString(R.string.cashier_code_failed)
                            : apiResult.getErrmsg();
                    onFail(new KidException(errMsg));
                    break;
            }

            hideLoading();
        }

        @Override
        public void onFail(KidException e) {
            FragmentActivity activity = getActivity();
            if (activity == null && !isAdded()) {
                return;
            }
            if (null != getCodeView) {
                // Re-enables the send button so the user can retry after a failure.
                getCodeView.setEnabled(true);
            }
            ToastUtil.showToast(activity, e.getMessage());
            hideLoading();
            e.printStackTrace();
        }
    };

    NetCallbacks.RequestCallback<ApiResult> voiceCodeCallback = new NetCallbacks.RequestCallback<ApiResult>() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onSuccess(ApiResult apiResult) {
            if (apiResult == null) {
                return;
            }

            FragmentActivity activity = getActivity();
            if (activity == null && !isAdded()) {
                return;
            }

            switch (apiResult.getErrno()) {
                case 0:
                    // Success only shows a toast; unlike the SMS path it neither starts the
                    // countdown nor touches the send button.
                    ToastUtil.showToastRes(activity, R.string.cashier_code_getting_yu_yin);
                    break;
                case 1024:
                    if (activity instanceof CashierActivity) {
                        ((CashierActivity) activity).reLogin(provideId(), 52);
                    }
                    break;
                default:
                    String errMsg = TextUtils.isEmpty(apiResult.getErrmsg()) ? getString(R.string.cashier_code_yu_yin_failed)
                            : apiResult.getErrmsg();
                    onFail(new KidException(errMsg));
                    break;
            }

            hideLoading();
        }

        @Override
        public void onFail(KidException e) {
            FragmentActivity activity = getActivity();
            if (activity == null && !isAdded()) {
                return;
            }
            ToastUtil.showToast(activity, e.getMessage());
            hideLoading();
            e.printStackTrace();
        }
    };

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without reposting once the fragment is detached.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            // The post-increment shows 60 minus the current value and then advances it. Countdown
            // 0 shows 60 and countdown 59 shows 1; the next run sees 60, resets to 0 and
            // re-enables the button without reposting.
            boolean done = countdown >= 60;
            if (done) {// 获取验证码倒计时完成，用户可再次获取
                countdown = 0;
                getCodeView.setText(R.string.cashier_send_code);
                getCodeView.setTextColor(ContextCompat.getColor(getActivity(), R.color._FF397E));
                getCodeView.setEnabled(true);
            } else {
                getCodeView.setText(String.format(getString(R.string.cashier_code_format), 60 - countdown++));
                getCodeView.setTextColor(ContextCompat.getColor(getActivity(), R.color._999999));
                getCodeView.setEnabled(false);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void showLoading() {
        if (listener != null && getActivity() != null && isAdded()) {
            listener.showLoading();
        }
    }

    private void hideLoading() {
        if (listener != null && getActivity() != null && isAdded()) {
            listener.hideLoading();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Login events raised for other requesters carry a different id and are ignored here.
        if (event.getEventid() != provideId()) {
            return;
        }
        event.getCode();
    }

}
