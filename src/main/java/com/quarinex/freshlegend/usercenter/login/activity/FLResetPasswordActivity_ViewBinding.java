/*
 * Binds the reset-password activity's title bar field from the layout and clears it on unbind; a
 * second unbind raises IllegalStateException.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLResetPasswordActivity_ViewBinding implements Unbinder {
  private FLResetPasswordActivity target;

  public FLResetPasswordActivity_ViewBinding(FLResetPasswordActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FLResetPasswordActivity_ViewBinding(FLResetPasswordActivity target, View source) {
    this.target = target;

    // The view is required: if the layout lacks title_bar, binding fails with an error that names
    // the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    FLResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
