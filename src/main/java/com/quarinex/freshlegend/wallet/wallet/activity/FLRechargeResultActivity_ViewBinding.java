/*
 * Wires FLRechargeResultActivity. It looks up the title bar and the recharge text into the
 * activity's fields and attaches listeners to the recharge and my-wallet views, and each listener
 * forwards to the activity's onClick. Both clickable views are kept here, so unbind can remove
 * their listeners after it clears the fields.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLRechargeResultActivity_ViewBinding implements Unbinder {
  private FLRechargeResultActivity target;

  /**
   * Kept so unbind can remove the listener; the my-wallet view has no activity field because it is
   * bound only for its click.
   */
  private View rechargeView;

  private View myWalletView;

  public FLRechargeResultActivity_ViewBinding(FLRechargeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FLRechargeResultActivity_ViewBinding(final FLRechargeResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    // tv_recharge is both a field and a click target, so one lookup serves both and the error
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
    rechargeView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mywallet, "method 'onClick'");
    myWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FLRechargeResultActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvRecharge = null;

    // Removing the listeners stops the views from holding anonymous listeners that point back at
    // the activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    myWalletView.setOnClickListener(null);
    myWalletView = null;
  }
}
