/*
 * Attaches an AfterSalesApplyActivity to its layout. The constructor looks up each view by id
 * within a source view and stores it in the activity's fields. Clicks on the reason and submit
 * views are routed through debouncing listeners to the activity's onViewClicked. unbind reverses
 * this by clearing those fields and listeners, and it may be called only once per binding.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class AfterSalesApplyActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AfterSalesApplyActivity target;

  /**
   * Kept apart from the activity's own field so that unbind can still remove the click listener
   * after target.tvReason has been nulled.
   */
  private View viewTvReason;

  private View viewTvSubmit;

  public AfterSalesApplyActivity_ViewBinding(AfterSalesApplyActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public AfterSalesApplyActivity_ViewBinding(final AfterSalesApplyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'ivStoreLogo'", ImageView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GoodsListView.class);
    // The field and the click handler both need this view, so it is looked up once and then cast,
    // instead of going through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_reason, "field 'tvReason' and method 'onViewClicked'");
    target.tvReason = Utils.castView(view, R.id.tv_reason, "field 'tvReason'", TypeFaceTextView.class);
    viewTvReason = view;
    // A DebouncingOnClickListener drops a click that follows another too closely, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TypeFaceTextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    AfterSalesApplyActivity target = this.target;
    // A second call fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivStoreLogo = null;
    target.gv = null;
    target.tvReason = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.tvRefundMoney = null;
    target.etRemark = null;
    target.gvImg = null;

    viewTvReason.setOnClickListener(null);
    viewTvReason = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
