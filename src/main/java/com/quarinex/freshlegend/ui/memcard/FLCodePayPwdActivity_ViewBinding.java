/*
 * Binds the three views of FLCodePayPwdActivity by id into its fields and clears them again on
 * unbind.
 */
package com.quarinex.freshlegend.ui.memcard;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLCodePayPwdActivity_ViewBinding implements Unbinder {
  private FLCodePayPwdActivity target;

  @UiThread
  public FLCodePayPwdActivity_ViewBinding(FLCodePayPwdActivity target) {
    // With no source view given, lookups search the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLCodePayPwdActivity_ViewBinding(FLCodePayPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", GridPasswordView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TypeFaceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLCodePayPwdActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleBar = null;
    target.etPassword = null;
    target.tvTip = null;
  }
}
