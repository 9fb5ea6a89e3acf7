/*
 * Phone-and-code login screen built on CodeFragment. The get-code button runs fetchLoginCode with
 * busid "101" and the trimmed phone, and CodeFragment drives the captcha and countdown on that
 * button. Tapping login validates the phone and code and calls UserPresenter.loginWithCode, and
 * success is forwarded to FLLoginActivity.loginSuccess. A tap on the agreement label toggles
 * whether the login button is enabled. Views are bound and the presenter attached in
 * onViewCreated, and the unbinder is released in onDestroy.
 */
package com.quarinex.freshlegend.ui.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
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
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.util.RegexUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

public class FLPhoneNumberLoginFragment extends CodeFragment
    implements UserPresenter.ILoginViews, UserPresenter.IWxViews {

  @BindView(R.id.tv_another_login) TypeFaceTextView tvAnotherLogin;
  @BindView(R.id.iv_wx_login) ImageView ivWxLogin;
  @BindView(R.id.rl_another_login) RelativeLayout rlAnotherLogin;
  @BindView(R.id.tv_label) TypeFaceTextView tvLabel;
  @BindView(R.id.et_phone) TypeFaceEditText etPhone;
  @BindView(R.id.et_verify_code) TypeFaceEditText etVerifyCode;
  @BindView(R.id.get_code) TypeFaceTextView getCode;
  @BindView(R.id.tv_login) TypeFaceTextView tvLogin;
  @BindView(R.id.tv_protocol) TypeFaceTextView tvProtocol;
  @BindView(R.id.rl_verify_code) RelativeLayout rlVerifyCode;
  @BindView(R.id.v_line_1) View vLine1;
  @BindView(R.id.v_line_2) View vLine2;
  @BindView(R.id.v_line_3) View vLine3;
  @BindView(R.id.v_line_4) View vLine4;
  @BindView(R.id.v_line_5) View vLine5;

  private Unbinder unbinder;
  private UserPresenter userPresenter;
  /**
   * Agreement state. It starts as agreed and each tap on tv_label flips it.
   */
  private boolean isProtocolSelected = true;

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
  public void onCreateView(Bundle savedInstanceState) {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    // The presenter must exist before any get-code or login tap. getUserPresenter returns it, and
    // openLogin calls it without a null check.
    userPresenter = new UserPresenter(mContext);
    userPresenter.attach(this);
    // Prefills the last account's phone. Any exception from the account store is swallowed.
    try {
      Account account = AccountManager.getInstance().getAccount();
      if (account != null && !TextUtils.isEmpty(account.getPhone())) {
        etPhone.setText(account.getPhone());
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void initData() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @Override
  protected TextView findCodeView() {
    // CodeFragment disables this button, runs the countdown text on it, and re-enables it.
    return getCode;
  }

  @Override
  protected String getPhone() {
    // Trimmed so that spaces around the number are not passed to RegexUtils.validPhone in
    // fetchLoginCode.
    return String.valueOf(etPhone.getText()).trim();
  }

  @Override
  protected String createBusid() {
    // Fixed business id, sent with every code request and given to GraphicDialog.
    return "101";
  }

  @Override
  protected UserPresenter getUserPresenter() {
    return userPresenter;
  }

  @Override
  public void showProgress() {
    super.showLoadingProgress();
    hideKeyBoard();
  }

  @Override
  public void hideProgress() {
    super.hideLoadingProgress();
  }

  @Override
  public void onFail(String msg) {
    // Overrides CodeFragment.onFail. It shows the message through ToastUtils and does not clear
    // the captcha pair.
    ToastUtils.showToast(msg);
  }

  @Override
  public void onLoginSuccess(String uid, String skey, boolean isnew,boolean isFristLogin) {
    FragmentActivity activity = getActivity();
    if (activity instanceof FLLoginActivity) {
      ((FLLoginActivity) activity).loginSuccess();
    }
  }

  @Override
  public void onBindPhone(String openid, String access_token) {

  }

  private void openLogin() {
    String phone = String.valueOf(etPhone.getText()).trim();
    String code = String.valueOf(etVerifyCode.getText()).trim();
    // The checks run in this order: empty phone, phone format, empty code. The first failure shows
    // a toast and returns, and the code's length is not checked.
    if (TextUtils.isEmpty(phone)) {
      Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
      return;
    } else if (!RegexUtils.validPhone(phone)) {
      Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
      return;
    } else if (TextUtils.isEmpty(code)) {
      Toast.makeText(getActivity(), R.string.login_code_input, Toast.LENGTH_LONG).show();
      return;
    }
    // Only the phone and code are sent. The captcha pair is not passed here.
    userPresenter.loginWithCode(phone, code);
  }

  private void hideKeyBoard() {
    Activity activity = getActivity();
    if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
      ((FLLoginActivity) activity).hideKeyBoard();
    }
  }

  private void cleanPhone() {
    etPhone.setText("");
  }

  @OnClick({R.id.iv_wx_login, R.id.tv_protocol,
      R.id.tv_login, R.id.tv_label, R.id.get_code})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_wx_login:
        Activity activityLogin = getActivity();
        if (isAdded() && activityLogin != null && activityLogin instanceof FLLoginActivity) {
          ((FLLoginActivity) activityLogin).openWxLogin();
        }
        break;
      case R.id.tv_protocol:
        Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_SERVICE_PROTOCOL);
        break;
      case R.id.tv_login:
        openLogin();
        break;
      case R.id.tv_label:
        // Login is blocked only by disabling tvLogin; openLogin never reads this flag.
        isProtocolSelected = !isProtocolSelected;
        if (isProtocolSelected) {
          tvLogin.setEnabled(true);
          tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_agree, 0, 0, 0);
        } else {
          tvLogin.setEnabled(false);
          tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_not_agree, 0, 0, 0);
        }
        break;
      case R.id.get_code:
        // CodeFragment ignores this tap while mIsInCounting is true, so taps during a request or
        // countdown do nothing.
        fetchLoginCode();
        break;
    }
  }
}
