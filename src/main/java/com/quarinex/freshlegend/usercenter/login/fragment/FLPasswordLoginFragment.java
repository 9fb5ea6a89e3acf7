/*
 * Password login screen that reuses CodeFragment's captcha handling. submitLogin validates phone
 * and password and calls loginWithPassword with the current pvid and graphicCode. resendCode is
 * redirected to submitLogin, so confirming a captcha re-submits the login. Views are bound in
 * onViewCreated, where the presenter is also created and the phone pre-filled from the stored
 * account, and they are unbound in onDestroy. Login success goes to FLLoginActivity, and onDone
 * reuses onCodeFailed to close any open captcha dialog.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ValidationUtils;
import com.quarinex.router.Router;

import account.Account;
import account.AccountManager;

import app.login2.LoginPresenter;

public class FLPasswordLoginFragment extends CodeFragment implements LoginPresenter.LoginSuccessView, LoginPresenter.PasswordLoginView {

    @BindView(R2.id.et_phone)
    TypeFaceEditText etPhone;
    @BindView(R2.id.v_line_1)
    View vLine1;
    @BindView(R2.id.et_password)
    TypeFaceEditText etPassword;
    @BindView(R2.id.iv_eye)
    ImageView ivEye;
    @BindView(R2.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R2.id.v_line_2)
    View vLine2;
    /**
     * Enabled by the text watchers only when both phone and password hold text.
     */
    @BindView(R2.id.tv_login)
    TypeFaceTextView tvLogin;
    @BindView(R2.id.tv_forget_password)
    TypeFaceTextView tvForgetPassword;
    @BindView(R2.id.tv_no_account)
    TypeFaceTextView tvNoAccount;
    @BindView(R2.id.v_line_4)
    View vLine4;
    @BindView(R2.id.tv_another_login)
    TypeFaceTextView tvAnotherLogin;
    @BindView(R2.id.v_line_5)
    View vLine5;
    @BindView(R2.id.rl_another_login)
    RelativeLayout rlAnotherLogin;
    @BindView(R2.id.iv_wx_login)
    ImageView ivWxLogin;
    /**
     * Visible only while the trimmed phone text is non-empty; a click empties the phone field.
     */
    @BindView(R2.id.iv_pic_del)
    ImageView ivPicDel;
    /**
     * Set in onViewCreated and released in onDestroy; calling unbind a second time throws.
     */
    private Unbinder unbinder;
    /**
     * The presenter that does the actual login. It is separate from getLoginPresenter, which
     * returns null.
     */
    private LoginPresenter loginPresenter;


    public static FLPasswordLoginFragment newInstance(Bundle args) {
        FLPasswordLoginFragment loginFragment = new FLPasswordLoginFragment();
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_password_login;
    }

    @Override
    protected TextView getCodeView() {
        // With null here, CodeFragment's null checks in onCodeFailed and onCancel skip re-enabling
        // a code view.
        return null;
    }

    @Override
    protected String getBusId() {
        // Fixed busId. CodeFragment reads it in onCreate and passes it to the captcha dialog.
        return "101";
    }

    @Override
    protected void resendCode() {
        // CodeFragment.onConfirm stores pvid and graphicCode and then lands here, so the login is
        // retried with the captcha attached.
        submitLogin();
    }

    @Override
    protected LoginPresenter getLoginPresenter() {
        // A null presenter makes CodeFragment.requestCode send nothing; this screen only sends
        // through submitLogin.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showLoading() {
        showLoadingProgress();
        // Also hides the keyboard through FLLoginActivity while the login request runs.
        startLoginLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because the presenter callbacks, the watchers and the phone pre-fill
        // all use the bound views.
        unbinder = ButterKnife.bind(this, view);
        loginPresenter = new LoginPresenter(getActivity());
        loginPresenter.setView(this);
        bindTextWatchers();
        // Any exception while reading the stored account is swallowed, including a null phone
        // reaching trim. The phone field then stays empty.
        try {
            Account account = AccountManager.getInstance().getAccount();
            if (account != null && !TextUtils.isEmpty(account.getPhone().trim())) {
                etPhone.setText(account.getPhone().trim());
                etPhone.setSelection(etPhone.getText().length());
            }
        } catch (Exception e) {
        }

        // Width in physical pixels. Below 720 both login-option margins shrink (20 dp and 12 dp).
        // From 720 up to 1079 only the block margin is set, to 40 dp. At 1080 or more the layout
        // values stay.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (screenWidth < 720) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlAnotherLogin.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dpToPx(20.0F);
            rlAnotherLogin.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams wxLayoutParams = (ViewGroup.MarginLayoutParams) ivWxLogin.getLayoutParams();
            wxLayoutParams.topMargin = DisplayUtils.dpToPx(12.0F);
            ivWxLogin.setLayoutParams(wxLayoutParams);
        } else if (screenWidth < 1080) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlAnotherLogin.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dpToPx(40.0F);
            rlAnotherLogin.setLayoutParams(layoutParams);
        }
    }

    private void bindTextWatchers() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field being edited is checked untrimmed and the other field trimmed. Login
                // is enabled only when both hold text.
                boolean isEmpty = TextUtils.isEmpty(s);
                tvLogin.setEnabled(!isEmpty && !TextUtils.isEmpty(etPassword.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ivPicDel.setVisibility(View.INVISIBLE);
                } else {
                    ivPicDel.setVisibility(View.VISIBLE);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean isEmpty = TextUtils.isEmpty(s);
                tvLogin.setEnabled(!isEmpty && !TextUtils.isEmpty(etPhone.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void startLoginLoading() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
            FLLoginActivity loginActivity = (FLLoginActivity) activity;
            loginActivity.hideKeyboard();
        }
    }

    @Override
    public String getPhone() {
        // Read by CodeFragment.requestCode; String.valueOf turns a null Editable into "null"
        // rather than failing.
        return String.valueOf(etPhone.getText()).trim();
    }

    public void setEtPhone(String phone) {
        // Null becomes empty text; focus and cursor then move to the end of the field.
        etPhone.setText(phone == null ? "" : phone);
        etPhone.requestFocus();
        etPhone.setSelection(etPhone.getText().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind runs after super.onDestroy, so the bound views remain usable until then.
        unbinder.unbind();
    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isNewUser, boolean isNewUserFirstLogin) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FLLoginActivity) {
            FLLoginActivity loginActivity = (FLLoginActivity) activity;
            loginActivity.postLoginEvent();
        }
    }

    @Override
    public void onDone() {
        // Reuses the failure path to reset codeSending and dismiss any captcha dialog.
        onCodeFailed();
    }

    private void submitLogin() {
        String phone = String.valueOf(etPhone.getText()).trim();
        String password = String.valueOf(etPassword.getText()).trim();
        // Checks run in order and the first failure shows its toast. A valid phone with a
        // 5-character password gets the format toast. 6 to 14 characters after trimming pass. 15
        // is rejected.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
        } else if (!ValidationUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.login_password_input, Toast.LENGTH_LONG).show();
        } else if (password.length() < 6 || password.length() > 14) {
            Toast.makeText(getActivity(), R.string.login_password_format, Toast.LENGTH_LONG).show();
        } else {
            if (loginPresenter != null) {
                // pvid and graphicCode are null or empty until a captcha has been confirmed.
                loginPresenter.loginWithPassword(phone, password, pvid, graphicCode);
            }
        }
    }

    @OnClick({R2.id.tv_login, R2.id.tv_forget_password, R2.id.tv_no_account, R2.id.iv_wx_login, R2.id.iv_eye, R2.id.iv_pic_del})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_login) {
            submitLogin();
        } else if (id == R.id.tv_forget_password) {
            Router.getInstance().openRoute(context, "resetpasswd");
        } else if (id == R.id.tv_no_account) {
            FragmentActivity activity = getActivity();
            if (activity instanceof FLLoginActivity) {
                FLLoginActivity loginActivity = (FLLoginActivity) activity;
                // Asks the host activity to switch to the phone login screen.
                loginActivity.selectPhoneLogin();
            }
        } else if (id == R.id.iv_wx_login) {
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
                FLLoginActivity loginActivity = (FLLoginActivity) activity;
                loginActivity.startWxLogin();
            }
        } else if (id == R.id.iv_eye) {
            // Switches the password between masked and visible input and swaps the eye icon to
            // match.
            if (etPassword.getInputType() == 144) {
                etPassword
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivEye.setImageResource(R.mipmap.fl_icon_eye_close);
            } else {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivEye.setImageResource(R.mipmap.fl_icon_eye_open);
            }
            int pos = etPassword.getText().toString().length();
            if (pos > 0) {// 将光标移动到最后
                etPassword.setSelection(pos);
            }
        } else if (id == R.id.iv_pic_del) {
            etPhone.setText("");
        }
    }

    @Override
    public void onSessionExpired() {

    }
}
