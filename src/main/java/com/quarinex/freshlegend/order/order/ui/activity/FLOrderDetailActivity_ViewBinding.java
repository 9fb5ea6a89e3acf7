/*
 * Connects the order detail screen's views to its fields by id. It also wires five of them (copy
 * order number, contact customer, call, look order number, look dept number) to the activity's
 * single onClick. The constructors run the lookups once. unbind nulls every bound field, then
 * removes the click listeners through View references kept only for that purpose. Calling unbind
 * twice throws.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLOrderDetailActivity_ViewBinding implements Unbinder {
  private FLOrderDetailActivity target;

  /**
   * These hold the clickable views for unbind, which needs them to detach listeners after the
   * target's own fields have been nulled.
   */
  private View copyOrdernumView;
  private View contactCustomerView;
  private View callView;
  private View lookOrdernumView;
  private View lookDeptnoView;

  public FLOrderDetailActivity_ViewBinding(FLOrderDetailActivity target) {
    // The one-argument form searches the activity's decor view, covering the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public FLOrderDetailActivity_ViewBinding(final FLOrderDetailActivity target, View source) {
    this.target = target;

    // Each field is looked up by id and cast; a missing id or a view of another type throws an
    // IllegalStateException whose message names the field, such as "field 'titleBar'".
    target.titleBar = Utils.findRequiredViewAsType(source ,R.id.title_bar , "field 'titleBar'",TitleBarLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source ,R.id.tv_name , "field 'tvName'",TypeFaceTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source ,R.id.tv_phone , "field 'tvPhone'",TypeFaceTextView.class);
    target.tvOrdernum = Utils.findRequiredViewAsType(source ,R.id.tv_ordernum , "field 'tvOrdernum'",TypeFaceTextView.class);
    // Reused for each clickable view: found as a plain View, cast into its field, saved for unbind
    // and given a listener.
    View view ;
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source ,R.id.tv_copy_ordernum , "field 'tvCopyOrdernum' and method 'onClick'");
    target.tvCopyOrdernum = Utils.castView(view ,R.id.tv_copy_ordernum , "field 'tvCopyOrdernum'",TypeFaceTextView.class);
    copyOrdernumView = view;
    // DebouncingOnClickListener lets one tap through and drops further taps that arrive before it
    // re-arms, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clicked) {
        // All five clickable views forward to the same onClick with the clicked view, which is how
        // onClick tells them apart.
        target.onClick(clicked);
      }
    });
    // Plain display views between the clickable ones get no listener and are not kept for unbind.
    target.tvTransactionTime = Utils.findRequiredViewAsType(source ,R.id.tv_transaction_time , "field 'tvTransactionTime'",TypeFaceTextView.class);
    target.tvPickTime = Utils.findRequiredViewAsType(source ,R.id.tv_pick_time , "field 'tvPickTime'",TypeFaceTextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source ,R.id.tv_store_name , "field 'tvStoreName'",TypeFaceTextView.class);
    target.tvTotlenum = Utils.findRequiredViewAsType(source ,R.id.tv_totlenum , "field 'tvTotlenum'",TypeFaceTextView.class);
    // Same pattern as the copy button: the contact view is saved in contactCustomerView and routed
    // to onClick.
    view = Utils.findRequiredView(source ,R.id.tv_contact_customer , "field 'tvContactCustomer' and method 'onClick'");
    target.tvContactCustomer = Utils.castView(view ,R.id.tv_contact_customer , "field 'tvContactCustomer'",TypeFaceTextView.class);
    contactCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The call view follows the same pattern and is saved in callView.
    view = Utils.findRequiredView(source ,R.id.tv_call , "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view ,R.id.tv_call , "field 'tvCall'",TypeFaceTextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source ,R.id.tv_money , "field 'tvMoney'",TypeFaceTextView.class);
    target.tvConsumMoney = Utils.findRequiredViewAsType(source ,R.id.tv_consum_money , "field 'tvConsumMoney'",TypeFaceTextView.class);
    target.llShowMore = Utils.findRequiredViewAsType(source ,R.id.ll_show_more , "field 'llShowMore'",LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source ,R.id.tv_more , "field 'tvMore'",TypeFaceTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source ,R.id.tv_status , "field 'tvStatus'",TypeFaceTextView.class);
    target.tvStatustext = Utils.findRequiredViewAsType(source ,R.id.tv_statustext , "field 'tvStatustext'",TypeFaceTextView.class);
    target.tvReciverAddress = Utils.findRequiredViewAsType(source ,R.id.tv_reciver_address , "field 'tvReciverAddress'",TypeFaceTextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source ,R.id.tv_freight , "field 'tvFreight'",TypeFaceTextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source ,R.id.tv_note , "field 'tvNote'",TypeFaceTextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source ,R.id.tv_three , "field 'tvThree'",TypeFaceTextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source ,R.id.tv_four , "field 'tvFour'",TypeFaceTextView.class);
    target.tvDispatchType = Utils.findRequiredViewAsType(source ,R.id.tv_dispatch_type , "field 'tvDispatchType'",TypeFaceTextView.class);
    target.ivStorelogo = Utils.findRequiredViewAsType(source ,R.id.iv_storelogo , "field 'ivStorelogo'",ImageView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source ,R.id.tv_bonus , "field 'tvBonus'",TypeFaceTextView.class);
    target.tvTotalBonus = Utils.findRequiredViewAsType(source ,R.id.tv_total_bonus , "field 'tvTotalBonus'",TypeFaceTextView.class);
    target.rlTotalBonus = Utils.findRequiredViewAsType(source ,R.id.rl_total_bonus , "field 'rlTotalBonus'",RelativeLayout.class);
    // The look-order-number view is saved in lookOrdernumView and routed to onClick.
    view = Utils.findRequiredView(source ,R.id.tv_look_ordernum , "field 'tvLookOrdernum' and method 'onClick'");
    target.tvLookOrdernum = Utils.castView(view ,R.id.tv_look_ordernum , "field 'tvLookOrdernum'",TypeFaceTextView.class);
    lookOrdernumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rlDeptno is bound without a listener; only tv_look_deptno below is clickable.
    target.rlDeptno = Utils.findRequiredViewAsType(source ,R.id.rl_deptno , "field 'rlDeptno'",RelativeLayout.class);
    view = Utils.findRequiredView(source ,R.id.tv_look_deptno , "field 'tvLookDeptno' and method 'onClick'");
    target.tvLookDeptno = Utils.castView(view ,R.id.tv_look_deptno , "field 'tvLookDeptno'",TypeFaceTextView.class);
    lookDeptnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvDeptNo binds R.id.tv_deptno, a different id from the clickable R.id.tv_look_deptno above.
    target.tvDeptNo = Utils.findRequiredViewAsType(source ,R.id.tv_deptno , "field 'tvDeptNo'",TypeFaceTextView.class);
    target.tvPaytype = Utils.findRequiredViewAsType(source ,R.id.tv_paytype , "field 'tvPaytype'",TypeFaceTextView.class);
    target.tvPickType = Utils.findRequiredViewAsType(source ,R.id.tv_pick_type , "field 'tvPickType'",TypeFaceTextView.class);
    target.rlPeople = Utils.findRequiredViewAsType(source ,R.id.rl_people , "field 'rlPeople'",RelativeLayout.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source ,R.id.tv_total_score , "field 'tvTotalScore'",TypeFaceTextView.class);
    // The XLinearLayout containers are bound like any other view, through the same typed lookup.
    target.xlWater = Utils.findRequiredViewAsType(source ,R.id.xl_water , "field 'xlWater'",XLinearLayout.class);
    target.llRootWater = Utils.findRequiredViewAsType(source ,R.id.ll_root_water , "field 'llRootWater'",LinearLayout.class);
    target.llWaterShowmore = Utils.findRequiredViewAsType(source ,R.id.ll_water_showmore , "field 'llWaterShowmore'",LinearLayout.class);
    target.tvWaterExpand = Utils.findRequiredViewAsType(source ,R.id.tv_water_expand , "field 'tvWaterExpand'",TypeFaceTextView.class);
    target.ivWaterExpand = Utils.findRequiredViewAsType(source ,R.id.iv_water_expand , "field 'ivWaterExpand'",ImageView.class);
    target.xlGoods = Utils.findRequiredViewAsType(source ,R.id.xl_goods , "field 'xlGoods'",XLinearLayout.class);
    target.tvConsumLabel = Utils.findRequiredViewAsType(source ,R.id.tv_consum_label , "field 'tvConsumLabel'",TypeFaceTextView.class);
    target.tvArrPay = Utils.findRequiredViewAsType(source ,R.id.tv_arr_pay , "field 'tvArrPay'",TypeFaceTextView.class);
    target.tvPackPrice = Utils.findRequiredViewAsType(source ,R.id.tv_pack_price , "field 'tvPackPrice'",TypeFaceTextView.class);
    target.rlPack = Utils.findRequiredViewAsType(source ,R.id.rl_pack , "field 'rlPack'",RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FLOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields marks the binding as used up.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree once unbound.
    target.titleBar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvOrdernum = null;
    target.tvCopyOrdernum = null;
    target.tvTransactionTime = null;
    target.tvPickTime = null;
    target.tvStoreName = null;
    target.tvTotlenum = null;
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
    target.tvLookOrdernum = null;
    target.rlDeptno = null;
    target.tvLookDeptno = null;
    target.tvDeptNo = null;
    target.tvPaytype = null;
    target.tvPickType = null;
    target.rlPeople = null;
    target.tvTotalScore = null;
    target.xlWater = null;
    target.llRootWater = null;
    target.llWaterShowmore = null;
    target.tvWaterExpand = null;
    target.ivWaterExpand = null;
    target.xlGoods = null;
    target.tvConsumLabel = null;
    target.tvArrPay = null;
    target.tvPackPrice = null;
    target.rlPack = null;

    // Listeners are removed through the saved View fields because the target's fields were nulled
    // just above; this also drops the anonymous listeners that hold target.
    copyOrdernumView.setOnClickListener(null);
    copyOrdernumView = null;
    contactCustomerView.setOnClickListener(null);
    contactCustomerView = null;
    callView.setOnClickListener(null);
    callView = null;
    lookOrdernumView.setOnClickListener(null);
    lookOrdernumView = null;
    lookDeptnoView.setOnClickListener(null);
    lookDeptnoView = null;
  }
}
