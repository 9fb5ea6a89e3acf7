/*
 * Binds the order confirmation screen's title bar, order list, paid amount, confirm button and
 * tips text to the activity's fields by view id, and clears them again in unbind.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLOrderConfirmActivity_ViewBinding implements Unbinder {
  private FLOrderConfirmActivity target;

  public FLOrderConfirmActivity_ViewBinding(FLOrderConfirmActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FLOrderConfirmActivity_ViewBinding(FLOrderConfirmActivity target, View source) {
    this.target = target;

    // A lookup throws an exception naming the field if its id is missing or the view has another
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source ,R.id.title_bar , "field 'titleBar'",TitleBarLayout.class);
    target.rvOrderContent = Utils.findRequiredViewAsType(source ,R.id.rv_order_content , "field 'rvOrderContent'",RecyclerView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source ,R.id.tv_real_pay , "field 'tvRealPay'",TypeFaceTextView.class);
    target.tvConfirmOrder = Utils.findRequiredViewAsType(source ,R.id.tv_confirm_order , "field 'tvConfirmOrder'",TypeFaceTextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source ,R.id.tv_tips , "field 'tvTips'",TypeFaceTextView.class);
  }

  @Override
  public void unbind() {
    FLOrderConfirmActivity target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvOrderContent = null;
    target.tvRealPay = null;
    target.tvConfirmOrder = null;
    target.tvTips = null;
  }
}
