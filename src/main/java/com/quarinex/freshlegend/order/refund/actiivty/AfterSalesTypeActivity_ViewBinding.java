/*
 * Binds an AfterSalesTypeActivity to its layout. The title bar, goods list, refund-type list and
 * submit view are found by id and stored in the activity, and taps on the submit view reach
 * onViewClicked through a debouncing listener. unbind clears those fields and that listener, and
 * it throws if called a second time.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class AfterSalesTypeActivity_ViewBinding implements Unbinder {
  private AfterSalesTypeActivity target;

  /**
   * Held so that unbind can detach the submit listener even after target.tvSubmit has been nulled.
   */
  private View viewTvSubmit;

  public AfterSalesTypeActivity_ViewBinding(AfterSalesTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AfterSalesTypeActivity_ViewBinding(final AfterSalesTypeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.xlGoods = Utils.findRequiredViewAsType(source, R.id.xl_goods, "field 'xlGoods'", XLinearLayout.class);
    target.xlRefundType = Utils.findRequiredViewAsType(source, R.id.xl_refund_type, "field 'xlRefundType'", XLinearLayout.class);
    // Looked up once to serve both the field and the click handler; if the id is missing, the
    // lookup throws at bind time.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AfterSalesTypeActivity target = this.target;
    // A repeated unbind fails fast instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.xlGoods = null;
    target.xlRefundType = null;
    target.tvSubmit = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
