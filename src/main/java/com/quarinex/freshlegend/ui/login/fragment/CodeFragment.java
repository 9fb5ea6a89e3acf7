/*
 * Base fragment that requests a verification code for a phone number and runs a 60-second resend
 * countdown on a view that the subclass supplies. fetchLoginCode validates the phone, then asks
 * the presenter for a code, sending the business id and any captcha pair held in mPvid and mPvStr.
 * The presenter answers through onCodeReceived, showGraphicCode, onCodeFail or onFail.
 * mIsInCounting blocks repeat requests while a request or countdown is live, and mHandler reposts
 * mCountRunnable once a second until mCount reaches 60. Subclasses supply the busid, presenter,
 * phone and code view.
 */
package com.quarinex.freshlegend.ui.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.login.dialog.GraphicDialog;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.util.RegexUtils;

public abstract class CodeFragment extends BaseFragment implements UserPresenter.ICodeViews,
    GraphicDialog.OnGraphicListener {

  /**
   * Tag for the captcha GraphicDialog in the child fragment manager, so later callbacks can find
   * it and dismiss it.
   */
  private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
  /**
   * Captcha id and answer from GraphicDialog, sent with the next code request and cleared after
   * success, failure or the end of the countdown.
   */
  protected String mPvid;
  protected String mPvStr;

  private String mBusid;
  private Handler mHandler;
  /**
   * Countdown ticks done so far, from 0 to 60. It is reset only when it reaches 60.
   */
  private int mCount;
  /**
   * Set when a request is sent and cleared on failure, cancel, captcha prompt or countdown end.
   * fetchLoginCode does nothing while it is true.
   */
  private boolean mIsInCounting;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The busid is fixed once per fragment instance here, before any click can call
    // fetchLoginCode.
    init();
  }

  private void init() {
    mHandler = new Handler();
    mBusid = createBusid();
  }

  protected void fetchLoginCode() {
    if (!mIsInCounting) {
      String phone = getPhone();
      if (TextUtils.isEmpty(phone)) {
        Toast.makeText(getActivity(), R.string.login_phone_input, Toast.LENGTH_LONG).show();
        return;
      } else if (!RegexUtils.validPhone(phone)) {
        Toast.makeText(getActivity(), R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
        return;
      }
      // checkParams is a hook that returns true by default, so subclasses can veto the request.
      if (checkParams()) {
        UserPresenter userPresenter = getUserPresenter();
        if (userPresenter != null) {
          userPresenter.getValidCode(mBusid, phone, mPvid, mPvStr);
          // The view is disabled and the flag set together, so a second tap cannot send another
          // request before a callback arrives. With a null presenter nothing is sent and the flag
          // stays false.
          findCodeView().setEnabled(false);
          mIsInCounting = true;
        }
      }
    }
  }

  protected void onGraphicReceived() {
    fetchLoginCode();
  }

  protected abstract String createBusid();

  protected boolean checkParams() {
    return true;
  }

  protected abstract UserPresenter getUserPresenter();

  protected abstract String getPhone();

  protected abstract TextView findCodeView();

  protected boolean isInCounting() {
    return mIsInCounting;
  }

  @Override
  public void onCodeReceived(String phone) {
    Activity activity = getActivity();
    if (activity != null && isAdded()) {
      Toast.makeText(activity, String.format(getString(R.string.login_code_success), phone),
          Toast.LENGTH_SHORT)
          .show();
      // The captcha pair is used once: it is cleared after a code is sent, but only while the
      // fragment is attached.
      mPvStr = "";
      mPvid = "";
    }
    if (mHandler != null) {
      mIsInCounting = true;
      // Starts the countdown, and the runnable reposts itself every second.
      mHandler.post(mCountRunnable);
    }
    Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    // Dismisses the captcha dialog if it is still shown, because a code has now been sent.
    if (fragment != null && fragment instanceof GraphicDialog) {
      ((GraphicDialog) fragment).dismissAllowingStateLoss();
    }
  }

  private Runnable mCountRunnable = new Runnable() {
    @Override
    public void run() {
      // When the fragment is detached, the runnable returns without reposting, so the countdown
      // stops.
      if (isAdded()) {
        // Trace: a run with mCount 0 shows 60 and sets mCount to 1. A run with mCount 59 shows 1
        // and sets it to 60. The next run takes this branch and re-enables the view with the
        // resend text.
        boolean end = mCount >= 60;
        if (end) {
          mPvid = "";
          mPvStr = "";
          mCount = 0;
          mIsInCounting = false;
          findCodeView().setText(R.string.login_code_resend);
          findCodeView().setEnabled(true);
        } else {
          findCodeView().setText(String.format(getString(R.string.login_code_format), (60 - mCount++)));
          mHandler.postDelayed(this, 1000);
        }
      }
    }

  };

  @Override
  public void onRefreshGraphic() {
    // A fresh captcha is needed, so the old pair is dropped and a new request is allowed.
    mPvid = mPvStr = null;
    mIsInCounting = false;
  }

  @Override
  public void showGraphicCode(String url) {
    // An empty url shows no dialog, but the flag is still cleared so a later tap can request
    // again.
    if (!TextUtils.isEmpty(url)) {
      GraphicDialog dialog = GraphicDialog.getInstance(mBusid, url, this);
      dialog.show(getChildFragmentManager(), FRAGMENT_TAG);
    }
    mIsInCounting = false;
  }

  @Override
  public void onGraphicReceived(String pvid, String pvstr) {
    mPvid = pvid;
    mPvStr = pvstr;
    // The captcha has been entered, so the code request is retried with pvid and pvstr attached.
    onGraphicReceived();
  }

  @Override
  public void onCancelClick() {
    mIsInCounting = false;
    View view = findCodeView();
    if (view != null) {
      view.setEnabled(true);
    }
  }

  @Override
  public void showProgress() {
    showLoadingProgress();
  }

  @Override
  public void hideProgress() {
    hideLoadingProgress();
  }

  @Override
  public void onCodeFail() {
    mIsInCounting = false;
    // Subclasses may return null from findCodeView, so the view is checked before it is
    // re-enabled.
    View view = findCodeView();
    if (view != null) {
      view.setEnabled(true);
    }
    Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    if (fragment != null && fragment.isAdded() && fragment instanceof GraphicDialog) {
      ((GraphicDialog) fragment).dismissAllowingStateLoss();
    }
  }

  @Override
  public void onFail(String msg) {
    // Clears only the captcha pair. The counting flag and the code view are left as they are.
    mPvid = mPvStr = null;
    Activity activity = getActivity();
    if (!TextUtils.isEmpty(msg) && activity != null && isAdded()) {
      Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mHandler != null) {
      // Removes pending ticks so the runnable cannot touch views after destroy.
      mHandler.removeCallbacks(mCountRunnable);
    }
  }
}
