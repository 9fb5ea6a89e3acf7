/*
 * Connects FLActiveRechargeFragment's annotated fields to views looked up by id in the given root.
 * Clicks on tv_recharge go to onViewClicked through a debouncing listener, and unbind reverses the
 * setup.
 */
package com.quarinex.freshlegend.wallet.wallet.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.wallet.R;

public class FLActiveRechargeFragment_ViewBinding implements Unbinder {
  private FLActiveRechargeFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View rechargeView;

  public FLActiveRechargeFragment_ViewBinding(final FLActiveRechargeFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.gvType = Utils.findRequiredViewAsType(source, R.id.gv_type, "field 'gvType'", NoScrollGridView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewLayout.class);
    View view;
    // One lookup serves both the tvRecharge field and the click binding. The lookup is required,
    // so a layout without this id throws here.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TypeFaceTextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FLActiveRechargeFragment target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.gvType = null;
    target.emptyView = null;
    target.tvRecharge = null;
    target.tvRule = null;
    target.rlContent = null;

    // Removing the listener drops the reference it holds to the fragment.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
