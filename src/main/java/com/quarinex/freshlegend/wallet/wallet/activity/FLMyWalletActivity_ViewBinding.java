/*
 * Connects FLMyWalletActivity's annotated fields and click handler to the inflated layout. The
 * constructor finds each view by id, stores it in the activity, and gives each of the six menu
 * views a listener that forwards to onViewClicked. Those six views are also kept here, so unbind
 * can remove their listeners. unbind clears every field it set on the activity and may run only
 * once; a second call throws IllegalStateException.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

public class FLMyWalletActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; nulling it is what makes a repeat unbind fail.
   */
  private FLMyWalletActivity target;

  /**
   * These six references exist only so unbind can detach the listeners.
   */
  private View rechargeView;
  private View codePayView;
  private View myRedPacketView;
  private View transactionRecordView;
  private View payManageView;
  private View helpView;

  public FLMyWalletActivity_ViewBinding(FLMyWalletActivity activity) {
    // Uses the window's decor view as the search root, so the layout must already be set when
    // ButterKnife.bind(this) runs.
    this(activity, activity.getWindow().getDecorView());
  }

  public FLMyWalletActivity_ViewBinding(final FLMyWalletActivity target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is missing from the layout or the
    // view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
    target.tvTotalAsset = Utils.findRequiredViewAsType(source, R.id.tv_total_asset, "field 'tvTotalAsset'", TypeFaceTextView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TypeFaceTextView.class);
    target.tvRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_red_packet, "field 'tvRedPacket'", TypeFaceTextView.class);
    // One variable is reused for each clickable view: found, cast into the activity field, saved
    // here, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TypeFaceTextView.class);
    rechargeView = view;
    // ButterKnife's DebouncingOnClickListener drops repeat taps that arrive before the previous
    // click has been handled; the tapped view is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code-pay entry follows the same find, cast, save and listen sequence.
    view = Utils.findRequiredView(source, R.id.tv_code_pay, "field 'tvCodePay' and method 'onViewClicked'");
    target.tvCodePay = Utils.castView(view, R.id.tv_code_pay, "field 'tvCodePay'", TypeFaceTextView.class);
    codePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_red_packet, "field 'tvMyRedPacket' and method 'onViewClicked'");
    target.tvMyRedPacket = Utils.castView(view, R.id.tv_my_red_packet, "field 'tvMyRedPacket'", TypeFaceTextView.class);
    myRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The transaction-record entry uses the same pattern.
    view = Utils.findRequiredView(source, R.id.tv_transaction_record, "field 'tvTransactionRecord' and method 'onViewClicked'");
    target.tvTransactionRecord = Utils.castView(view, R.id.tv_transaction_record, "field 'tvTransactionRecord'", TypeFaceTextView.class);
    transactionRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_manage, "field 'tvPayManage' and method 'onViewClicked'");
    target.tvPayManage = Utils.castView(view, R.id.tv_pay_manage, "field 'tvPayManage'", TypeFaceTextView.class);
    payManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The help entry is the last of the six clickable views.
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TypeFaceTextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be nulled before clearing; any later call then
    // fails the check below.
    FLMyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all ten activity fields, so no view is reachable through the activity after unbind.
    target.titleBar = null;
    target.tvTotalAsset = null;
    target.tvCash = null;
    target.tvRedPacket = null;
    target.tvRecharge = null;
    target.tvCodePay = null;
    target.tvMyRedPacket = null;
    target.tvTransactionRecord = null;
    target.tvPayManage = null;
    target.tvHelp = null;

    // Each listener references the target, so removing it cuts the link from the view back to the
    // activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    codePayView.setOnClickListener(null);
    codePayView = null;
    myRedPacketView.setOnClickListener(null);
    myRedPacketView = null;
    transactionRecordView.setOnClickListener(null);
    transactionRecordView = null;
    payManageView.setOnClickListener(null);
    payManageView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
