/*
 * Runs the reset-password screen, where the user enters a phone number, a new password and a
 * verification code. onViewCreated binds the views and creates a LoginPresenter with this fragment
 * as its view. Three text watchers enable the code field and the submit button as the fields fill,
 * and a saved phone number is filled in. The submit tap leads to submitReset, which validates all
 * input before calling presenter.resetPassword. The presenter ends with onDone or onLoginSuccess;
 * both toast, post a LoginEvent and finish the activity. The eye icon switches the password
 * between masked and visible.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ValidationUtils;

import account.AccountManager;

import app.login2.LoginPresenter;

/**
 * Provides the CodeFragment hooks and serves as the presenter's login-success and reset-password
 * view.
 */
public class FLResetPwdFragment extends CodeFragment implements LoginPresenter.LoginSuccessView, LoginPresenter.ResetPasswordView {


    @BindView(R2.id.et_phone)
    TypeFaceEditText etPhone;
    @BindView(R2.id.v_line_1)
    View vLine1;
    @BindView(R2.id.et_verify_code)
    TypeFaceEditText etVerifyCode;
    @BindView(R2.id.v_line_3)
    View vLine3;
    @BindView(R2.id.get_code)
    TypeFaceTextView getCode;
    @BindView(R2.id.v_line_2)
    View vLine2;
    @BindView(R2.id.et_password)
    TypeFaceEditText etPassword;
    @BindView(R2.id.v_line_4)
    View vLine4;
    @BindView(R2.id.iv_eye)
    ImageView ivEye;
    @BindView(R2.id.tv_login)
    TypeFaceTextView tvLogin;
    @BindView(R2.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R2.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    private Unbinder unbinder;
    private LoginPresenter presenter;

    public static FLResetPwdFragment newInstance(Bundle bundle) {
        FLResetPwdFragment fragment = new FLResetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_reset_password;
    }

    /**
     * Hides the keyboard whenever a presenter request shows progress.
     */
    @Override
    public void showLoading() {
        showLoadingProgress();
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        presenter = new LoginPresenter(getActivity());
        presenter.setView(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits to the phone are ignored while isCodeSending reports true. Otherwise the
                // code field opens on a non-empty phone alone. Example: phone "1", password empty
                // → code field enabled, submit disabled.
                boolean phoneTyped = !TextUtils.isEmpty(s);
                boolean passwordTyped = !TextUtils.isEmpty(etPassword.getText().toString().trim());
                if (!isCodeSending()) {
                    etVerifyCode.setEnabled(phoneTyped);
                    tvLogin.setEnabled(phoneTyped && passwordTyped && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the phone watcher, this enables the code field only when both password
                // and phone are present. It also tests s untrimmed, so spaces alone count as typed
                // here.
                boolean passwordTyped = !TextUtils.isEmpty(s);
                boolean phoneTyped = !TextUtils.isEmpty(etPhone.getText().toString().trim());

                etVerifyCode.setEnabled(passwordTyped && phoneTyped);
                tvLogin.setEnabled(passwordTyped && phoneTyped && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button is enabled only when phone, password and code are all
                // non-empty.
                tvLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etPassword.getText().toString().trim()) && !TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fillPhoneFromAccount();
    }

    /**
     * Sets the field even to an empty value, and moves the cursor only for a non-empty number, to
     * avoid a selection on empty text.
     */
    private void fillPhoneFromAccount() {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager == null) {
            return;
        }

        String phone = accountManager.getAccount().getPhone();
        etPhone.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setSelection(phone.length());
        }
    }

    /**
     * The checks run in order: phone present, phone format, password present, password length,
     * code present. The first failure toasts and returns. Length is measured after trimming and
     * must be 6 to 14 inclusive. Example: "12345" fails, "123456" passes, and 15 characters fail.
     */
    private void submitReset() {
        String phone = String.valueOf(etPhone.getText()).trim();
        String password = String.valueOf(etPassword.getText()).trim();
        String code = String.valueOf(etVerifyCode.getText()).trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
            return;
        }

        if (!ValidationUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.login_password_input, Toast.LENGTH_LONG).show();
            return;
        }

        if (password.length() < 6 || password.length() > 14) {
            Toast.makeText(getActivity(), R.string.login_password_input_format, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), R.string.login_code_input, Toast.LENGTH_LONG).show();
            return;
        }
        // Guards against a null presenter, which is only set in onViewCreated.
        if (presenter != null) {
            presenter.resetPassword(phone, password, code);
        }
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }

        Window window = activity.getWindow();
        // peekDecorView returns null instead of creating the decor view, so nothing is done when
        // the window has no views yet.
        View view = window.peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onStateRestored(Bundle savedInstanceState) {

    }

    @Override
    protected TextView getCodeView() {
        return getCode;
    }

    @Override
    protected String getBusId() {
        // Fixed id string for CodeFragment, different from the phone-login screen's.
        return "103";
    }

    @Override
    protected String getPhone() {
        // Returns the raw field text without trimming, unlike submitReset, which trims before
        // validating.
        return String.valueOf(etPhone.getText()).toString();
    }

    @Override
    protected LoginPresenter getLoginPresenter() {
        return presenter;
    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isNewUser, boolean isNewUserFirstLogin) {
        // A login-style success ends the same way as a completed reset.
        onDone();
    }

    @Override
    public void onDone() {
        ToastUtils.showToast(R.string.login_set_password_success);
        // Tells other screens about the completed reset through the event bus before the activity
        // closes.
        EventBusHelper.post(new LoginEvent(provideId(), 0));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R2.id.get_code, R2.id.tv_login, R2.id.iv_eye})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.get_code) {
            requestCode();
        } else if (id == R.id.tv_login) {
            submitReset();
        } else if (id == R.id.iv_eye) {
            // When the current input type equals 144, the field switches to masked text-password
            // input with the closed-eye icon. Any other type switches to the visible-password
            // variation with the open-eye icon.
            if (etPassword.getInputType() == 144) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivEye.setImageResource(R.mipmap.fl_icon_eye_close);
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivEye.setImageResource(R.mipmap.fl_icon_eye_open);
            }
            // Puts the cursor back at the end after the type change, and skips this for empty
            // text.
            int length = etPassword.getText().toString().length();
            if (length > 0) {
                etPassword.setSelection(length);
            }
        }
    }
}
