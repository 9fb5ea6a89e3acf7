/*
 * Looks up the verify fragment's six views in its root view and stores them in the fragment's
 * fields. It gives the next button and the get-code button click listeners that forward to
 * onViewClicked. unbind clears the fields and listeners, and only one call is allowed.
 */
package com.quarinex.freshlegend.usercenter.login.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.widget.countdown.FLCountDownButton;

public class FLVerifyFragment_ViewBinding implements Unbinder {
  private FLVerifyFragment target;

  /**
   * These two references let unbind detach the listeners after it has nulled the fragment's
   * fields.
   */
  private View tvNextView;
  private View getCodeView;

  public FLVerifyFragment_ViewBinding(final FLVerifyFragment target, View source) {
    this.target = target;

    View view;
    view =
        Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'",
        TypeFaceTextView.class);

    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone =
        Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TypeFaceTextView.class);
    target.etVerifyCode =
        Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", TypeFaceEditText.class);
    view =
        Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    // The cast requires the layout's get_code view to be an FLCountDownButton; any other view
    // class makes the lookup throw.
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'",
        FLCountDownButton.class);

    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlVerifyCode =
        Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
    target.etPassword =
        Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TypeFaceEditText.class);
  }

  @Override
  public void unbind() {
    FLVerifyFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tvPhone = null;
    target.etVerifyCode = null;
    target.getCode = null;
    target.rlVerifyCode = null;
    target.etPassword = null;

    // Both listeners are removed so the views no longer forward clicks to the unbound fragment.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
