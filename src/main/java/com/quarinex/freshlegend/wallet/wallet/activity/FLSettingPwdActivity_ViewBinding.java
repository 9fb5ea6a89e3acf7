/*
 * Connects FLSettingPwdActivity's view fields to the views with matching ids under a root view,
 * and forwards taps on the finish view to the activity's onClick. unbind undoes both and can run
 * only once.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLSettingPwdActivity_ViewBinding implements Unbinder {
  private FLSettingPwdActivity target;

  private View finishView;

  public FLSettingPwdActivity_ViewBinding(FLSettingPwdActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FLSettingPwdActivity_ViewBinding(final FLSettingPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.wallet_title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pay_password, "field 'etPassword'", GridPasswordView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TypeFaceTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TypeFaceTextView.class);
    finishView = view;
    // A debouncing listener is used, so taps that arrive in quick succession reach onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLSettingPwdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.etPassword = null;
    target.tvTip = null;
    target.tvFinish = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the activity.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
