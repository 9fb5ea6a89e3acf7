/*
 * Connects the login activity's views to its fields and sends clicks on the two tabs and the close
 * area to onViewClicked. The constructor looks up each required view under the given root, sets
 * the typed fields and attaches debouncing click listeners. The three clickable views are kept so
 * that unbind can detach their listeners. unbind clears all of this and may run only once.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.usercenter.R;

public class FLLoginActivity_ViewBinding implements Unbinder {
  private FLLoginActivity target;

  private View phoneLoginView;

  private View passwordLoginView;

  private View closeView;

  public FLLoginActivity_ViewBinding(FLLoginActivity target) {
    // The single-argument form uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FLLoginActivity_ViewBinding(final FLLoginActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method and is used in the error raised when the
    // layout lacks this view.
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onViewClicked'");
    target.tvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'", TypeFaceTextView.class);
    phoneLoginView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'onViewClicked'");
    target.tvPasswordLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPasswordLogin'", TypeFaceTextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The close area has no field; it is looked up only so its click can be routed.
    view = Utils.findRequiredView(source, R.id.rl_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLLoginActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneLogin = null;
    target.tvPasswordLogin = null;
    target.flContainer = null;
    target.rlTop = null;

    // Removing the listeners drops their references to the activity held through target.
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
