/*
 * Screen for resetting a password. The user enters a phone number, an SMS code and a new password,
 * and the fragment checks them and passes them to UserPresenter.reset. onViewCreated binds the
 * views with ButterKnife, then creates and attaches the presenter. It then installs text watchers
 * that enable the code field and submit button only when the needed fields are filled, and
 * prefills the phone from the current account. The base class runs the code request and its
 * countdown through findCodeView, getPhone, createBusid and getUserPresenter. On success it posts
 * login-success events and finishes the host activity, and onDestroy unbinds the views.
 */
package com.quarinex.freshlegend.ui.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.util.RegexUtils;
import com.quarinex.freshlegend.util.ToastUtils;

/**
 * 忘记密码
 */

public class FLResetPwdFragment extends CodeFragment implements UserPresenter.IResetViews, UserPresenter.ILoginViews {
    @BindView(R.id.et_phone)
    TypeFaceEditText etPhone;
    @BindView(R.id.et_verify_code)
    TypeFaceEditText etVerifyCode;
    @BindView(R.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R.id.get_code)
    TypeFaceTextView getCode;
    @BindView(R.id.et_password)
    TypeFaceEditText etPassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.tv_login)
    TypeFaceTextView tvLogin;
    @BindView(R.id.v_line_1)
    View vLine1;
    @BindView(R.id.v_line_2)
    View vLine2;
    @BindView(R.id.v_line_3)
    View vLine3;
    @BindView(R.id.v_line_4)
    View vLine4;
    /**
     * Returned by ButterKnife.bind in onViewCreated and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Created and attached in onViewCreated and null before that, which is why resetPassword
     * checks it before calling reset.
     */
    private UserPresenter mUserPresenter;

    /**
     * Factory that stores the given bundle as the fragment's arguments.
     */
    public static FLResetPwdFragment newInstance(Bundle bundle) {
        FLResetPwdFragment fragment = new FLResetPwdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_reset_password;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void showProgress() {
        // Called by the presenter when a request starts; besides the loading indicator it also
        // closes the soft keyboard.
        showLoadingProgress();
        hideKeyBoard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is built from the host activity and attached to this fragment as its view,
        // so its callbacks come back here.
        mUserPresenter = new UserPresenter(getActivity());
        mUserPresenter.attach(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean show;
                if (!TextUtils.isEmpty(s)) {
                    show = true;
                } else {
                    show = false;
                }
                // While the base class reports a countdown in progress, this watcher leaves the
                // code field and button as they are. Otherwise the code field follows the phone
                // field, and the submit button needs phone, trimmed password and trimmed code all
                // non-empty.
                if (!isInCounting()) {
                    boolean codeshow;
                    if (show && !TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                        codeshow = true;
                    } else {
                        codeshow = false;
                    }
                    etVerifyCode.setEnabled(show);
                    tvLogin.setEnabled(codeshow && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()));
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
                boolean show;
                if (!TextUtils.isEmpty(s)) {
                    show = true;
                } else {
                    show = false;
                }
                boolean codeshow;
                if (show && !TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    codeshow = true;
                } else {
                    codeshow = false;
                }
                // Unlike the phone watcher, this enables the code field only when both phone and
                // password are non-empty, and it runs even during a countdown. Example: with the
                // phone filled and the password cleared to empty, the code field and submit button
                // are both disabled.
                etVerifyCode.setEnabled(codeshow);
                tvLogin.setEnabled(codeshow && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()));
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
                // The submit button needs all three fields non-empty; phone and password are
                // trimmed, while the code is tested as typed.
                tvLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString().trim())
                        && !TextUtils.isEmpty(etPassword.getText().toString().trim())
                        && !TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the watchers are installed, so setting the phone text fires the phone watcher
        // and updates the enabled states.
        setPhoneText();
    }

    /**
     * 用当前账号的手机号填充输入框
     */
    private void setPhoneText() {
        // The phone comes from the current account. The cursor is moved to the end only for a
        // non-empty phone, since setSelection needs a position inside the text.
        AccountManager accountManaget = AccountManager.getInstance();
        if (null != accountManaget) {
            Account account = accountManaget.getAccount();

            String phone = account.getPhone();

            etPhone.setText(phone);

            if (!TextUtils.isEmpty(phone)) {
                etPhone.setSelection(phone.length());
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * One handler for three views: get_code starts the code request, iv_eye toggles password
     * visibility and tv_login submits.
     */
    @OnClick({R.id.get_code, R.id.iv_eye, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // fetchLoginCode belongs to the base class, which reads the phone and business id
                // from this fragment's overrides.
                fetchLoginCode();

                break;
            case R.id.iv_eye:
                // Visibility is decided by an exact match on the visible-password input type, so
                // any other type, including the initial one, switches to visible on the first tap.
                if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {//否则隐藏密码
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setImageResource(R.mipmap.fl_icon_eye_close);
                } else {//如果选中，显示密码
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivEye.setImageResource(R.mipmap.fl_icon_eye_open);
                }

                // Changing the input type resets the cursor, so it is put back at the end of the
                // text.
                int length = etPassword.getText().toString().length();
                if (length > 0) {
                    etPassword.setSelection(length);
                }
                break;
            case R.id.tv_login:
                resetPassword();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String phone = String.valueOf(etPhone.getText()).trim();
        String password = String.valueOf(etPassword.getText()).trim();
        String code = String.valueOf(etVerifyCode.getText()).trim();

        // Checks run in order and stop at the first failure with a toast: empty phone, phone
        // rejected by RegexUtils, empty password, password length outside 6 to 14 after trimming,
        // empty code. Example: a five-character password shows the format message and no request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
        } else if (!RegexUtils.validPhone(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.login_password_input, Toast.LENGTH_LONG).show();
        } else if (password.length() < 6 || password.length() > 14) {
            Toast.makeText(getActivity(), R.string.login_password_input_format, Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), R.string.login_code_input, Toast.LENGTH_LONG).show();
        } else {
            if (mUserPresenter != null) {
                // The presenter reports back through this fragment's view interfaces, for example
                // showProgress and onResetSuccess.
                mUserPresenter.reset(phone, password, code);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        Activity activity = getActivity();
        // Skipped when the fragment is detached, since there is then no activity window to take a
        // token from.
        if (null != activity && isAdded()) {
            // peekDecorView returns null when the window has no decor view yet, and in that case
            // there is nothing to hide.
            View view = activity.getWindow().peekDecorView();//一个空间当前焦点窗口界面，（有EditText, 需要隐藏键盘）
            if (null != view) {
                InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected TextView findCodeView() {
        // Gives the base class the view that triggers the code request.
        return getCode;
    }

    @Override
    protected String getPhone() {
        // Returns the raw phone text without trimming, unlike resetPassword.
        return String.valueOf(etPhone.getText()).toString();
    }

    @Override
    protected String createBusid() {
        // Business id the base class sends with the code request; BindPhonePresenter uses 102 for
        // registration.
        return "103";
    }

    @Override
    protected UserPresenter getUserPresenter() {
        return mUserPresenter;
    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isnew, boolean isFirstLogin) {
        // A login success is handled the same way as a reset success.
        onResetSuccess();
    }

    @Override
    public void onResetSuccess() {
        ToastUtils.showToast(R.string.login_set_password_success);
        // Posts two success events with the same id, one from the login package and one from the
        // order package, then closes the host activity, which must still be attached here.
        Events.post(new FLLoginSuccessEvent(provideId()));
        Events.post(new com.quarinex.kidsoder.ui.order.event.FLLoginSuccessEvent(provideId()));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound here, so watcher and presenter callbacks must not touch them after
        // this.
        unbinder.unbind();
    }
}
