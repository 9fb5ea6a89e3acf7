/*
 * Runs the sign-in screen where a user logs in with a phone number and a verification code.
 * onViewCreated binds the views, creates a LoginPresenter with this fragment as its view, fills in
 * a saved phone number and adjusts margins on narrow screens. Taps go through onViewClicked. The
 * login tap leads to submitLogin, which validates the input and calls presenter.loginWithCode. The
 * presenter then reports back through showLoading, showError and onLoginSuccess, and success is
 * handed to the host FLLoginActivity. WeChat login and keyboard hiding are also handed to that
 * activity. The Unbinder from onViewCreated is released in onDestroy.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ValidationUtils;
import com.quarinex.router.Router;

import account.Account;
import account.AccountManager;

import app.login2.LoginPresenter;

/**
 * Supplies the getCodeView, getBusId, getPhone and getLoginPresenter hooks to CodeFragment. It
 * also acts as both the login and the WeChat view for LoginPresenter.
 */
public class FLPhoneNumberLoginFragment extends CodeFragment implements LoginPresenter.LoginSuccessView, LoginPresenter.WeChatLoginView {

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
    @BindView(R2.id.tv_login)
    TypeFaceTextView tvLogin;
    @BindView(R2.id.tv_label)
    TypeFaceTextView tvLabel;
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
    @BindView(R2.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R2.id.iv_pic_del)
    ImageView ivPicDel;
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroy; unbinding a second time
     * throws IllegalStateException.
     */
    private Unbinder unbinder;
    private LoginPresenter presenter;

    /**
     * Drives only whether tvLogin is enabled and which checkbox icon tvLabel shows; submitLogin
     * itself never reads it.
     */
    private boolean protocolAgreed=true;//默认选中状态

    public static FLPhoneNumberLoginFragment newInstance(Bundle bundle) {
        FLPhoneNumberLoginFragment fragment = new FLPhoneNumberLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_phone_number_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        presenter = new LoginPresenter(context);
        presenter.setView(this);
        etPhone.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means text made only of spaces still hides the delete icon; INVISIBLE
                // keeps its layout space so the field does not shift.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    ivPicDel.setVisibility(View.INVISIBLE);
                } else {
                    ivPicDel.setVisibility(View.VISIBLE);
                }
            }
        });
        // 如果已经登录过，就显示手机号
        try {
            Account account = AccountManager.getInstance().getAccount();
            if (account != null && !TextUtils.isEmpty(account.getPhone())) {
                etPhone.setText(account.getPhone());
                // Moves the cursor after the filled number so typing continues at the end.
                etPhone.setSelection(etPhone.getText().length());
            }
        } catch (Exception ignore) {
        }
        // Uses the whole device screen width in pixels, not the fragment's own width. Example: at
        // 480 px both margins shrink (20 dp and 12 dp); at 800 px only rlAnotherLogin gets 40 dp;
        // from 1080 px up the layout values stay.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (width < 720) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) rlAnotherLogin.getLayoutParams();
            margin.topMargin = DisplayUtils.dpToPx(20.0F);
            rlAnotherLogin.setLayoutParams(margin);

            ViewGroup.MarginLayoutParams margin2 = (ViewGroup.MarginLayoutParams) ivWxLogin.getLayoutParams();
            margin2.topMargin = DisplayUtils.dpToPx(12.0F);
            ivWxLogin.setLayoutParams(margin2);
        } else if (width < 1080) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) rlAnotherLogin.getLayoutParams();
            margin.topMargin = DisplayUtils.dpToPx(40.0F);
            rlAnotherLogin.setLayoutParams(margin);
        }
    }

    @Override
    public void onStateRestored(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds in onDestroy rather than onDestroyView, so the view fields stay set until the
        // fragment itself is destroyed.
        unbinder.unbind();
    }

    @Override
    protected TextView getCodeView() {
        return getCode;
    }

    /**
     * Returns a fixed id string for CodeFragment; the reset-password screen returns a different
     * one.
     */
    @Override
    protected String getBusId() {
        return "101";
    }

    @Override
    public String getPhone() {
        // Trimmed, so the number handed to CodeFragment matches what submitLogin validates.
        return String.valueOf(etPhone.getText()).trim();
    }

    @Override
    protected LoginPresenter getLoginPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        // Besides showing progress, this hides the soft keyboard through the host activity when a
        // request starts.
        super.showLoadingProgress();
        notifyLoginActivity();
    }

    @Override
    public void hideLoading() {
        super.hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isNewUser,boolean isNewUserFirstLogin) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FLLoginActivity)
            ((FLLoginActivity) activity).postLoginEvent();
    }

    @Override
    public void onWeChatBind(String openId, String accessToken) {

    }

    /**
     * Runs its checks in order and stops at the first failure with a toast. An empty phone is
     * reported before the format check, and the code is only checked once the phone passes.
     * Example: a valid phone with an empty code toasts login_code_input and sends nothing.
     */
    private void submitLogin() {
        String phone = String.valueOf(etPhone.getText()).trim();
        String code = String.valueOf(etVerifyCode.getText()).trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
            return;
        }

        if (!ValidationUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), R.string.login_code_input, Toast.LENGTH_LONG).show();
            return;
        }
        presenter.loginWithCode(phone, code);
    }

    /**
     * Does nothing unless the fragment is attached and hosted by FLLoginActivity, so a late
     * presenter callback cannot reach a detached activity.
     */
    private void notifyLoginActivity() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof FLLoginActivity)
            ((FLLoginActivity) activity).hideKeyboard();
    }

    private void clearPhone() {
        etPhone.setText("");
    }


    /**
     * Public entry for the host to fill the field. Null becomes empty text, and the field takes
     * focus with the cursor at the end.
     */
    public void setEtPhone(String phone) {
        etPhone.setText(phone == null ? "" : phone);
        etPhone.requestFocus();
        etPhone.setSelection(etPhone.getText().length());
    }

    /**
     * The annotation uses R2 ids while the body compares against R ids, since ButterKnife
     * annotations in a library module need R2.
     */
    @OnClick({R2.id.get_code, R2.id.tv_login, R2.id.iv_wx_login, R2.id.tv_label, R2.id.tv_service_protocol, R2.id.tv_provacy_protocol, R2.id.iv_pic_del})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.get_code) {
            requestCode();
        } else if (id == R.id.tv_login) {
            submitLogin();
        } else if (id == R.id.iv_wx_login) {
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null && activity instanceof FLLoginActivity)
                ((FLLoginActivity) activity).startWxLogin();
        } else if (id == R.id.tv_label) {
            // Each tap flips the flag. Example: starting true, one tap disables tvLogin and shows
            // the not-agreed icon, and a second tap restores both.
            protocolAgreed=!protocolAgreed;
            if (protocolAgreed){
                tvLogin.setEnabled(true);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_agree, 0, 0, 0);
            }else{
                tvLogin.setEnabled(false);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_not_agree, 0, 0, 0);
            }
        } else if (id == R.id.tv_service_protocol) {
            Router.getInstance().openUrl(context,ApiUrls.ShareUrls.AGREEMENT_SHARE_URL);
        } else if (id == R.id.tv_provacy_protocol) {
            Router.getInstance().openUrl(context,ApiUrls.ShareUrls.PRIVACY_SHARE_URL);
        } else if (id == R.id.iv_pic_del) {
            clearPhone();
        }
    }
}
