/*
 * Finds the title bar and three location views under a root and writes them into the activity's
 * fields; no click listeners are registered, so unbind only nulls those fields. This class's
 * target reference is separate from a subclass's, so each level runs its own once-only check.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

/**
 * Binds the title bar and location row shared by the store map screens; subclasses add their own
 * views on top and call super.unbind() last.
 */
public class FLBaseStoreMapActivity_ViewBinding implements Unbinder {
  private FLBaseStoreMapActivity target;

  public FLBaseStoreMapActivity_ViewBinding(FLBaseStoreMapActivity target) {
    // The decor-view root means the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FLBaseStoreMapActivity_ViewBinding(FLBaseStoreMapActivity target, View source) {
    this.target = target;

    // This layout names the title bar titlebar, not title_bar; a missing or wrongly typed view
    // throws IllegalStateException.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBarLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    target.tvReLocation = Utils.findRequiredViewAsType(source, R.id.tv_re_location, "field 'tvReLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    FLBaseStoreMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.tvReLocation = null;
  }
}
