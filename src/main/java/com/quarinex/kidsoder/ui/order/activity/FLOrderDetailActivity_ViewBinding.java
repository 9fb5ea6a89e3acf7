/*
 * Binds the order-detail screen's views into FLOrderDetailActivity fields with ButterKnife and
 * clears them again. The constructor looks up every view by id under a root view, stores it on the
 * target activity, and attaches debounced click listeners to three of them that forward to
 * target.onClick. unbind must run once, after binding: it nulls the target's fields and detaches
 * those listeners.
 */
package com.quarinex.kidsoder.ui.order.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

public class FLOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which marks the bindings as cleared.
   */
  private FLOrderDetailActivity target;

  /**
   * view2131493091, view2131493090 and view2131493088 hold the three clickable views (copy order
   * number, contact customer, call) so unbind can remove their listeners.
   */
  private View view2131493091;

  private View view2131493090;

  private View view2131493088;

  @UiThread
  public FLOrderDetailActivity_ViewBinding(FLOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FLOrderDetailActivity_ViewBinding(final FLOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TypeFaceTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TypeFaceTextView.class);
    target.tvOrdernum = Utils.findRequiredViewAsType(source, R.id.tv_ordernum, "field 'tvOrdernum'", TypeFaceTextView.class);
    // Clickable views are found first as plain Views, then cast with castView, so the same View
    // can both fill the field and get a listener.
    view = Utils.findRequiredView(source, R.id.tv_copy_ordernum, "field 'tvCopyOrdernum' and method 'onClick'");
    target.tvCopyOrdernum = Utils.castView(view, R.id.tv_copy_ordernum, "field 'tvCopyOrdernum'", TypeFaceTextView.class);
    view2131493091 = view;
    // DebouncingOnClickListener ignores rapid repeat taps; every wrapped click goes to the single
    // target.onClick, which must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTransactionTime = Utils.findRequiredViewAsType(source, R.id.tv_transaction_time, "field 'tvTransactionTime'", TypeFaceTextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
    target.tvTotlenum = Utils.findRequiredViewAsType(source, R.id.tv_totlenum, "field 'tvTotlenum'", TypeFaceTextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_contact_customer, "field 'tvContactCustomer' and method 'onClick'");
    target.tvContactCustomer = Utils.castView(view, R.id.tv_contact_customer, "field 'tvContactCustomer'", TypeFaceTextView.class);
    view2131493090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The call button follows the same find, cast, store, listen steps as the two clickable views
    // above.
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TypeFaceTextView.class);
    view2131493088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only assigned to fields; they get no listeners and so need no saved
    // reference.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TypeFaceTextView.class);
    target.tvConsumMoney = Utils.findRequiredViewAsType(source, R.id.tv_consum_money, "field 'tvConsumMoney'", TypeFaceTextView.class);
    target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TypeFaceTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TypeFaceTextView.class);
    target.tvStatustext = Utils.findRequiredViewAsType(source, R.id.tv_statustext, "field 'tvStatustext'", TypeFaceTextView.class);
    target.tvReciverAddress = Utils.findRequiredViewAsType(source, R.id.tv_reciver_address, "field 'tvReciverAddress'", TypeFaceTextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TypeFaceTextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TypeFaceTextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TypeFaceTextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TypeFaceTextView.class);
    target.tvDispatchType = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_type, "field 'tvDispatchType'", TypeFaceTextView.class);
    target.ivStorelogo = Utils.findRequiredViewAsType(source, R.id.iv_storelogo, "field 'ivStorelogo'", ImageView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TypeFaceTextView.class);
    target.tvTotalBonus = Utils.findRequiredViewAsType(source, R.id.tv_total_bonus, "field 'tvTotalBonus'", TypeFaceTextView.class);
    target.rlTotalBonus = Utils.findRequiredViewAsType(source, R.id.rl_total_bonus, "field 'rlTotalBonus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FLOrderDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure further down still leaves this binding
    // marked as cleared.
    this.target = null;

    // Nulling the activity's fields means any use of a view after unbind fails fast with a
    // NullPointerException.
    target.titleBar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvOrdernum = null;
    target.tvCopyOrdernum = null;
    target.tvTransactionTime = null;
    target.tvStoreName = null;
    target.tvTotlenum = null;
    target.recyclerview = null;
    target.tvContactCustomer = null;
    target.tvCall = null;
    target.tvMoney = null;
    target.tvConsumMoney = null;
    target.llShowMore = null;
    target.tvMore = null;
    target.tvStatus = null;
    target.tvStatustext = null;
    target.tvReciverAddress = null;
    target.tvFreight = null;
    target.tvNote = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvDispatchType = null;
    target.ivStorelogo = null;
    target.tvBonus = null;
    target.tvTotalBonus = null;
    target.rlTotalBonus = null;

    // Listeners are removed from the saved views so they no longer point back to the activity.
    view2131493091.setOnClickListener(null);
    view2131493091 = null;
    view2131493090.setOnClickListener(null);
    view2131493090 = null;
    view2131493088.setOnClickListener(null);
    view2131493088 = null;
  }
}
