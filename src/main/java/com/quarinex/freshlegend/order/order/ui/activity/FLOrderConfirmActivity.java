/*
 * Runs the order confirmation screen: a presenter loads an FLOrderModel and calls showOrder, which
 * flattens its sections into an ordered list for OrderDetailAdapter and updates the amount to pay.
 * Adapter callbacks such as delivery tabs, pickers, bag edits and coupon or address links either
 * change the shared orderModel in place and re-render through showOrder, or ask the presenter to
 * refresh with the current couponMode and deliveryType. Submitting goes through
 * presenter.submitOrder, and showCreateResult then shows a warning dialog or routes to a success
 * page, the order list or a cashier. EventBus events for address, coupon, login and cashier
 * results arrive between the register call in initViews and the unregister call in onDestroy.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierFailEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.dialog.FareTemptleDialog;
import com.quarinex.freshlegend.order.order.ui.model.FLCouponModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderReceiveAddressModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderShoppingBagsModel;
import com.quarinex.freshlegend.order.order.ui.model.FreightDetailBean;
import com.quarinex.freshlegend.order.order.ui.model.StoreInfoBean;
import com.quarinex.freshlegend.order.order.ui.model.response.FLCreateOrderResponse;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ViewClickUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import app.config.ConfigManager;

import app.order.adapter.OrderDetailAdapter;

import order.api.OrderApi;

import order.contract.OrderContract;

import order.event.CouponSelectEvent;

import order.presenter.OrderPresenterImpl;

import divider.RecyclerViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import event.AddressDetailEvent;

/**
 * Serves as the presenter's view and as the adapter's action listener, so the list rows and the
 * network results both feed back into the same orderModel, deliveryType and couponMode fields.
 */
