/*
 * Looks up the about screen's title bar in the activity's view tree and stores it in the
 * activity's titleBar field; unbind reverses that and can run only once per binding.
 */
package com.quarinex.freshlegend.ui.setting;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import com.quarinex.freshlegend.R;

/**
 * Binds the views and clicks of FLAboutActivity, in the form butterknife-compiler gives.
 */
public class FLAboutActivity_ViewBinding implements Unbinder {
  private FLAboutActivity target;

  /**
   * Searches the whole window's decor view, so it must run after the activity's content view is
   * set, or the required lookup fails.
   */
  public FLAboutActivity_ViewBinding(FLAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLAboutActivity_ViewBinding(final FLAboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBarLayout.class);
  }

  @Override
  public void unbind() {
    FLAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

  }
}
