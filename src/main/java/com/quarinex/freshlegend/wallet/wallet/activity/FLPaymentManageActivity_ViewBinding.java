/*
 * Connects FLPaymentManageActivity's title bar and its two password entries to the layout. Each
 * entry gets a debounced listener that calls onViewClicked. unbind clears the three activity
 * fields and both listeners, and throws IllegalStateException if it runs twice.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLPaymentManageActivity_ViewBinding implements Unbinder {
  private FLPaymentManageActivity target;

  /**
   * These two references are kept only so unbind can detach the listeners.
   */
  private View changePwdView;
  private View findPwdView;

  public FLPaymentManageActivity_ViewBinding(FLPaymentManageActivity activity) {
    // Searches from the window's decor view, so the layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  public FLPaymentManageActivity_ViewBinding(final FLPaymentManageActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    View view;
    // A required lookup throws, naming the field and method, if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "field 'tvChangePwd' and method 'onViewClicked'");
    target.tvChangePwd = Utils.castView(view, R.id.tv_change_pwd, "field 'tvChangePwd'", TypeFaceTextView.class);
    changePwdView = view;
    // Passes the tapped view on, so onViewClicked can compare its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_pwd, "field 'tvFindPwd' and method 'onViewClicked'");
    target.tvFindPwd = Utils.castView(view, R.id.tv_find_pwd, "field 'tvFindPwd'", TypeFaceTextView.class);
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FLPaymentManageActivity target = this.target;
    // A non-null target is the only state in which unbind may proceed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvChangePwd = null;
    target.tvFindPwd = null;

    // Removing the listeners breaks the views' references back to the destroyed activity.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
  }
}
