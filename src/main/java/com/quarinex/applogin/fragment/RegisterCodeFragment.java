/*
 * Runs the phone-number plus SMS-code login screen. onCreate reads a preset phone and token from
 * the arguments, builds the LoginService and preferences helper, and creates the two text
 * watchers. onViewCreated then binds the views, attaches those watchers and prefills the phone, so
 * onCreate's setup must have run first. The login button is enabled only when the phone and code
 * are non-empty and the agreement box is checked; the phone watcher, code watcher and checkbox
 * listener each recompute this. doLogin validates the input, runs loginWithVerifyCode off the main
 * thread and routes success to onLoggedIn, which informs RegisterActivity, caches the phone and
 * records a stat.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.applogin.R;
import com.quarinex.applogin.activity.RegisterActivity;
import com.quarinex.applogin.widget.GraphicCodeDialogFragment.GraphicCodeListener;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.riskcontrol.EventType;

import annotation.PageRoute;
import annotation.TrackEvent;
import app.common.util.AppUtils;
import app.common.util.EventTracker;
import app.core.Internal;
import app.login.LoginService;
import app.login.UserInfoListener;
import pref.LoginPreferences;
import util.LastLoginPhoneStore;
import util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@PageRoute(value ="kwregister")
public class RegisterCodeFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GraphicCodeListener, UserInfoListener {
    /**
     * The annotated fields are bound in onViewCreated before the fragment registers with risk
     * control at the end of that method.
     */
    @TrackEvent(type = EventType.FOCUS, id = 30008)  // 手机号码输入框
    private EditText phoneInput;
    @TrackEvent(type = EventType.FOCUS, id = 30009)  // 验证输入框
    private EditText codeInput;
    @TrackEvent(type = EventType.CLICK, id = 30002)  // 获取验证码按钮
    private TextView getCodeButton;
    @TrackEvent(type = EventType.CLICK, id = 30001)  // 登录按钮
    private TextView loginButton;

    private ImageView clearPhoneButton;
    private CheckBox serviceCheckBox;

    /**
     * Created in onRefresh and also given to the base class through getPresenter. It is registered
     * with this fragment as its UserInfoListener.
     */
    private LoginService smsPresenter;
    private TextWatcher phoneWatcher, codeWatcher;
    private LoginPreferences loginStatHelper;

    private String presetPhone;
    /**
     * Passed unchanged as the third argument of loginWithVerifyCode.
     */
    private String presetToken;

    public static RegisterCodeFragment newInstance(Bundle bundle) {
        RegisterCodeFragment returnFragment = new RegisterCodeFragment();
        returnFragment.setArguments(bundle);
        return returnFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments the host is finished and all setup is skipped, so the presenter,
        // preferences helper and watchers stay unset.
        if (bundle == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        presetPhone = bundle.getString("");
        presetToken = bundle.getString("");
        onRefresh();
    }

    private void onRefresh() {
        // Without an activity neither the service nor the watchers are created.
        if (getActivity() == null) {
            return;
        }
        smsPresenter = new LoginService(getActivity());
        smsPresenter.setListener(this);
        loginStatHelper = new LoginPreferences(getActivity());
        onRetry();
    }

    private void onRetry() {
        // The watchers only read views that are assigned in onViewCreated, and they are attached
        // only there, so no callback runs before binding.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean hasText = !TextUtils.isEmpty(s);
                clearPhoneButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                // When canSendCode() returns false, a phone edit changes only the clear icon and
                // leaves both buttons as they were.
                if (canSendCode()) {
                    getCodeButton.setEnabled(hasText);
                    // For example, phone "13800000000", code "1234" and a checked box enable
                    // login; clearing the phone disables it again.
                    loginButton.setEnabled(hasText && serviceCheckBox.isChecked() && !TextUtils.isEmpty(codeInput.getText().toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied, trimmed, to the parent only when this fragment sits under a
                // LoginContainerFragment and is attached.
                if (getParentFragment() != null
                        && getParentFragment() instanceof LoginContainerFragment
                        && isAdded()) {
                    ((LoginContainerFragment) getParentFragment()).setTempPhone(String.valueOf(s).trim());
                }
            }
        };
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the same enabling rule as in the phone watcher, checked from the code
                // side and without the canSendCode() gate.
                loginButton.setEnabled(!TextUtils.isEmpty(s)
                        && serviceCheckBox.isChecked() && !TextUtils.isEmpty(phoneInput.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = (EditText) view.findViewById(R.id.et_login_phone);
        codeInput = (EditText) view.findViewById(R.id.et_login_code);
        getCodeButton = (TextView) view.findViewById(R.id.tv_login_code);
        loginButton = (TextView) view.findViewById(R.id.tv_login);
        clearPhoneButton = (ImageView) view.findViewById(R.id.iv_login_phone_clean);
        TextView serviceText = (TextView) view.findViewById(R.id.tv_login_service);
        serviceCheckBox = (CheckBox) view.findViewById(R.id.cb_login_service);

        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);

        clearPhoneButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        view.findViewById(R.id.tv_login_service_private).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        serviceCheckBox.setOnCheckedChangeListener(this);

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the icon needs non-empty text, while the phone watcher shows it for any
                // non-empty text whatever the focus.
                boolean showClear = hasFocus
                        && !TextUtils.isEmpty(phoneInput.getText().toString().trim());
                clearPhoneButton.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }
        });

        // A preset phone from the arguments takes priority over the last phone cached by
        // onLoggedIn.
        if (TextUtils.isEmpty(presetPhone)) {
            fillCachedPhone();
        } else {
            setPhone(presetPhone);
        }
        // The agreement string is parsed as HTML, so markup in the resource is rendered.
        serviceText.setText(Html.fromHtml(getString(R.string.login_service_text)));

        Internal.getInstance().getRiskControl().register(this);
    }

    private void fillCachedPhone() {
        if (!isAdded()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setPhone(LastLoginPhoneStore.getLastPhone(activity));
        }
    }

    /**
     * setText fires phoneWatcher, which updates the clear icon and buttons. The cursor goes to the
     * trimmed length, which is the end when the phone has no surrounding spaces.
     */
    private void setPhone(String phone) {
        phoneInput.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setSelection(phone.trim().length());
        }
    }

    /**
     * These three overrides give BaseLoginFragment the send-code button, the trimmed phone and the
     * service; its sendCode() is called from onClick.
     */
    @Override
    protected TextView getSendCodeView() {
        return getCodeButton;
    }

    @Override
    protected String getPhone() {
        return String.valueOf(phoneInput.getText()).trim();
    }

    @Override
    protected LoginService getPresenter() {
        return smsPresenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_code) {
            // 获取验证码
            EventTracker.trackEvent("","");
            sendCode();
        } else if (id == R.id.tv_login_service) {
            // 用户协议
            EventTracker.trackEvent("","");
            AppUtils.openAgreement(getContext());
        } else if (id == R.id.tv_login_service_private) {
            // 隐私政策
            EventTracker.trackEvent("","");
            AppUtils.openPrivacyPolicy(getContext());
        } else if (id == R.id.tv_login) {
            doLogin();
        } else if (id == R.id.iv_login_phone_clean) {
            clearPhone();
        }
    }

    /**
     * Checks run in order: empty phone, phone format, empty code. The first failure shows a toast
     * and stops before any request.
     */
    private void doLogin() {
        String phone = String.valueOf(phoneInput.getText()).trim();
        String code = String.valueOf(codeInput.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_input);
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_wrong);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getActivity(), R.string.login_code_input);
            return;
        }

        // The progress indicator is hidden in both the success and the error consumer.
        showLoadingProgress();
        // bindToLifecycle ties the subscription to this fragment's lifecycle. The request runs on
        // the io scheduler and the results arrive on the main thread.
        smsPresenter.loginWithVerifyCode(phone, code, presetToken)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginRespModel>() {
                    @Override
                    public void accept(LoginRespModel returnLogin) throws Exception {
                        hideLoadingProgress();
                        LoginRespModel.LoginEntity loginEntity = returnLogin.getData();
                        // Success calls this fragment's own onLoggedIn with the fields of the
                        // returned entity.
                        onLoggedIn(loginEntity.getUid(), loginEntity.getSkey(), loginEntity.isNewUser(), loginEntity.isFirstLogin(), loginEntity.isComplete());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingProgress();
                        // A KidException shows its own message; any other error shows the generic
                        // login-failure string.
                        if (throwable instanceof KidException) {
                            showError(throwable.getMessage());
                        } else {
                            showError(getString(R.string.login_fail));
                        }
                    }
                });
        // This runs right after subscribing, not after the result, so the keyboard is hidden as
        // soon as the request starts.
        notifyRegisterActivity();
        EventTracker.trackEvent("","");
    }

    private void notifyRegisterActivity() {
        final FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof RegisterActivity) {
            ((RegisterActivity) activity).hideSoftKeyboard();
        }
    }

    private void clearPhone() {
        // Emptying the field fires phoneWatcher, which hides the clear icon and, when sending is
        // allowed, disables the send-code and login buttons.
        phoneInput.setText(null);
    }

    private void notifyParentRefresh() {
        // This switches the parent container's tab only when the fragment is attached under a
        // LoginContainerFragment.
        if (isAdded() && getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).switchTab();
        }
    }

    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUser, boolean isFirstLogin, boolean isComplete) {

        // This is reached from doLogin's success path and, as the service's listener, possibly
        // from LoginService too. In both cases the host is notified only if it is a
        // RegisterActivity.
        if (getActivity() instanceof RegisterActivity) {
            ((RegisterActivity) getActivity()).onLoggedIn(uid, skey, isNewUser, isFirstLogin, isComplete);
        }

        // 缓存本次登录的手机号
        if (isAdded() && phoneInput != null) {
            // The saved value is what fillCachedPhone reads back the next time no preset phone is
            // given.
            LastLoginPhoneStore.savePhone(getActivity(), String.valueOf(phoneInput.getText()).trim());
        }

        loginStatHelper.record("", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each guard covers the case where onViewCreated never bound the views or onCreate skipped
        // creating the watchers.
        if (phoneInput != null && phoneWatcher != null) {
            phoneInput.removeTextChangedListener(phoneWatcher);
        }
        if (codeInput != null && codeWatcher != null) {
            codeInput.removeTextChangedListener(this.codeWatcher);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the agreement box recomputes the same three-part rule, with isChecked taking
        // the place of the checkbox state.
        loginButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(codeInput.getText().toString().trim())
                && isChecked);
    }

    @Override
    protected String getScene() {
        // The scene value is supplied to the base class.
        return "";
    }
}
