/*
 * Connects the views of a verification screen to an FLVerifyFragment. The constructor looks up
 * five required views inside the source view and stores them in the fragment's fields. It routes
 * clicks on the next view and the get-code button to the same onViewClicked method through
 * debouncing listeners. unbind undoes this by clearing the fields and detaching both listeners,
 * and it may run only once.
 */
package com.quarinex.freshlegend.ui.wallet.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.widget.countdown.FLCountDownButton;

public class FLVerifyFragment_ViewBinding implements Unbinder {
  private FLVerifyFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these two views after the fragment's
   * fields are nulled.
   */
  private View tvNextView;
  private View getCodeView;

  @UiThread
  public FLVerifyFragment_ViewBinding(final FLVerifyFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so an error for a missing
    // tv_next view identifies what needed it.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TypeFaceTextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TypeFaceTextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", TypeFaceEditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", FLCountDownButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLVerifyFragment target = this.target;
    // The target is nulled on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tvPhone = null;
    target.etVerifyCode = null;
    target.getCode = null;
    target.rlVerifyCode = null;

    // Detaching the listeners drops the anonymous listeners' hold on the fragment, whose
    // onViewClicked they call.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