public class FLOrderConfirmActivity extends BaseActivity<OrderContract.OrderPresenter> implements OrderDetailAdapter.OrderActionListener, OrderContract.OrderView {
    @BindView(R.id.rv_order_content)
    RecyclerView rvOrderContent;
    @BindView(R.id.tv_confirm_order)
    TypeFaceTextView tvConfirmOrder;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_real_pay)
    TypeFaceTextView tvRealPay;
    @BindView(R.id.tv_tips)
    TypeFaceTextView tvTips;

    /**
     * Request code for the pick-site screen opened by onPickSiteClick; onActivityResult matches it
     * to apply the chosen site.
     */
    public static final int REQUEST_CODE_PICK_SITE = 1001;
    /**
     * Matched in onActivityResult to copy the "ordermark" string extra into the amount model and
     * re-render.
     */
    public static final int REQUEST_CODE_ORDER_MARK = 1002;

    /**
     * Delivery type values compared with the type read from the package model. Pick-up (3) is the
     * only type that shows the shopping bags section, and home delivery (4) is the only type that
     * needs a receive address before submitting.
     */
    public static final int DELIVERY_TYPE_PICK = 3;
    public static final int DELIVERY_TYPE_HOME = 4;
    /**
     * couponMode takes this value once a CouponSelectEvent arrives, and every later refresh or
     * reload passes it to the presenter.
     */
    public static final int COUPON_MODE_SELECTED = 1;


    private Unbinder unbinder;
    private OrderDetailAdapter adapter;
    /**
     * Stays -1 until showOrder reads the type from the package model; while it is -1, neither the
     * home-address check nor the bags section applies.
     */
    private int deliveryType = -1;
    private int couponMode;
    /**
     * Holds the type passed to showReLogin so the LoginEvent handler can decide what to redo after
     * login.
     */
    private int loginResult;
    private FLOrderModel orderModel;
    /**
     * A single list instance that is cleared and refilled on every showOrder and handed to the
     * adapter each time.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Index into the points list that the points picker opens at; it is reset by the points switch
     * and updated by each picker selection.
     */
    private int pointIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_order_confirm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Views must be bound before any of the field views below are used.
        unbinder = ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy; the onEventMainThread handlers
        // only fire in between.
        EventBus.register(this);
        // Starts in mode 0, so refreshes sent before any coupon selection use the default mode.
        couponMode = 0;
        FreshLegendUtils.setupTitleBar(this, titleBar, "订单结算");
        titleBar.setDividerColor(ContextCompat.getColor(context, R.color.fl_color_dbdbdb));
        adapter = new OrderDetailAdapter(context, this);
        rvOrderContent.setLayoutManager(new LinearLayoutManager(context));
        rvOrderContent.setAdapter(adapter);
        RecyclerViewDivider.with(context).setHeight(1).setColor(ContextCompat.getColor(context, R.color.line_color)).build()
                .addTo(rvOrderContent);

        ViewClickUtils.setThrottledClickListener(tvConfirmOrder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For home delivery, submitting is blocked with a toast until the package model
                // has a receive address. Other types, including -1, go straight to the presenter.
                if (deliveryType == DELIVERY_TYPE_HOME) {
                    if (orderModel == null || orderModel.getmPackageModle().getReceiveModel() == null) {
                        ToastUtils.showToast("请选择收获地址");
                        return;
                    }
                }
                presenter.submitOrder(deliveryType);
            }
        });
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips text navigates to "kwhome" with a to_tag extra and then closes this
                // screen.
                Router.getInstance().build("kwhome").putExtra("to_tag", "kwhome").navigate(context);
                finish();
            }
        });
    }

    @Override
    public OrderContract.OrderPresenter getPresenter() {
        // Returns a new OrderPresenterImpl on each call.
        return new OrderPresenterImpl();
    }

    @Override
    public void onReloadOrder() {
        // Re-requests the order with the current coupon mode and delivery type, keeping the user's
        // selections.
        presenter.refreshOrder(couponMode, this.deliveryType);
    }

    @Override
    public void showOrder(FLOrderModel orderModel) {
        if (orderModel != null) {
            this.orderModel = orderModel;
            dataList.clear();

            if (orderModel.getmPackageModle() != null) {
                // The delivery type always comes from the loaded package model, so a tab requested
                // through refreshOrder only takes effect once the server model reports it. Without
                // a package model, the previous type is kept.
                deliveryType = orderModel.getmPackageModle().getDeveliryType();
                dataList.add(orderModel.getmPackageModle());
            }

            // The bags row is added only for pick-up and only when the bag list is non-empty. An
            // empty list or a null list hides the section.
            if (deliveryType == DELIVERY_TYPE_PICK && orderModel.getmOrderBagsModel() != null && orderModel.getmOrderBagsModel().getBagsList() != null && orderModel.getmOrderBagsModel().getBagsList().size() > 0) {
                dataList.add(orderModel.getmOrderBagsModel());
            }

            if (orderModel.getmCouponModel() != null) {
                dataList.add(orderModel.getmCouponModel());
            }else {
                // A blank coupon model keeps the coupon row in the list even when the order has no
                // coupon data.
                dataList.add(new FLCouponModel());
            }
            // The points row appears only when the points rule exists and both its exchange rate
            // and the usable points are non-zero. For example, 0 usable points hides the row
            // entirely.
            if (orderModel.getmPointsModel() != null && orderModel.getmPointsModel().getPointsRule() != null
                    && 0 != orderModel.getmPointsModel().getPointsRule().getExchangeRate()
                    && 0 != orderModel.getmPointsModel().getUseabelPoint()) {
                dataList.add(orderModel.getmPointsModel());
            }
            if (orderModel.getmAmountModle() != null) {
                dataList.add(orderModel.getmAmountModle());
            }
            // The adapter receives the same list instance and redraws all rows, because the
            // section set can change between calls.
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
            // The pay value from the model goes through formatFenToYuan and gets a yuan sign in
            // front for the bottom bar.
            tvRealPay.setText("¥" + FreshLegendUtils.formatFenToYuan(orderModel.getPay()));
        }
    }

    @Override
    public void showCreateResult(FLCreateOrderResponse result, boolean success, String msg, boolean isWarning) {
        if (success && result != null && result.getData() != null) {
            // When isWarning is set, the order is not finished yet. The dialog offers to continue,
            // which resubmits, or to cancel, which closes the screen.
            if (isWarning) {
                FLEnableDialog.create(null,
                        TextUtils.isEmpty(msg) ? "是否继续下单" : msg,
                        "继续下单",
                        ContextCompat.getColor(context, R.color.fl_color_34cf51),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The address check repeats here because the model may have
                                // changed since the first submit.
                                if (deliveryType == DELIVERY_TYPE_HOME) {
                                    if (orderModel == null||
                                            orderModel.getmPackageModle() == null ||
                                            orderModel.getmPackageModle().getReceiveModel() == null) {
                                        ToastUtils.showToast("请选择收获地址");
                                        return;
                                    }
                                }
                                presenter.submitOrder(deliveryType);
                            }
                        },
                        "取消",
                        ContextCompat.getColor(context, R.color.fl_color_121212),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show(getSupportFragmentManager(), "dialog_waring");

            } else {
                // A supported (isSupport 1) and checked (IScd 1) last-arrival option sends the
                // user to "ordersuccess" and skips payment entirely.
                if(orderModel.getmLastArrivalInfoBean() != null && orderModel.getmLastArrivalInfoBean().getIsSupport() == 1 && orderModel.getmLastArrivalInfoBean().getIScd() == 1){
                    Router.getInstance().build("ordersuccess").navigate(context);
                    finish();
                }else {
                    // A price of 0 or less leaves nothing to pay, so the user goes straight to the
                    // order list.
                    if(result.getData().getPrice() <= 0){
                        Router.getInstance().build("kworderlist").navigate(context);
                        finish();
                    }else{
                        // A positive price opens the cashier with the order id as dealcode and
                        // provideId() as eventid. platformid goes through Integer.parseInt, which
                        // throws NumberFormatException for a non-numeric platform number. This
                        // screen stays open until a cashier event finishes it.
                        Router.getInstance().build("khzwcashier")
                                .putExtra("partnerid", "2")
                                .putExtra("platformid", Integer.parseInt(ConfigManager.getInstance().getPlatformNum()))
                                .putExtra("dealcode", result.getData().getOrderId())
                                .putExtra("eventid", provideId() + "")
                                .putExtra("skuname", "")
                                .navigate(context);
                    }
                }

            }
        } else {
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? "订单创建失败" : msg);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        if (deliveryType == tabIndex) {
            return;
        }
        presenter.refreshOrder(couponMode, tabIndex);
    }

    @Override
    public void onReceiveAddressClick() {
        // Opens the address list for the current store; the chosen address returns as an
        // AddressDetailEvent.
        Router.getInstance().build("sxmineaddress").putExtra("storeCode", StoreUtils.getQzcStoreCode()).navigate(context);
    }

    @Override
    public void onCouponClick() {
        // The coupon code list goes out as a JSON string, or an empty string when it is null. The
        // user's choice comes back as a CouponSelectEvent.
        Router.getInstance().build("sxcoupon")
                .putExtra("couponcodelist", orderModel.getCouponcodelist()== null?"":JSONObject.toJSONString(orderModel.getCouponcodelist()))
                .putExtra("key_coupon_model", orderModel.getmCouponModel()).navigate(context);
    }

    @Override
    public void onBagsItemChanged(FLOrderShoppingBagsModel orderBagsModel, int index) {
        if (orderModel != null) {
            orderModel.replaceShoppingBag(orderBagsModel, index);
            showOrder(orderModel);
        }
    }

    @Override
    public void onBagsChanged(FLOrderModel.OrderBagsModel orderBagsModel) {
        if (orderModel != null) {
            orderModel.applyOrderBags(orderBagsModel);
        }
        showOrder(orderModel);
    }

    @Override
    public void showReLogin(int type) {
        this.loginResult = type;
        Router.getInstance().build("login").navigate(context);
    }

    @Override
    public void showError(String msg, int type) {
        // For type -1, a toast is shown, and the screen closes only if there are no goods to
        // display. For CODE_NO_GOODS, the screen always closes. Other types are ignored.
        if (type == -1) {
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? "出错了～ " : msg);
            if (orderModel == null || orderModel.getmPackageModle() == null || orderModel.getmPackageModle().getGoodsList() == null || orderModel.getmPackageModle().getGoodsList().size() == 0) {
                finish();
            }
        }
        if (type == OrderApi.CODE_NO_GOODS) {
            ToastUtils.showToast(msg);
            finish();
        }
    }

    @Override
    public void onPickSiteClick() {
        // The pick list is passed as a Serializable extra, and the chosen site returns through
        // onActivityResult with REQUEST_CODE_PICK_SITE.
        Router.getInstance().build("pickmap").putExtra("pick_list", (Serializable) orderModel.getmPackageModle().getPicks()).navigateForResult(this,REQUEST_CODE_PICK_SITE);
    }

    @Override
    public void onPickTimeClick() {
        // Builds a two-column linked picker: dates in the first column and "start-end" slot
        // strings for each date in the second.
        if (orderModel.getmPackageModle().getPickTimes() == null) {
            return;
        }
        List<String> selfDatas = new ArrayList<>();
        List<List<String>> selfTime = new ArrayList<>();
        int select1 = 0;
        int select2 = 0;
        for (int i = 0; i < orderModel.getmPackageModle().getPickTimes().size(); i++) {
            StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean deliveryTimeBean = orderModel.getmPackageModle().getPickTimes().get(i);
            // Both preselect indexes keep the last flagged entry found. If date 1 is flagged and
            // slot 2 of any later-scanned date is flagged, the picker opens at (1, 2).
            if (deliveryTimeBean.getIsCd() == 1) {
                select1 = i;
            }
            selfDatas.add(deliveryTimeBean.getDate());
            if (deliveryTimeBean.getTime() != null) {
                List<String> time = new ArrayList<>();
                for (int j = 0; j < deliveryTimeBean.getTime().size(); j++) {
                    time.add(deliveryTimeBean.getTime().get(j).getStart() + "-" + deliveryTimeBean.getTime().get(j).getEnd());
                    if (deliveryTimeBean.getTime().get(j).getIsCd() == 1) {
                        select2 = j;
                    }
                }
                selfTime.add(time);
            }
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this.context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Makes the selection exclusive: only the chosen date and its chosen slot keep
                // isCd 1, and every other date and slot is cleared.
                for (int i = 0; i < orderModel.getmPackageModle().getPickTimes().size(); i++) {
                    if (i == options1) {
                        orderModel.getmPackageModle().getPickTimes().get(options1).setIsCd(1);
                        for (int j = 0; j < orderModel.getmPackageModle().getPickTimes().get(options1).getTime().size(); j++) {
                            orderModel.getmPackageModle().getPickTimes().get(options1).getTime().get(j).setIsCd(j == option2 ? 1 : 0);
                        }
                        // getSeletPickTime reads the flags just set, so it must run after the loop
                        // has updated the chosen date.
                        orderModel.getmPackageModle().setSelfTime(orderModel.getmPackageModle().getSeletPickTime());
                    } else {
                        orderModel.getmPackageModle().getPickTimes().get(i).setIsCd(0);
                        for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean time : orderModel.getmPackageModle().getPickTimes().get(i).getTime()) {
                            time.setIsCd(0);
                        }

                    }
                }
                // Only the local model changes here; no presenter request is made.
                showOrder(orderModel);
            }
        }).setSelectOptions(select1, select2)
                .setDialog(true)
                .setTextColor(ContextCompat.getColor(this.context, R.color.fl_color_333333))
                .setThemeColor(TextUtils.isEmpty(FreshLegendUtils.getMainColor())
                        ? ContextCompat.getColor(this.context, R.color.fl_color_333333)
                        : Color.parseColor(FreshLegendUtils.getMainColor()))
                .build();
        pickerView.setLinkedPicker(selfDatas, selfTime);
        pickerView.show();
    }

    @Override
    public void onReceiveTimeClick() {
        // Does nothing when there are no receive times, whether the list is null or empty.
        if (orderModel.getmPackageModle().getReceiveTimes() == null || orderModel.getmPackageModle().getReceiveTimes().size() == 0) {
            return;
        }
        List<String> deliveryDatas = new ArrayList<>();
        List<List<String>> deliveryTime = new ArrayList<>();
        int select1 = 0;
        int select2 = 0;
        for (int i = 0; i < orderModel.getmPackageModle().getReceiveTimes().size(); i++) {
            StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean deliveryTimeBean = orderModel.getmPackageModle().getReceiveTimes().get(i);
            deliveryDatas.add(deliveryTimeBean.getDate());
            // As in the pick-time picker, select1 and select2 keep the last flagged date and the
            // last flagged slot index seen.
            if (orderModel.getmPackageModle().getReceiveTimes().get(i).getIsCd() == 1) {
                select1 = i;
            }
            if (deliveryTimeBean.getTime() != null) {
                List<String> time = new ArrayList<>();
                for (int j = 0; j < deliveryTimeBean.getTime().size(); j++) {
                    if (deliveryTimeBean.getTime().get(j).getIsCd() == 1) {
                        select2 = j;
                    }
                    time.add(deliveryTimeBean.getTime().get(j).getStart() + "-" + deliveryTimeBean.getTime().get(j).getEnd());
                }
                deliveryTime.add(time);
            }
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this.context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Sets isCd 1 only on the chosen date and slot and clears all others, so the
                // receive time derived from the flags has exactly one source.
                for (int i = 0; i < orderModel.getmPackageModle().getReceiveTimes().size(); i++) {
                    if (i == options1) {
                        orderModel.getmPackageModle().getReceiveTimes().get(options1).setIsCd(1);
                        for (int j = 0; j < orderModel.getmPackageModle().getReceiveTimes().get(options1).getTime().size(); j++) {
                            orderModel.getmPackageModle().getReceiveTimes().get(options1).getTime().get(j).setIsCd(j == option2 ? 1 : 0);
                        }
                        // setReceiveTime takes the value computed from the updated flags, so it
                        // must follow the flag changes above.
                        orderModel.getmPackageModle().setReceiveTime(orderModel.getmPackageModle().getSelectReceiveTime());
                    } else {
                        orderModel.getmPackageModle().getReceiveTimes().get(i).setIsCd(0);
                        for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean time : orderModel.getmPackageModle().getReceiveTimes().get(i).getTime()) {
                            time.setIsCd(0);
                        }
                    }
                }
                showOrder(orderModel);
            }
        }).setSelectOptions(select1, select2)
                .setDialog(true)
                .setTextColor(ContextCompat.getColor(this.context, R.color.fl_color_333333))
                .setThemeColor(TextUtils.isEmpty(FreshLegendUtils.getMainColor())
                        ? ContextCompat.getColor(this.context, R.color.fl_color_333333)
                        : Color.parseColor(FreshLegendUtils.getMainColor()))
                .build();
        pickerView.setLinkedPicker(deliveryDatas, deliveryTime);
        pickerView.show();
    }

    @Override
    public void onPointsSwitchClick() {
        // Resets the picker position to the last option; with points [100, 200, 300], pointIndex
        // becomes 2.
        pointIndex = orderModel.getmPointsModel().getPoints().size() - 1;
        // Toggles point usage and selects the full usable amount, then reloads the order
        // confirmation with the third argument true so totals reflect the change.
        orderModel.getmPointsModel().setUsePoint(!orderModel.getmPointsModel().isUsePoint());
        orderModel.getmPointsModel().setSelectPoint(orderModel.getmPointsModel().getUseabelPoint());
        presenter.loadOrderConfirm(couponMode, deliveryType, true);
    }

    @Override
    public void onPointsSelectClick() {
        // Opens a single-column picker over the points list at pointIndex. A selection stores the
        // chosen value and its index, then reloads the order.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Long point = orderModel.getmPointsModel().getPoints().get(options1);
                pointIndex = options1;
                orderModel.getmPointsModel().setSelectPoint(point);
                presenter.loadOrderConfirm(couponMode, deliveryType, true);

            }
        }).setSelectOption(pointIndex)
                .setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333))
                .setThemeColor(TextUtils.isEmpty(FreshLegendUtils.getMainColor()) ? ContextCompat.getColor(context, R.color.fl_color_333333) : Color.parseColor(FreshLegendUtils.getMainColor()))
                .build();
        optionsPickerView.setPicker(orderModel.getmPointsModel().getPoints());
        optionsPickerView.show();
    }

    @Override
    public void showWarning(String waring) {
        // Unlike the warning in showCreateResult, continuing here only dismisses the dialog and
        // does not resubmit; cancelling closes the screen.
        FLEnableDialog.create(null,
                waring,
                "继续下单",
                ContextCompat.getColor(context, R.color.fl_color_34cf51),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "取消",
                ContextCompat.getColor(context, R.color.fl_color_121212),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show(getSupportFragmentManager(), "dialog_waring");
    }

    @Override
    public void showLimitDesc(boolean showDesc, String desc) {
        // The tips text appears only while showDesc is true and is hidden with GONE otherwise.
        if (showDesc) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(desc);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFreightDetailClick(List<FreightDetailBean> detailList) {
        // Split per-goods freight entries so each goods item is listed on its own
        List<FreightDetailBean> temp = new ArrayList<>();
        // An entry of type 1 with n goods becomes n entries, each with the same description and a
        // one-item goods list. For example, one entry with 3 goods yields 3 rows. Type 1 entries
        // with null goods info produce nothing, and other types pass through unchanged in their
        // original order.
        for (FreightDetailBean bean : detailList) {
            if (bean.getType() == 1) {
                if (bean.getGoodsInfo() != null) {
                    for (FreightDetailBean.GoodsInfoBean item : bean.getGoodsInfo()) {
                        FreightDetailBean atom = new FreightDetailBean();
                        List<FreightDetailBean.GoodsInfoBean> info = new ArrayList<>();
                        atom.setType(1);
                        atom.setFDesc(bean.getFDesc());
                        info.add(item);
                        atom.setGoodsInfo(info);
                        temp.add(atom);
                    }
                }
            } else {
                temp.add(bean);
            }
        }
        FareTemptleDialog.newInstance("运费详情", temp, "我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "dialog_fare");
    }

    @Override
    public void onOrderMarkChanged(String orderMark) {
        // Only updates the amount model; the list is not rebuilt.
        orderModel.getmAmountModle().setOrderMark(orderMark);
    }

    @Override
    public void onLastArrivalCheckClick() {
        // Ignored when there is no last-arrival info or the option is unsupported (isSupport 0).
        if(orderModel.getmLastArrivalInfoBean() == null|| orderModel.getmLastArrivalInfoBean().getIsSupport() == 0){
            return;
        }
        // Flips the check flag: 1 becomes 0 and any other value becomes 1. showCreateResult later
        // reads this flag to choose the success route.
        orderModel.getmLastArrivalInfoBean().setIScd(orderModel.getmLastArrivalInfoBean().getIScd() == 1?0:1);
        showOrder(orderModel);
    }

    @Override
    public void onLastArrivalDateClick() {
        // Returns when the info is missing, unsupported, or has a null or empty date list.
        if(orderModel.getmLastArrivalInfoBean() == null || orderModel.getmLastArrivalInfoBean().getLastArrivalDate()== null || orderModel.getmLastArrivalInfoBean().getIsSupport() == 0 || orderModel.getmLastArrivalInfoBean().getLastArrivalDate().size() == 0){
            return;
        }
        List<String> deliveryDatas = new ArrayList<>();
        int select = 0;
        for(int i =0; i< orderModel.getmLastArrivalInfoBean().getLastArrivalDate().size(); i++){
           if(orderModel.getmLastArrivalInfoBean().getLastArrivalDate().get(i).getIsCd() == 1){
               select = i;
           }
           // Each date's start time is shown in yyyy-MM-dd form, and the picker opens at the last
           // flagged date.
           deliveryDatas.add(FreshLegendUtils.formatTimestamp(orderModel.getmLastArrivalInfoBean().getLastArrivalDate().get(i).getStartTime()+"","yyyy-MM-dd"));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this.context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the chosen date keeps isCd 1; the screen is re-rendered from the local
                // model.
                for (int i = 0; i< orderModel.getmLastArrivalInfoBean().getLastArrivalDate().size(); i++) {
                    if(options1 == i){
                        orderModel.getmLastArrivalInfoBean().getLastArrivalDate().get(i).setIsCd(1);
                    }else{
                        orderModel.getmLastArrivalInfoBean().getLastArrivalDate().get(i).setIsCd(0);
                    }
                    showOrder(orderModel);
                }
            }
        })
                .setSelectOption(select)
                .setDialog(true)
                .setTextColor(ContextCompat.getColor(this.context, R.color.fl_color_333333))
                .setThemeColor(TextUtils.isEmpty(FreshLegendUtils.getMainColor())
                        ? ContextCompat.getColor(this.context, R.color.fl_color_333333)
                        : Color.parseColor(FreshLegendUtils.getMainColor()))
                .build();
        pickerView.setPicker(deliveryDatas);
        pickerView.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen site is applied only on RESULT_OK with a non-null "select_pick_site" extra,
        // and the list is then re-rendered.
        if(requestCode == REQUEST_CODE_PICK_SITE && resultCode == RESULT_OK && data.getSerializableExtra("select_pick_site") != null){
            orderModel.getmPackageModle().changeSelectPick((StoreInfoBean.AvailDeliveryLocalBean) data.getSerializableExtra("select_pick_site"));
            showOrder(orderModel);
        }
        if(requestCode == REQUEST_CODE_ORDER_MARK && resultCode == RESULT_OK){
            orderModel.getmAmountModle().setOrderMark(data.getStringExtra("ordermark"));
            showOrder(orderModel);
        }

    }

    public void onEventMainThread(AddressDetailEvent event) {
        if (event != null && event.getData() != null) {
            // Address events count only while home delivery is in effect; in other delivery types
            // they are ignored.
            if (deliveryType == DELIVERY_TYPE_HOME) {
                // Creates the receive model on first use so a newly chosen address can fill it,
                // then copies every address field from the event.
                if (orderModel.getmPackageModle().getReceiveModel() == null) {
                    orderModel.getmPackageModle().setReceiveModel(new FLOrderReceiveAddressModel());
                }
                orderModel.getmPackageModle().getReceiveModel().setCity(event.getData().getCity());
                orderModel.getmPackageModle().getReceiveModel().setProvince(event.getData().getProvince());
                orderModel.getmPackageModle().getReceiveModel().setDistrict(event.getData().getDistrict());
                orderModel.getmPackageModle().getReceiveModel().setAdditionaddress(event.getData().getAdditionaddress());
                orderModel.getmPackageModle().getReceiveModel().setAddrid(event.getData().getAddrid());
                orderModel.getmPackageModle().getReceiveModel().setAddress(event.getData().getAddress());
                orderModel.getmPackageModle().getReceiveModel().setName(event.getData().getName());
                orderModel.getmPackageModle().getReceiveModel().setPhone(event.getData().getPhone());
                orderModel.getmPackageModle().getReceiveModel().setMobile(event.getData().getMobile());
                orderModel.getmPackageModle().getReceiveModel().setRegionid(event.getData().getRegionid());
                // After the address is copied, the presenter refreshes the order with the current
                // coupon mode and delivery type.
                presenter.refreshOrder(couponMode, deliveryType);
            }
        }
    }

    public void onEventMainThread(CouponSelectEvent event) {
        if (event != null) {
            // Once a coupon selection arrives, coupon mode stays on selected for all later
            // refreshes of this screen.
            couponMode = COUPON_MODE_SELECTED;
            presenter.selectCoupons(couponMode, deliveryType, event.getCouponSelectList(), event.getCouponNum());
        }
    }

    public void onEventMainThread(CancelLoginEvent event) {
        if (event != null) {
            finish();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            // Acts only when loginResult is CODE_RELOGIN_CONFIRM, by going through onTabSelected
            // with the current delivery type; the other codes take no action.
            switch (loginResult) {
                case OrderApi.CODE_RELOGIN_CONFIRM:
                    onTabSelected(deliveryType);
                    break;
                case OrderApi.CODE_RELOGIN_CREATE:
                    break;
                case -4:
                    break;
            }
        }
    }

    public void onEventMainThread(CashierSuccessEvent event) {
        if (event != null) {
            // After a successful payment, opens the jump link from the event and closes this
            // screen.
            Router.getInstance().navigateByLink(context,event.getJumpLink());
            finish();
        }
    }

    public void onEventMainThread(CashierFailEvent event) {
        if (event != null) {
            // A failed or abandoned cashier also closes this screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings, destroys the presenter and unregisters from EventBus, which
        // stops event delivery to this screen.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to Monitor as an exit for this class. Its argument set matches the
        // onMonitorEnter call in onResume.
        String[] values = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity", "onPause", false,
                new Object[0], null, void.class, 0, "41200", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to Monitor as an enter for this class, paired with the exit reported
        // in onPause.
        String[] values = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLOrderConfirmActivity", "onResume", false,
                new Object[0], null, void.class, 0, "41200", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }
}
