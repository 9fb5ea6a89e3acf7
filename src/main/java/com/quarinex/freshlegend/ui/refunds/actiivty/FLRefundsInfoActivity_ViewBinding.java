/*
 * Links each @BindView field of FLRefundsInfoActivity to its view by id, then clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, so it can only
 * find views once the layout is in place. Each lookup throws an exception naming the field if the
 * id is missing or the view has another type. unbind nulls the target before clearing the fields,
 * so a second call throws instead of clearing twice.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.product.view.NoScrollRecyclerView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLRefundsInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, and that null is what the guard in unbind tests.
   */
  private FLRefundsInfoActivity target;

  @UiThread
  public FLRefundsInfoActivity_ViewBinding(FLRefundsInfoActivity target) {
    // Uses the whole window hierarchy as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLRefundsInfoActivity_ViewBinding(FLRefundsInfoActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.ivStorelogo = Utils.findRequiredViewAsType(source, R.id.iv_storelogo, "field 'ivStorelogo'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
    target.tvOrdernum = Utils.findRequiredViewAsType(source, R.id.tv_ordernum, "field 'tvOrdernum'", TypeFaceTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.goodsRecyclerview = Utils.findRequiredViewAsType(source, R.id.goods_recyclerview, "field 'goodsRecyclerview'", NoScrollRecyclerView.class);
    target.recordRecyclerview = Utils.findRequiredViewAsType(source, R.id.record_recyclerview, "field 'recordRecyclerview'", NoScrollRecyclerView.class);
    target.tvApplyService = Utils.findRequiredViewAsType(source, R.id.tv_apply_service, "field 'tvApplyService'", TypeFaceTextView.class);
    target.tvApplyMoney = Utils.findRequiredViewAsType(source, R.id.tv_apply_money, "field 'tvApplyMoney'", TypeFaceTextView.class);
    target.tvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'tvApplyType'", TypeFaceTextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TypeFaceTextView.class);
    target.tvContactCustomer = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer, "field 'tvContactCustomer'", TypeFaceTextView.class);
    target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TypeFaceTextView.class);
    target.tvActualMony = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMony'", TypeFaceTextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FLRefundsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the sixteen bound fields is set to null so the activity no longer holds its views.
    target.titleBar = null;
    target.ivStorelogo = null;
    target.tvStoreName = null;
    target.tvOrdernum = null;
    target.tvTime = null;
    target.rlStatus = null;
    target.goodsRecyclerview = null;
    target.recordRecyclerview = null;
    target.tvApplyService = null;
    target.tvApplyMoney = null;
    target.tvApplyType = null;
    target.tvButton = null;
    target.tvContactCustomer = null;
    target.llShowMore = null;
    target.tvMore = null;
    target.tvActualMony = null;
  }
}
