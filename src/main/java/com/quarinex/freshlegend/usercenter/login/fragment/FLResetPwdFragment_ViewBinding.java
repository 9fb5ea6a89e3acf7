/*
 * Looks up the views of the reset-password fragment's layout in a given root view and stores them
 * in the fragment's fields. It also attaches click listeners to the code, eye and login views. The
 * constructor must run on the inflated root before the fragment touches any of these fields.
 * unbind reverses both steps and may be called only once per binding.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;

public class FLResetPwdFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private FLResetPwdFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, so unbind can still detach their
   * listeners after it has nulled the fragment's fields.
   */
  private View getCodeView;
  private View ivEyeView;
  private View tvLoginView;

  public FLResetPwdFragment_ViewBinding(final FLResetPwdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the root or the view has another
    // type, and the quoted description goes into that error message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TypeFaceEditText.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'vLine1'");
    target.etVerifyCode =
        Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", TypeFaceEditText.class);
    target.vLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'vLine3'");
    // The view is looked up once and held in a local, so the same instance is both cast into the
    // field and given the click listener.
    view =
        Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'",
        TypeFaceTextView.class);

    getCodeView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views forward to the same method, so the fragment has to tell them
        // apart by view id.
        target.onViewClicked(v);
      }
    });
    target.rlVerifyCode =
        Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'vLine2'");
    target.etPassword =
        Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TypeFaceEditText.class);
    view =
        Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "",
        ImageView.class);

    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPassword =
        Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.vLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'vLine4'");
    view =
        Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'",
        TypeFaceTextView.class);

    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLResetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the null check above.
    this.target = null;

    target.etPhone = null;
    target.vLine1 = null;
    target.etVerifyCode = null;
    target.vLine3 = null;
    target.getCode = null;
    target.rlVerifyCode = null;
    target.vLine2 = null;
    target.etPassword = null;
    target.ivEye = null;
    target.rlPassword = null;
    target.vLine4 = null;
    target.tvLogin = null;

    // The listeners are removed through the saved references because the fragment's fields are
    // already null at this point.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
