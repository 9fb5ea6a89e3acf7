/*
 * Connects FLRechargeActivity's @BindView fields to their views. The constructor looks up each id
 * under a source view and casts the result to the field's type, and unbind clears those fields
 * again. ButterKnife.bind in the activity creates this object, and the activity's onDestroy calls
 * unbind; an instance can be unbound only once.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLRechargeActivity_ViewBinding implements Unbinder {
  private FLRechargeActivity target;

  public FLRechargeActivity_ViewBinding(FLRechargeActivity target) {
    // With only the activity given, lookups search its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FLRechargeActivity_ViewBinding(FLRechargeActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing or has the wrong
    // view type, so a layout that lacks one of these ids fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TypeFaceTextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TypeFaceTextView.class);
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.llBalanceFail = Utils.findRequiredViewAsType(source, R.id.ll_balance_fail, "field 'llBalanceFail'", LinearLayout.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NoScrollGridView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TypeFaceTextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TypeFaceTextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TypeFaceTextView.class);
    target.emptyViewLayout = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyViewLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FLRechargeActivity target = this.target;
    // target also serves as the cleared flag: the first unbind nulls it and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its view tree after destroy.
    target.titleBar = null;
    target.tvDesc = null;
    target.tvBalance = null;
    target.rlBalance = null;
    target.llBalance = null;
    target.llBalanceFail = null;
    target.ngv = null;
    target.tvRule = null;
    target.llBottom = null;
    target.rlRoot = null;
    target.tvRechargeMoney = null;
    target.tvRecharge = null;
    target.llInfo = null;
    target.tvInfo = null;
    target.emptyViewLayout = null;
  }
}
