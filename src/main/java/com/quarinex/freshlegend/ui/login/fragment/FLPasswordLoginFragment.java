/*
 * Password login screen. login() validates the phone and password locally and hands them to
 * UserPresenter.loginWithPassword. The presenter's callbacks either tell FLLoginActivity the login
 * succeeded or fall back to CodeFragment's failure handling. Views are bound with ButterKnife and
 * the presenter is created and attached in onViewCreated, and the unbinder is released in
 * onDestroy. Two text watchers keep the login button enabled only while both fields hold text. It
 * inherits CodeFragment's captcha fields, but its code-request hooks all return null.
 */
package com.quarinex.freshlegend.ui.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.ui.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.util.RegexUtils;
import com.quarinex.router.Router;

public class FLPasswordLoginFragment extends CodeFragment
    implements UserPresenter.IPasswordViews, UserPresenter.ILoginViews {

  @BindView(R.id.iv_wx_login) ImageView ivWxLogin;
  @BindView(R.id.tv_another_login) TypeFaceTextView tvAnotherLogin;
  @BindView(R.id.rl_another_login) RelativeLayout rlAnotherLogin;
  @BindView(R.id.tv_no_account) TypeFaceTextView tvNoAccount;
  @BindView(R.id.et_phone) TypeFaceEditText etPhone;
  @BindView(R.id.et_password) TypeFaceEditText etPassword;
  @BindView(R.id.iv_eye) ImageView ivEye;
  @BindView(R.id.tv_login) TypeFaceTextView tvLogin;
  @BindView(R.id.rl_password) RelativeLayout rlPassword;
  @BindView(R.id.tv_forget_password) TypeFaceTextView tvForgetPassword;
  @BindView(R.id.v_line_1) View vLine1;
  @BindView(R.id.v_line_2) View vLine2;
  @BindView(R.id.v_line_4) View vLine4;
  @BindView(R.id.v_line_5) View vLine5;

  /**
   * Created in onViewCreated and null before that, which login() checks.
   */
  private UserPresenter mUserPresenter;
  private Unbinder unbinder;

  public static FLPasswordLoginFragment newInstance(Bundle bundle) {
    FLPasswordLoginFragment userLoginFragment = new FLPasswordLoginFragment();
    userLoginFragment.setArguments(bundle);
    return userLoginFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fl_fragment_password_login;
  }

  @Override
  public void onCreateView(Bundle savedInstanceState) {

  }

  @Override
  public void showProgress() {
    showLoadingProgress();
    // Besides the loading indicator, it hides the keyboard whenever the presenter reports
    // progress.
    hideKeyBoard();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    mUserPresenter = new UserPresenter(getActivity());
    mUserPresenter.attach(this);
    buildTextWatcher();
    // Prefills the last account's phone. Any exception from the account store is swallowed, so the
    // screen still opens with an empty field.
    try {
      Account account = AccountManager.getInstance().getAccount();
      if (account != null && !TextUtils.isEmpty(account.getPhone())) {
        etPhone.setText(account.getPhone());
      }
    } catch (Exception e) {
    }
  }

  private void buildTextWatcher() {
    etPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasPhone = !TextUtils.isEmpty(s);
        // The phone text is checked untrimmed while the password is trimmed. For example, a phone
        // of three spaces with password "abc123" enables the button.
        tvLogin.setEnabled(hasPhone && !TextUtils.isEmpty(etPassword.getText().toString().trim()));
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
        boolean hasPassword = !TextUtils.isEmpty(s);
        // Mirrors the phone watcher. Here the new password is checked untrimmed and the phone
        // trimmed.
        tvLogin.setEnabled(hasPassword && !TextUtils.isEmpty(etPhone.getText().toString().trim()));
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  private void hideKeyBoard() {
    Activity activity = getActivity();
    // Only an FLLoginActivity host offers hideKeyBoard, so other hosts skip the call.
    if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
      ((FLLoginActivity) activity).hideKeyBoard();
    }
  }

  @Override
  public void initData() {

  }

  @Override
  protected TextView findCodeView() {
    // A null view makes onCodeFail and onCancelClick skip re-enabling anything.
    return null;
  }

  @Override
  protected String getPhone() {
    return null;
  }

  @Override
  protected String createBusid() {
    return null;
  }

  @Override
  protected UserPresenter getUserPresenter() {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The unbinder is assigned in onViewCreated.
    unbinder.unbind();
  }

  @Override
  public void onLoginSuccess(String uid, String skey,boolean isnew,boolean isFristLogin) {
    FragmentActivity activity = getActivity();
    if (activity instanceof FLLoginActivity) {
      ((FLLoginActivity) activity).loginSuccess();
    }
  }

  @Override
  public void onLoginFail() {
    // A login failure reuses onCodeFail: it clears the counting flag and dismisses any captcha
    // dialog. The code view is null here, so nothing is re-enabled.
    onCodeFail();
  }

  @Override
  public void onPasswordSet() {

  }

  private void login() {
    String name = String.valueOf(etPhone.getText()).trim();
    String password = String.valueOf(etPassword.getText()).trim();
    // The checks run in this order: empty phone, phone format, empty password, then trimmed length
    // 6 to 14. For example, "abc12" has five characters and fails with the format message. The
    // first failing check shows a toast and returns.
    if (TextUtils.isEmpty(name)) {
      Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
      return;
    } else if (!RegexUtils.validPhone(name)) {
      Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
      return;
    } else if (TextUtils.isEmpty(password)) {
      Toast.makeText(getActivity(), R.string.login_password_input, Toast.LENGTH_LONG).show();
      return;
    } else if (password.length() < 6 || password.length() > 14) {
      Toast.makeText(getActivity(), R.string.login_password_format, Toast.LENGTH_LONG).show();
      return;
    }
    if (mUserPresenter != null) {
      // Passes along the captcha pair held by CodeFragment. It is null or empty unless a
      // GraphicDialog has supplied one.
      mUserPresenter.loginWithPassword(name, password, mPvid, mPvStr);
    }
  }

  @OnClick({R.id.iv_wx_login, R.id.tv_forget_password, R.id.tv_login, R.id.tv_no_account, R.id.iv_eye})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_wx_login:
        Activity activityLogin = getActivity();
        if (isAdded() && activityLogin != null && activityLogin instanceof FLLoginActivity) {
          ((FLLoginActivity) activityLogin).openWxLogin();
        }
        break;
      case R.id.tv_forget_password:
        // mContext comes from BaseFragment.
        Router.getInstance().openRouter(mContext, "resetpasswd");
        break;
      case R.id.tv_login:
        login();
        break;
      case R.id.tv_no_account:
        Activity activity = getActivity();
        if (activity instanceof FLLoginActivity) {
          ((FLLoginActivity) activity).gotoPhoneLoginPage();
        }
        break;
      case R.id.iv_eye:
        // VISIBLE_PASSWORD (0x90) already contains PASSWORD's bit (0x80), so with the text class this OR equals 0x91.
        // That is exactly what the else branch sets, and any other type counts as hidden.
        if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
          //密码属性是可见的，然后改为不可见
          etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
          ivEye.setImageResource(R.mipmap.fl_icon_eye_close);
        } else {
          //密码属性是不可见的，然后改为可见
          etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
          ivEye.setImageResource(R.mipmap.fl_icon_eye_open);
        }
        // Moves the cursor to the end of the text after the input type change. This is skipped
        // when the field is empty.
        int length = etPassword.getText().toString().length();
        if (length > 0) {
          etPassword.setSelection(length);
        }
        break;
    }
  }
}
