/*
 * Binds the verify-phone activity's title bar and content frame from the layout and sets both
 * fields to null on unbind, which may run only once.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLVerifyPhoneActivity_ViewBinding implements Unbinder {
  private FLVerifyPhoneActivity target;

  public FLVerifyPhoneActivity_ViewBinding(FLVerifyPhoneActivity target) {
    // The single-argument form uses the activity window's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FLVerifyPhoneActivity_ViewBinding(FLVerifyPhoneActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    // Both views are required: a missing id fails binding with an error naming the field.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FLVerifyPhoneActivity target = this.target;
    // target is set to null after the first call, so calling unbind again throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.contentView = null;
  }
}
