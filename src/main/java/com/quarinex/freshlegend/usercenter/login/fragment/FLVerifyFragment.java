/*
 * Lets the signed-in account set a password by entering an SMS verification code and a
 * six-character password. onViewCreated binds the views, creates the LoginPresenter with this
 * fragment as its view, and shows the account's phone number. Two text watchers keep the next
 * button enabled and tinted only while both fields are valid. A next click sends the encrypted
 * password and the code to presenter.setPassword. The presenter then calls back showLoading,
 * hideLoading and onDone, and onDone posts events and closes the host activity. The overrides hand
 * the base class its countdown button, the displayed phone and the presenter.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.RefreshEvent;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.ToastUtil;
import com.quarinex.freshlegend.widget.countdown.FLCountDownButton;
import com.quarinex.template.CmsUtil;

import account.AccountManager;
import app.login2.LoginPresenter;

public class FLVerifyFragment extends CodeFragment implements LoginPresenter.PasswordSetView {

    @BindView(R.id.tv_next)
    TypeFaceTextView tvNext;
    @BindView(R.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R.id.et_verify_code)
    TypeFaceEditText etVerifyCode;
    @BindView(R.id.get_code)
    FLCountDownButton getCode;
    @BindView(R.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R.id.et_password)
    TypeFaceEditText etPassword;
    /**
     * Created in onViewCreated; getLoginPresenter returns null before then.
     */
    private LoginPresenter presenter;
    /**
     * Returned by ButterKnife.bind in onViewCreated and released in onDestroy.
     */
    private Unbinder unbinder;


    public static FLVerifyFragment newInstance(Bundle data) {

        FLVerifyFragment fragment = new FLVerifyFragment();
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_verify;
    }

    @Override
    protected TextView getCodeView() {
        return getCode;
    }

    @Override
    protected String getPhone() {
        // Reads the phone back from the label set in onViewCreated rather than from the account,
        // trimmed of surrounding spaces.
        return tvPhone.getText().toString().trim();
    }

    @Override
    protected LoginPresenter getLoginPresenter() {
        return presenter;
    }

    @Override
    protected String getResendText() {
        return "";
    }

    @Override
    protected String getCountdownFormat() {
        return "";
    }

    @Override
    protected String getBusId() {
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first: every field below is null until this call fills it.
        unbinder = ButterKnife.bind(this, view);
        presenter = new LoginPresenter(mContext);
        presenter.setView(this);
        // Expects a current account; the number shown here is also what getPhone later returns.
        tvPhone.setText(AccountManager.getInstance().getAccount().getPhone());
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next only when the code is non-empty and the trimmed password is exactly
                // 6 characters. For example, code "1234" with password "abc12" (5 characters)
                // stays disabled, and typing a sixth password character fires the password
                // watcher, which re-enables it.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPassword.getText().toString().trim()) && etPassword.getText().toString().trim().length() == 6) {
                    tvNext.setEnabled(true);
                    // The enabled background takes the configured main colour when one is set;
                    // otherwise the drawable keeps its resource colour.
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.fl_shape_setting_psd);
                    if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
                        drawable.setColor(CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
                    }
                    tvNext.setBackground(drawable);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.fl_shape_rectangle_disable));
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the same rule checked from the password side, because an edit to either
                // field can complete or break the pair.
                if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 6 && !TextUtils.isEmpty(etVerifyCode.getText().toString()) && etVerifyCode.getText().toString().length() > 0) {
                    tvNext.setEnabled(true);
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.fl_shape_setting_psd);
                    if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
                        drawable.setColor(CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
                    }
                    tvNext.setBackground(drawable);
                } else {
                    tvNext.setEnabled(false);
                    tvNext.setBackground(ContextCompat.getDrawable(mContext, R.drawable.fl_shape_rectangle_disable));
                }
            }
        });
        // 重新设置获取验证码按钮的颜色。
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.bg_code_down_disable);
        // A stroke 2 pixels wide and the text colour are tinted only when a main colour is
        // configured.
        if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
            drawable.setStroke(2, CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
            getCode.setTextColor(CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
        }
        getCode.setBackground(drawable);


    }

    @Override
    public void showLoading() {
        // Starting a request also hides the soft keyboard through the host activity.
        super.showLoadingProgress();
        notifyLoginActivity();
    }

    @Override
    public void hideLoading() {
        super.hideLoadingProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling unbind twice throws IllegalStateException, so this must run only once per
        // onViewCreated.
        unbinder.unbind();
    }

    /**
     * @方法描述: 通知loginactivity隐藏键盘
     */
    private void notifyLoginActivity() {
        FragmentActivity activity = getActivity();
        // Only an FLLoginActivity host has its keyboard hidden, and the instanceof test already
        // rules out a null activity.
        if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
            ((FLLoginActivity) activity).hideKeyboard();
        }
    }

    @Override
    public void onStateRestored(Bundle args) {

    }

    @Override
    public void onDone() {
        ToastUtil.show(mContext, "", R.mipmap.ic_verify_success);
        // The password event carries provideId(), and both events are posted before the activity
        // closes.
        EventBus.post(new FLSettingPwdSucessEvent(provideId()));
        EventBus.post(new RefreshEvent());
        getActivity().finish();
    }

    @Override
    public void onRequestEnd() {

    }

    @OnClick({R.id.get_code, R.id.tv_next})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.get_code) {
            requestCode();
        } else if (viewId == R.id.tv_next) {
            // Empty fields return silently; the 6-character rule is not rechecked here because the
            // watchers keep the button disabled until it holds.
            if (TextUtils.isEmpty(etVerifyCode.getText())) {
                return;
            }
            if (TextUtils.isEmpty(etPassword.getText())) {
                return;
            }
            // Only the trimmed password is RSA-encrypted through FreshLegendUtils before sending;
            // the trimmed code is sent as typed.
            presenter.setPassword(FreshLegendUtils.rsaEncrypt(etPassword.getText().toString().trim()), etVerifyCode.getText().toString().trim());
        }
    }

    @Override
    protected void onCountdownStarted() {

        // While the countdown runs, the button's text turns grey.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.bg_code_down);
        drawable.setStroke(2, CmsUtil.convertColor("", ""));
        getCode.setBackground(drawable);
        getCode.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_bbbbbb));
    }

    @Override
    protected void onCountdownFinished() {

        // When the countdown ends, the button gets back the main-colour stroke and text. If no
        // main colour is set, the text falls back to the fl_color_fb335d resource.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.bg_code_down);
        if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
            drawable.setStroke(2, CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
        }
        getCode.setBackground(drawable);
        getCode.setTextColor(TextUtils.isEmpty(FreshLegendUtils.getMainColor())? ContextCompat.getColor(mContext, R.color.fl_color_fb335d):CmsUtil.convertColor(FreshLegendUtils.getMainColor(), ""));
    }
}
