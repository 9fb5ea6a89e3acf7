/*
 * Shows the detail screen for one order. It reads the deal code from the launching intent,
 * requests the order detail and the service phone, then fills the views, the product rows, a flow
 * timeline and up to three command buttons. Command buttons go through CommandClickListener to
 * dialogs, routes or order requests. Their results return through CommandCallBack, which posts
 * event-bus events that this activity's onEventMainThread handlers turn into a reload or a finish,
 * matched by hash code where the event carries one. A Handler re-posts itself every second to show
 * a payment countdown from expireTime; it is stopped in onPause and restarted in onResume.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import usermanager.UserManager;
import app.config.ConfigManager;
import app.event.EventItem;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderComandtBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.R2;
import com.quarinex.freshlegend.order.order.ui.dialog.FLShowDialog;
import com.quarinex.freshlegend.order.order.ui.dialog.FLSingleButtonDialog;
import com.quarinex.freshlegend.order.order.ui.dialog.RefundProductDialog;
import com.quarinex.freshlegend.order.order.ui.dialog.RefundReasonDialog;
import com.quarinex.freshlegend.order.order.ui.model.FLCMSPhoneMode;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderDetailModel;
import com.quarinex.freshlegend.order.order.ui.model.FLWaterListModel;
import com.quarinex.freshlegend.order.order.ui.model.FlowBean;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.order.order.ui.model.request.FLWaterRequest;
import com.quarinex.freshlegend.order.order.ui.model.response.FLArriveResponse;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import event.TypedEvent;

import app.order.adapter.BindProductAdapter;
import app.order.adapter.FlowAdapter;

import order.api.OrderHttpClient;

import order.event.AddressChangeEvent;
import order.event.PaymentEvent;
import order.event.RefundReasonEvent;
import order.event.StoreOrderEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页面
 */
public class FLOrderDetailActivity extends BaseActivity {

    public static final String ORDER_ID_KEY = "orderId";
    private OrderHttpClient orderPresenter;
    private Unbinder unbinder;
    /**
     * Filled from the "dealcode" extra in initView, where an empty value closes the screen. It is
     * the key for the detail, flow, copy and after-sales requests.
     */
    private String dealCode = "";
    /**
     * Stays null until getDefault returns a non-null service number. While it is empty, tapping
     * tv_call only shows a toast.
     */
    private String servicePhone;
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.tv_status)
    TypeFaceTextView tvStatus;
    @BindView(R2.id.iv_storelogo)
    ImageView ivStorelogo;
    @BindView(R2.id.tv_storename)
    TypeFaceTextView tvStoreName;
    @BindView(R2.id.tv_transaction_time)
    TypeFaceTextView tvTransactionTime;
    @BindView(R2.id.tv_consum_label)
    TypeFaceTextView tvConsumLabel;
    @BindView(R2.id.tv_consum_money)
    TypeFaceTextView tvConsumMoney;
    @BindView(R2.id.tv_contact_customer)
    TypeFaceTextView tvContactCustomer;
    @BindView(R2.id.tv_arr_pay)
    TypeFaceTextView tvArrPay;
    @BindView(R2.id.tv_money)
    TypeFaceTextView tvMoney;
    @BindView(R2.id.xl_goods)
    XLinearLayout xlGoods;
    @BindView(R2.id.tv_copy_ordernum)
    TypeFaceTextView tvCopyOrdernum;
    @BindView(R2.id.tv_call)
    TypeFaceTextView tvCall;
    @BindView(R2.id.tv_three)
    TypeFaceTextView tvThree;
    @BindView(R2.id.tv_four)
    TypeFaceTextView tvFour;
    @BindView(R2.id.tv_note)
    TypeFaceTextView tvNote;
    @BindView(R2.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R2.id.tv_statustext)
    TypeFaceTextView tvStatustext;
    @BindView(R2.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R2.id.tv_reciver_address)
    TypeFaceTextView tvReciverAddress;
    @BindView(R2.id.tv_ordernum)
    TypeFaceTextView tvOrdernum;
    @BindView(R2.id.tv_pick_time)
    TypeFaceTextView tvPickTime;
    @BindView(R2.id.tv_pick_type)
    TypeFaceTextView tvPickType;
    @BindView(R2.id.tv_dispatch_type)
    TypeFaceTextView tvDispatchType;
    @BindView(R2.id.tv_freight)
    TypeFaceTextView tvFreight;
    @BindView(R2.id.tv_total_score)
    TypeFaceTextView tvTotalScore;
    @BindView(R2.id.tv_totlenum)
    TypeFaceTextView tvTotlenum;
    @BindView(R2.id.tv_package_price)
    TypeFaceTextView tvPackPrice;
    @BindView(R2.id.rl_pack)
    RelativeLayout rlPack;
    @BindView(R2.id.rl_people)
    RelativeLayout rlPeople;
    @BindView(R2.id.tv_more)
    TypeFaceTextView tvMore;
    @BindView(R2.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R2.id.tv_bonus)
    TypeFaceTextView tvBonus;
    @BindView(R2.id.tv_paytype)
    TypeFaceTextView tvPaytype;

    @BindView(R2.id.tv_total_bonus)
    TypeFaceTextView tvTotalBonus;
    @BindView(R2.id.rl_total_bonus)
    RelativeLayout rlTotalBonus;

    @BindView(R2.id.tv_deptno)
    TypeFaceTextView tvDeptNo;
    @BindView(R2.id.rl_deptno)
    RelativeLayout rlDeptno;
    @BindView(R2.id.tv_look_deptno)
    TypeFaceTextView tvLookDeptno;
    @BindView(R2.id.tv_look_ordernum)
    TypeFaceTextView tvLookOrdernum;

    @BindView(R2.id.ll_root_water)
    LinearLayout llRootWater;
    @BindView(R2.id.xl_water)
    XLinearLayout xlWater;
    @BindView(R2.id.ll_water_showmore)
    LinearLayout llWaterShowmore;
    @BindView(R2.id.tv_water_expand)
    TypeFaceTextView tvWaterExpand;
    @BindView(R2.id.iv_water_expand)
    ImageView ivWaterExpand;


    /**
     * Shares goodsList with the fields below. At any moment it holds either a one-row copy
     * (collapsed) or the whole list (expanded).
     */
    private BindProductAdapter goodsAdapter;
    /**
     * Flattened rows from the last bind: each product, directly followed by its combine children
     * when it is a bundle.
     */
    private ArrayList<ProductListBean> goodsList = new ArrayList<ProductListBean>();
    /**
     * Null until the first successful detail load. Click handlers that need it check for null; the
     * arrive dialog and cancel-reason paths can only be reached after a bind.
     */
    private FLTwoOrderDetailModel orderDetail;
    private DisplayImageOptions storeLogoOptions;

    //电子流
    private FlowAdapter waterAdapter;
    /**
     * Full flow timeline from the last getWater response. The adapter may show only a one-item
     * copy of it.
     */
    private ArrayList<FlowBean> waterList = new ArrayList<>();

    private static final int MSG_WHAT_COUNTDOWN = 0;
    private static final int DELAY_MILLIS = 1000;
    /**
     * Set in bindOrderDetail before any countdown message is sent, so handleMessage can always
     * read it.
     */
    private Calendar expireTime;
    /**
     * Each message recomputes the time left until expireTime and re-posts itself one second later
     * while that time is in the future. Once the deadline passes, it writes an all-zero text and
     * stops posting, which ends the chain.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends the chain without touching views once the activity is closing.
            if (isFinishing()) {
                return;
            }
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            boolean isFuture = now.getTime().before(expireTime.getTime());
            if (isFuture) {
                // Integer division truncates to whole seconds. For example, 3,725,400 ms left
                // gives 3725 s, so hour 1, minute 3725/60 = 62 and 62 % 60 = 2, second 5.
                Long second = (expireTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
                Long hour = second / 3600;
                Long minute = second / 60 % 60;
                Long secound = second % 60;
                tvStatustext.setText("您的订单已提交，请在" + hour + "小时" + minute + "分钟" + secound + "秒内完成支付～");
                countdownHandler.sendEmptyMessageDelayed(MSG_WHAT_COUNTDOWN, DELAY_MILLIS);
            } else {
                // No re-post here, so no further messages are queued after expiry.
                tvStatustext.setText("您的订单已提交，请在0小时0分钟0秒内完成支付～");
            }
        }

    };

    /**
     * Built once in initView with eight fixed reasons. The chosen reason's type is sent as
     * canceltype when cancelling.
     */
    private List<FLResonModel> reasonList = new ArrayList<>();
    /**
     * The last reason picked in the dialog. The RefundReasonEvent handler compares against this
     * exact reference.
     */
    private FLResonModel selectedReason;

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_two_order_detail;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before any view access below. The event-bus registration is undone
        // in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(FLOrderDetailActivity.this, titleBar, "订单详情");
        this.orderPresenter = new OrderHttpClient();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString can return null here; the empty check below covers both null and "".
            dealCode = extras.getString("dealcode");
        }
        // A missing code shows a toast and closes the screen before any adapter or reason list is
        // created.
        if (TextUtils.isEmpty(dealCode)) {
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }
        // The adapter gets the shared goodsList and the deal code. bindOrderDetail later swaps
        // what it displays with setData.
        goodsAdapter = new BindProductAdapter(this.mContext, R.layout.order_item_two_wait_goods, goodsList, dealCode);
        // Type codes "1" to "8" are sent to the cancel request as they stand; the texts are shown
        // in the reason dialog.
        reasonList.add(new FLResonModel("1", "无原因"));
        reasonList.add(new FLResonModel("2", "现在不想购买"));
        reasonList.add(new FLResonModel("3", "填写信息错误"));
        reasonList.add(new FLResonModel("4", "送货时间过长"));
        reasonList.add(new FLResonModel("5", "重复下单"));
        reasonList.add(new FLResonModel("6", "无法支付"));
        reasonList.add(new FLResonModel("7", "价格原因"));
        reasonList.add(new FLResonModel("8", "其他原因"));
        storeLogoOptions = ImageLoaderUtils.createCachedOptions(R.drawable.fl_icon_order_store, null);

        //电子流
        waterAdapter = new FlowAdapter(mContext, R.layout.fl_item_orderdetail_water, waterList);
        xlWater.setAdapter(waterAdapter);
        // The adapter's size is the expand state. Size 1 means collapsed, so the tap shows the
        // full waterList; any other size collapses it to a new list holding only the first step.
        llWaterShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty timeline is ignored, so the get(0) in the collapse branch cannot run on
                // an empty list.
                if (waterList.size() == 0) {
                    return;
                }
                if (waterAdapter.getDataSize() == 1) {
                    //展开
                    waterAdapter.setData(waterList);
                    // The last-line flag is the inverse of the expand state: false when expanded,
                    // true when collapsed.
                    waterAdapter.setShowLastLine(false);
                    waterAdapter.notifyDataSetChanged();
                    tvWaterExpand.setText("收起");
                    ivWaterExpand.setImageResource(R.mipmap.fl_icon_arrow_up_gray);
                } else {
                    //收起
                    ArrayList<FlowBean> list = new ArrayList<>();
                    list.add(waterList.get(0));
                    waterAdapter.setData(list);
                    waterAdapter.setShowLastLine(true);
                    waterAdapter.notifyDataSetChanged();
                    tvWaterExpand.setText("展开");
                    ivWaterExpand.setImageResource(R.mipmap.fl_icon_arrow_down_gray);
                }
            }
        });

    }

    @Override
    public void loadData() {
        // The detail request is keyed by uid, skey and dealCode, with version "2" and an empty ip.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("ip", "");
        params.put("dealcode", dealCode);
        params.put("version", "2");
        params.put("skey", UserManager.getInstance().getSkey());
        // The common callback is given this activity as its loading view; onStart and onFail also
        // show and hide progress here.
        orderPresenter.queryOrderDetail(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderDetailModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderDetailModel> result, boolean cache) {
                // A successful response with null data hides progress but neither binds nor closes
                // the screen.
                if (result.isSuccess()) {
                    hideLoadingProgress();
                    if (result.getData() != null) {
                        // The flow timeline is requested only after a successful detail load, so a
                        // failed detail never triggers getWater.
                        getWater();//获取电子流信息
                        bindOrderDetail(result.getData());
                    }
                } else {
                    // A server-side failure flag is sent through onFail with the server message,
                    // which closes the screen.
                    onFail(new KidException(result.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException t) {
                super.onFail(t);
                hideLoadingProgress();
                ToastUtils.showToast(t.getMessage());
                // Any failure, network or server, ends the screen after a toast.
                finish();
            }
        });

        // 获取服务热线
        orderPresenter.getDefault(new SimpleCallback<FLCMSPhoneMode>() {

            @Override
            public void onSuccess(FLCMSPhoneMode fLCMSPhoneMode) {
                // If the data or the number is missing, the previous servicePhone is kept, which
                // is null on the first load.
                if (fLCMSPhoneMode.getData() != null && fLCMSPhoneMode.getData().getServiceTel() != null) {
                    servicePhone = fLCMSPhoneMode.getData().getServiceTel();
                }
            }
        });
    }

    /**
     * Stores the detail and fills every section from it. It runs on each reload, so it resets
     * rows, toggles, buttons and the countdown deadline.
     */
    private void bindOrderDetail(FLTwoOrderDetailModel detail) {
        this.orderDetail = detail;
        this.tvStatus.setText(detail.getState().getTitle());
        this.tvStatustext.setText(detail.getState().getDesc());
        tvLookOrdernum.setVisibility(!(TextUtils.equals(detail.getSendType(), "1")
                && TextUtils.equals("6", "100119")) ? View.VISIBLE : View.GONE);
        ImageLoaderUtils.displayOriginal(this.ivStorelogo, detail.getStoreLogo(), storeLogoOptions);
        // The bonus must be an integer string when present. "0" or an empty value shows the
        // no-coupon text.
        if (!TextUtils.isEmpty(detail.getBonus()) && Integer.valueOf(detail.getBonus()) != 0) {
            tvBonus.setText("￥" + detail.getFormatBonus());
        } else {
            tvBonus.setText("未使用优惠券");
        }
        // The total-discount row is hidden if either the formatted text is empty or the raw value
        // is 0.
        if (TextUtils.isEmpty(detail.getFormatTotalBonus()) || 0 == detail.getTotalBonus()) {
            rlTotalBonus.setVisibility(View.GONE);
        } else {
            rlTotalBonus.setVisibility(View.VISIBLE);
            tvTotalBonus.setText("-¥" + detail.getFormatTotalBonus());
        }
        //地址信息
        if (TextUtils.isEmpty(detail.getAddress().getName()) && (TextUtils.isEmpty(detail.getAddress().getPhone()) || TextUtils.equals(detail.getAddress().getPhone(), "0"))) {
            // The contact row hides only when the name is empty and the phone is empty or "0".
            // Either one present keeps it shown.
            rlPeople.setVisibility(View.GONE);
        } else {
            rlPeople.setVisibility(View.VISIBLE);
        }
        tvName.setText(detail.getAddress().getName());
        tvPhone.setText("" + detail.getAddress().getPhone());
        tvReciverAddress.setText(detail.getAddress().getAddressDetail());
        tvOrdernum.setText("订单编号：" + detail.getOrderId());
        tvTransactionTime.setText("交易时间：" + detail.getTradeTime());
        // Pick time shows only for pickup send types ("3" or "1") with a non-empty time; every
        // other case hides it.
        if (isPickupType(detail)) {
            if (TextUtils.isEmpty(detail.getPickTime())) {
                tvPickTime.setVisibility(View.GONE);
            } else {
                tvPickTime.setVisibility(View.VISIBLE);
                tvPickTime.setText("提货时间：" + detail.getPickTime());
            }
        } else {
            tvPickTime.setVisibility(View.GONE);
        }
        tvStoreName.setText(detail.getStoreName());
        tvTotlenum.setText("共" + detail.getTotalCount() + "件");

        tvMoney.setText("¥" + detail.getFormatTotalMoney());
        tvConsumMoney.setText("¥" + detail.getFormatChargeMoney());
        tvFreight.setText("+¥" + detail.getFormatFreight());
        tvTotalScore.setText("-¥" + detail.getFormatScoreFee());
        // packMoney is tested as a number and formatted through formatFenToYuan. A value of 0 or
        // less hides the row.
        if (detail.getPackMoney() > 0) {
            rlPack.setVisibility(View.VISIBLE);
            tvPackPrice.setText("+" + FreshLegendUtils.formatFenToYuan(detail.getPackMoney()));
        } else {
            rlPack.setVisibility(View.GONE);
        }
        // Caps the address width at the screen width minus 100 dp so it leaves room beside it in
        // the row.
        tvReciverAddress.setMaxWidth(ScreenUtils.getScreenWidth() - DisplayUtils.dpToPx(100.0F));
        this.tvNote.setText(TextUtils.isEmpty(detail.getNote()) ? "无" : detail.getNote());
        // addressType 1 gets the pickup-point label; any other value gets the store label.
        if (detail.getAddress().getAddressType() == 1) {
            tvPickType.setText("提货点");
        } else {
            tvPickType.setText("门店");
        }
        if (TextUtils.isEmpty(detail.getSendTypeText())) {
            tvDispatchType.setVisibility(View.GONE);
        } else {
            tvDispatchType.setVisibility(View.VISIBLE);
            tvDispatchType.setText(detail.getSendTypeText());
        }
        //商品信息
        goodsList.clear();
        // goodsList was cleared just above so a reload does not append duplicate rows. The flag
        // records whether any bundle was seen.
        boolean hasBindProduct = false;
        // A bundle (itemType 6 with a non-empty combine list) adds its parent row, marked bind and
        // first, then each child marked bind-child, with the final child marked last. For example,
        // a bundle with two children becomes three rows.
        for (ProductListBean item : detail.getProductList()) {
            if (item.getItemType() == 6
                    && item.getCombineList() != null && item.getCombineList().size() > 0) {
                item.setBindProject(true);
                item.setFirstBind(true);
                hasBindProduct = true;
            }
            goodsList.add(item);

            if (item.getItemType() == 6
                    && item.getCombineList() != null && item.getCombineList().size() > 0) {
                for (int i = 0; i < item.getCombineList().size(); i++) {
                    item.getCombineList().get(i).setBindProject(true);
                    item.getCombineList().get(i).setBindChilden(true);
                    if (i == item.getCombineList().size() - 1) {
                        item.getCombineList().get(i).setLast(true);
                    }
                    goodsList.add(item.getCombineList().get(i));
                }
            }
        }
        // The adapter starts collapsed on the first row. If there are no rows, it keeps whatever
        // data it already had.
        if (goodsList.size() > 0) {
            ArrayList<ProductListBean> products = new ArrayList<ProductListBean>();
            products.add(goodsList.get(0));
            goodsAdapter.setData(products);
        }
        goodsAdapter.setHasBindPro(hasBindProduct);
        xlGoods.setAdapter(goodsAdapter);
        // The state type must be an integer string, or Integer.valueOf throws.
        goodsAdapter.setStatus(Integer.valueOf(detail.getState().getType()));
        goodsAdapter.notifyDataSetChanged();
        // The toggle appears only when there is more than one row, so the collapsed state always
        // hides something.
        if (goodsList.size() > 1) {
            llShowMore.setVisibility(View.VISIBLE);
        } else {
            llShowMore.setVisibility(View.GONE);
        }
        tvMore.setText("展开");
        // A new listener is set on every bind. As with the flow toggle, adapter size 1 means
        // collapsed: the first tap shows the whole goodsList, and the next tap shows a one-row
        // copy.
        llShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductListBean> products = new ArrayList<ProductListBean>();
                if (goodsAdapter.getData().size() == 1) {
                    goodsAdapter.setData(goodsList);
                    tvMore.setText("收起");
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.fl_icon_arrow_up_gray);
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                    // its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, drawable, null);
                } else {
                    products.add(goodsList.get(0));
                    goodsAdapter.setData(products);
                    tvMore.setText("展开");
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, drawable, null);
                }
                goodsAdapter.notifyDataSetChanged();
            }
        });
        this.tvNote.setText(TextUtils.isEmpty(detail.getNote()) ? "无" : detail.getNote());
        // A null command list is treated as empty, so no buttons are shown.
        List<FLTwoOrderDetailModel.CommandBean> operate = detail.getCommand();
        if (operate == null) {
            operate = new ArrayList<>();
        }
        // Removing through the iterator avoids a ConcurrentModificationException. Types "113",
        // "112" and "110" never get a button.
        for (Iterator<FLTwoOrderDetailModel.CommandBean> iterator = operate.iterator(); iterator.hasNext(); ) {
            FLTwoOrderDetailModel.CommandBean bean = iterator.next();
            if (TextUtils.equals("113", bean.getType())
                    || TextUtils.equals("112", bean.getType())
                    || TextUtils.equals("110", bean.getType())) {
                iterator.remove();
            }

            if (TextUtils.equals(detail.getSendType(), "1")
                    && TextUtils.equals("6", "100119")
                    && TextUtils.equals("103", bean.getType())) {
                iterator.remove();
            }
        }

        // 最多显示三个操作按钮
        tvCall.setVisibility(View.GONE);
        tvThree.setVisibility(View.GONE);
        tvFour.setVisibility(View.GONE);
        // Buttons are filled in list order: the first command goes to tvFour, the second to
        // tvThree, the third to tvCall, and any further commands are ignored. Only tvFour and
        // tvThree get a CommandClickListener; tvCall keeps its @OnClick handler.
        if (operate != null) {
            for (int i = 0; i < operate.size(); i++) {
                switch (i) {
                    case 0:
                        tvFour.setVisibility(View.VISIBLE);
                        tvFour.setText(operate.get(i).getText());
                        tvFour.setOnClickListener(new CommandClickListener(detail, operate.get(i).getType()));
                        break;
                    case 1:
                        tvThree.setVisibility(View.VISIBLE);
                        tvThree.setText(operate.get(i).getText());
                        tvThree.setOnClickListener(new CommandClickListener(detail, operate.get(i).getType()));
                        break;
                    case 2:
                        tvCall.setVisibility(View.VISIBLE);
                        tvCall.setText(operate.get(i).getText());
                        break;
                }
            }
        }
        // tvCall's visibility is decided here by the state type alone: hidden for "102", shown
        // otherwise, whatever the command loop set.
        if ("102".equals(detail.getState().getType())) {
            tvCall.setVisibility(View.GONE);
        } else {
            tvCall.setVisibility(View.VISIBLE);
        }
        // The deadline is the order timestamp (seconds, times 1000) plus cancelExpectTime minutes,
        // times 60,000 ms when present. For example, timestamp 1000 and "30" give 1,000,000 +
        // 1,800,000 = 2,800,000 ms.
        expireTime = Calendar.getInstance();
        expireTime.setTimeInMillis(Long.valueOf(detail.getOrderTimeStamp()) * 1000 + (TextUtils.isEmpty(detail.getCancelExpectTime()) ? 0l : 60 * 1000 * Long.valueOf(detail.getCancelExpectTime())));
        // Three cases. Non-empty pay text shows "需付款" with that text. Otherwise, state "1" shows
        // "需付款" and starts the countdown. Otherwise the label is "实付款" and no arrow text is shown.
        if (!TextUtils.isEmpty(detail.getPayText())) {//付款文案不为空，需付款，显示需付款
            tvStatustext.setText(detail.getState().getDesc());
            tvConsumLabel.setText("需付款");
            tvArrPay.setVisibility(View.VISIBLE);
            tvArrPay.setText(detail.getPayText());
        } else if ("1".equals(detail.getState().getType())) {
            // The first tick runs at once and replaces the status description with the countdown
            // text.
            countdownHandler.sendEmptyMessage(MSG_WHAT_COUNTDOWN);
            //付款文案为空，状态为待付款，显示需付款并开始倒计时
            tvConsumLabel.setText("需付款");
            tvArrPay.setVisibility(View.GONE);
        } else {
            //付款文案为空，状态不为待付款，显示实付款
            tvConsumLabel.setText("实付款");
            tvArrPay.setVisibility(View.GONE);
        }
        // 门店单号
        if (TextUtils.isEmpty(detail.getStoreOrderId())) {
            // The store-order row, and with it the look button, shows only when a store order id
            // is present.
            rlDeptno.setVisibility(View.GONE);
        } else {
            rlDeptno.setVisibility(View.VISIBLE);
            tvDeptNo.setText("门店单号：" + detail.getStoreOrderId());
        }
    }

    /**
     * Send types "3" and "1" count as pickup; every other value, including null, does not.
     */
    private boolean isPickupType(FLTwoOrderDetailModel detail) {
        return TextUtils.equals(detail.getSendType(), "3") || TextUtils.equals(detail.getSendType(), "1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown chain so no ticks run while paused; onResume restarts it under the
        // same conditions as bindOrderDetail.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(MSG_WHAT_COUNTDOWN);
        }
        String[] values = {""};
        // Reports leaving the screen to Monitor with fixed arguments. It pairs with onMonitorEnter
        // in onResume.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity", "onPause", false,
                new Object[0], null, void.class, 0, "56100", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and the event bus released before pending requests are cancelled. The
        // presenter is set to null afterwards, and the LoginEvent handler reads that null to
        // finish instead of reloading.
        unbinder.unbind();
        EventBus.unregister(this);
        if (orderPresenter != null) {
            orderPresenter.cancel();
            orderPresenter = null;
        }
    }

    @OnClick({R2.id.tv_copy_ordernum, R2.id.tv_call, R2.id.tv_contact_customer, R2.id.tv_look_deptno, R2.id.tv_look_ordernum})
    public void onClick(View v) {
        int id = v.getId();
        // Copies dealCode, not the displayed order id. The toast appears only when copyToClipboard
        // reports success.
        if (id == R.id.tv_copy_ordernum) {
            // 复制订单号
            if (FreshLegendUtils.copyToClipboard(this, dealCode)) {
                ToastUtils.showToast("复制成功");
            }

        } else if (id == R.id.tv_call) {
            // 联系客服
            if (TextUtils.isEmpty(servicePhone)) {
                ToastUtils.showToast("暂无联系方式");
                return;
            }

            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Uri uri = Uri.parse("tel:" + servicePhone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);

        } else if (id == R.id.tv_contact_customer) {
            if (orderDetail == null) return;
            // The IM route is built by formatting the URL template with fixed arguments, the deal
            // code, the store code and the app code.
            Router.getInstance()
                    .build(String.format(ApiUrls.ShareUrls.IM_TALK_ORDER_URL, "0103", dealCode, orderDetail.getStoreCode(), "", "", ConfigManager.getInstance().getAppCode()))
                    .navigation(mContext);

        } else if (id == R.id.tv_look_deptno) {
            if (orderDetail == null) return;
            // Shows the store order id in a dialog, tagged "deptno".
            FLShowDialog.newInstance(orderDetail.getStoreOrderId(), "", false,
                    "门店单号：" + orderDetail.getStoreOrderId())
                    .show(getSupportFragmentManager(), "deptno");

        } else if (id == R.id.tv_look_ordernum) {
            if (orderDetail == null) return;
            FLShowDialog.newInstance(orderDetail.getOrderId(), "", false,
                    "订单编号：" + orderDetail.getOrderId())
                    .show(getSupportFragmentManager(), "orderid");

        }

    }


    /**
     * Only type 1 triggers a reload; other TypedEvents are ignored.
     */
    public void onEventMainThread(TypedEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                loadData();
            }
        }
    }

    /**
     * 获取电子流
     */
    public void getWater() {
        // The flow request sends a single "param" entry holding the request object serialized to
        // JSON by fastjson.
        Map<String, String> map = new HashMap<>();
        FLWaterRequest req = new FLWaterRequest(dealCode, "01", "1", "MkdLRHVSZ3h2NXNlcnZpY2UxNDkxOTA2MzkzMDcx");
        String param = JSONObject.toJSONString(req);
        map.put("param", param);
        orderPresenter.getFlowInfo(map, new NetCallbacks.RequestCallback<FLWaterListModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FLWaterListModel flWaterListModel) {
                //获取到了返回数据
                if (flWaterListModel == null
                        || flWaterListModel.getData() == null
                        || flWaterListModel.getData().getFlowInfo() == null
                        || flWaterListModel.getData().getFlowInfo().size() == 0) {
                    // Any missing level of the response, or an empty flow-info list, is routed to
                    // onFail, which hides the section.
                    onFail(new KidException(""));
                    return;
                }
                // Only the first flow-info entry's steps are used; any further entries are
                // ignored.
                waterList.clear();
                //收集数据
                waterList.addAll(flWaterListModel.getData().getFlowInfo().get(0).getFlow());
                if (waterList.size() == 0) {
                    //数据为空，不显示item
                    llRootWater.setVisibility(View.GONE);
                } else {
                    llRootWater.setVisibility(View.VISIBLE);

                    // With several steps the section starts collapsed on the first one and shows
                    // the toggle. With one step the toggle is hidden and setData is not called
                    // here.
                    if (waterList.size() > 1) {//有超过1个的数据
                        llWaterShowmore.setVisibility(View.VISIBLE);
                        waterAdapter.setShowLastLine(true);
                        ArrayList<FlowBean> list = new ArrayList<>();
                        list.add(waterList.get(0));//显示第一个
                        waterAdapter.setData(list);
                    } else {
                        waterAdapter.setShowLastLine(false);
                        llWaterShowmore.setVisibility(View.GONE);
                    }
                    waterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(KidException t) {
                // Failure hides the whole flow section without a toast.
                llRootWater.setVisibility(View.GONE);
            }
        });
    }

    //显示到达提货点确认dialog
    private void showArriveDialog() {

        // The confirm button uses the configured main color, or the 333333 gray when no main color
        // is set; cancel always uses the gray.
        FLEnableDialog.create(null, "请确认您已到达指定的提货地点，确定后通知工作人员！", "确定",
                TextUtils.isEmpty(FreshLegendUtils.getMainColor())
                        ? ContextCompat.getColor(mContext, R.color.fl_color_333333)
                        : Color.parseColor(FreshLegendUtils.getMainColor()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The request uses orderDetail's id, so it relies on a prior bind. Command
                        // "116" is only wired up after one.
                        Map<String, String> map = new HashMap<>();
                        map.put("orderId", orderDetail.getOrderId());
                        map.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
                        map.put("$sef", "2");
                        map.put("skey", UserManager.getInstance().getSkey());
                        map.put("uid", UserManager.getInstance().getUid());
                        orderPresenter.notifyStoreUser(map, new NetCallbacks.RequestCallback<FLArriveResponse>() {
                            @Override
                            public void onStart() {
                                showLoadingProgress();
                            }

                            @Override
                            public void onSuccess(FLArriveResponse flArriveResponse) {
                                hideLoadingProgress();
                                // A null response or a false success flag both go to onFail.
                                // onFail shows a single-button dialog, with a default message when
                                // the exception text is empty.
                                if (flArriveResponse != null) {
                                    if (flArriveResponse.success()) {
                                        showArriveSuccessDialog();
                                    } else {
                                        onFail(new KidException(flArriveResponse.getMessage()));
                                    }
                                } else {
                                    onFail(new KidException("接口出错"));
                                }
                            }

                            @Override
                            public void onFail(KidException e) {
                                hideLoadingProgress();
                                FLSingleButtonDialog
                                        .newInstance(TextUtils.isEmpty(e.getMessage()) ? "接口出错" : e.getMessage(), "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show(getSupportFragmentManager(), "arrive_false_dialog");
                            }
                        });
                    }
                }, "取消", ContextCompat.getColor(mContext, R.color.fl_color_333333), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "arrive_dialog");
    }

    //显示已通知工作人员dialog
    private void showArriveSuccessDialog() {
        // Shown only after notifyStoreUser reports success; the button just dismisses it.
        FLSingleButtonDialog.newInstance("已通知工作人员，请在指定地点稍等！", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "arrive_success_dialog");
    }

    /**
     * 订单操作按钮点击
     */
    public class CommandClickListener implements View.OnClickListener {
        /**
         * Holds the detail model captured when the button was bound, plus the command type that
         * selects the action. Unknown types do nothing.
         */
        private String commandType;
        private FLTwoOrderDetailModel orderModel;

        public CommandClickListener(FLTwoOrderDetailModel orderModel, String commandType) {
            this.orderModel = orderModel;
            this.commandType = commandType;
        }

        @Override
        public void onClick(View v) {
            // The bundle is used only by the routing cases ("106" and "101").
            Bundle bundle = new Bundle();
            switch (commandType) {
                // Cancelling only opens the reason dialog here. The cancel request is sent later
                // by the RefundReasonEvent handler after a reason is chosen.
                case "102"://取消订单
                    showReasonDialog();
                    break;
                case "108"://刪除订单
                    FLEnableDialog.create("删除后，可在回收站找回",
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("uid", UserManager.getInstance().getUid());
                                    params.put("dealcode", orderModel.getOrderId());
                                    params.put("skey", UserManager.getInstance().getSkey());
                                    // The type passed to CommandCallBack picks the success toast
                                    // and the event it posts.
                                    orderPresenter.deleteOrder(params, new CommandCallBack(FLOrderDetailActivity.this, commandType));
                                }
                            }).show(getSupportFragmentManager(), "104");
                    break;
                case "104"://确认收货
                    FLEnableDialog.create("请在收到商品后再点击确认收货",
                            "未收到", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, "已收到", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("uid", UserManager.getInstance().getUid());
                                    params.put("dealcode", orderModel.getOrderId());
                                    // The same order id is sent as both dealcode and bdealcode.
                                    params.put("bdealcode", orderModel.getOrderId());
                                    params.put("skey", UserManager.getInstance().getSkey());
                                    orderPresenter.signOrder(params, new CommandCallBack(FLOrderDetailActivity.this, commandType));
                                }
                            }).show(getSupportFragmentManager(), "104");
                    break;
                case "106"://评价
                    bundle.putString("dealcode", orderModel.getOrderId());
                    Router.getInstance().openRoute(FLOrderDetailActivity.this.mContext, "nrevaluatingproducts", bundle);
                    break;
                case "101"://支付
                    // The cashier route gets partnerid "2" and the order id. CashierSuccessEvent
                    // later reloads this screen.
                    bundle.putString("partnerid", "2");
                    bundle.putString("dealcode", orderModel.getOrderId());
                    Router.getInstance().openRoute(FLOrderDetailActivity.this.mContext, "khzwcashier", bundle);
                    break;
                case "114":
                    // Uses the activity's dealCode from the intent, not the model's order id.
                    Router.getInstance().build("astype").withString("dealCode", FLOrderDetailActivity.this.dealCode).navigation(FLOrderDetailActivity.this.mContext);
                    break;
                case "103"://订单编号
                    // Same dialog as the tv_look_ordernum click, with the same "orderid" tag.
                    if (orderDetail == null) return;
                    FLShowDialog.newInstance(orderDetail.getOrderId(), "", false,
                            "订单编号：" + orderDetail.getOrderId())
                            .show(getSupportFragmentManager(), "orderid");
                    break;
                case "116"://到达指定地点
                    showArriveDialog();
                    break;
            }
        }
    }

    private void showRefundDialog(final FLTwoOrderDetailModel model) {
        List<ProductListBean> productList = new ArrayList<>();
        productList.addAll(model.getProductList());
        for (ProductListBean item : productList) {
            if (item.getItemType() == 6) {
                item.setProductType(item.getItemType());
            }
        }
        // 排除不可退商品
        for (Iterator<ProductListBean> iterator = productList.iterator();
             iterator.hasNext(); ) {
            if (iterator.next().getAvailableProductAmount() == 0) {
                iterator.remove();
            }
        }

        new RefundProductDialog(mContext, productList, "请选择需要退款的商品", new RefundProductDialog.RefundProductSelectListener() {
            @Override
            public void onProductsSelected(List<ProductListBean> selectProductList) {

                Bundle bundle = new Bundle();
                bundle.putString("key_store_name", model.getStoreName());
                bundle.putString("key_order_time", model.getTradeTime());
                bundle.putString("order_no", model.getOrderId());
                bundle.putSerializable("key_refund_goods_list", (Serializable) selectProductList);
                Router.getInstance().openRoute(FLOrderDetailActivity.this.mContext, "sxapplyrefund", bundle);
            }
        }).show();
    }

    /**
     * Picking a reason stores it and posts a RefundReasonEvent. The handler below proceeds only
     * when the event carries this same reason instance, so the cancel request is sent by the
     * screen that opened the dialog.
     */
    private void showReasonDialog() {
        new RefundReasonDialog(mContext, reasonList, "退款原因",
                new RefundReasonDialog.RefundReasonSelectListener() {
                    @Override
                    public void onReasonSelected(FLResonModel reason) {
                        selectedReason = reason;

                        EventBus.post(new RefundReasonEvent(hashCode(), selectedReason));
                    }
                }).show();
    }

    /**
     * Posted after a successful confirm-receipt, among other sources. It reloads the detail so the
     * new state and commands appear.
     */
    public void onEventMainThread(final StoreOrderEvent event) {
        loadData();
    }

    /**
     * Finishes only for the PaymentEvent carrying this activity's hash, which the delete-success
     * path posts.
     */
    public void onEventMainThread(final PaymentEvent event) {
        if (event != null) {
            if (getHashCode() == event.getEventid()) {
                finish();
            }
        }
    }

    /**
     * Any EventItem closes the screen, whatever its contents.
     */
    public void onEventMainThread(final EventItem event) {
        finish();
    }


    /**
     * Finishes only for the AddressChangeEvent carrying this activity's hash, which the
     * cancel-success path posts.
     */
    public void onEventMainThread(AddressChangeEvent addressChangeEvent) {
        if (addressChangeEvent != null) {
            if (getHashCode() == addressChangeEvent.getEventid()) {
                finish();
            }
        }
    }

    /**
     * login
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // Reloads after login while the presenter exists. A null presenter means onDestroy already
        // ran, so the screen just finishes.
        if (loginEvent != null) {
            if (orderPresenter != null) {
                loadData();
            } else {
                finish();
            }
        }
    }

    /**
     * cancel login
     */
    public void onEventMainThread(CancelLoginEvent cancelLoginEvent) {
        if (cancelLoginEvent != null) {
            finish();
        }
    }


    /**
     * Exposes this instance's hashCode as the event id, so events posted here can be matched back
     * to this screen.
     */
    public int getHashCode() {
        return hashCode();
    }

    /**
     * 订单操作结果回调
     */
    public class CommandCallBack extends FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>> {

        /**
         * One of "102", "104" or "108"; it selects the toast and event on success.
         */
        private String mType = "";

        public CommandCallBack(LoadingView loadingView, String type) {
            super(loadingView);
            this.mType = type;
        }

        @Override
        public void onStart() {
            showLoadingProgress();
        }

        @Override
        public void onSuccess(FLTwoOrderComandtBean<String> data, boolean cache) {
            // A non-empty dealcode in the response is the only success test. Otherwise the server
            // errmsg and errno go to onFail.
            if (!TextUtils.isEmpty(data.getDealcode())) {
                hideLoadingProgress();
                switch (mType) {
                    case "102"://取消订单
                        ToastUtils.showToast("取消成功");
                        EventBus.post(new AddressChangeEvent(getHashCode()));
                        break;
                    case "108"://刪除订单
                        ToastUtils.showToast("删除成功");
                        EventBus.post(new PaymentEvent(getHashCode()));
                        break;
                    case "104"://确认收货
                        // This returns after progress was already hidden, so no event is posted
                        // without a loaded detail.
                        if (orderDetail == null) return;
                        EventBus.post(new StoreOrderEvent(getHashCode(), orderDetail.getStoreName(), orderDetail.getOrderId(), orderDetail.getProductList(), orderDetail.getTradeTime(), orderDetail.getStoreLogo()));
                        break;
                }
            } else {
                onFail(new KidException(data.getErrmsg(), data.getErrno()));
            }
        }

        @Override
        public void onFail(KidException t) {
            hideLoadingProgress();
            // Errors of type 1024 are only hidden from the user; every other error shows its
            // message as a toast.
            if (t.getErrorType() != 1024) {
                ToastUtils.showToast(t.getMessage());
            }
        }
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float level) {
        // The level is written to the window's alpha, and FLAG_DIM_BEHIND is added before the
        // attributes are applied again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = level;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the payment countdown that onPause stopped.
        if (expireTime != null && orderDetail != null && TextUtils.isEmpty(orderDetail.getPayText())
                && "1".equals(orderDetail.getState().getType())) {
            // Removing any queued tick first keeps a single chain, so resuming never doubles the
            // update rate.
            countdownHandler.removeMessages(MSG_WHAT_COUNTDOWN);
            countdownHandler.sendEmptyMessage(MSG_WHAT_COUNTDOWN);
        }
        String[] values = {""};
        // Reports entering the screen to Monitor with the same fixed arguments as onPause.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity",
                "com.quarinex.freshlegend.order.order.ui.activity.FLOrderDetailActivity", "onResume", false,
                new Object[0], null, void.class, 0, "56100", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }

    /**
     * 选择原因后取消订单
     *
     * @param event
     */
    public void onEventMainThread(RefundReasonEvent event) {
        if (event != null) {
            // Matches by reference against selectedReason, so events from other screens' dialogs
            // are ignored.
            if (event.getReasonModel() != null && event.getReasonModel() == selectedReason) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", UserManager.getInstance().getUid());
                params.put("skey", UserManager.getInstance().getSkey());
                params.put("dealcode", orderDetail.getOrderId());
                params.put("bdealcode", orderDetail.getOrderId());
                // The chosen reason's type code becomes canceltype, with road "1". The same order
                // id fills both dealcode and bdealcode.
                params.put("canceltype", event.getReasonModel().getType());
                params.put("road", "1");
                // 取消订单
                orderPresenter.cancelOrder(params, new CommandCallBack(FLOrderDetailActivity.this, "102"));
            }
        }
    }

    /**
     * Reloads after a cashier payment succeeds, unless the presenter was already cleared by
     * onDestroy.
     */
    public void onEventMainThread(CashierSuccessEvent event) {
        if (event != null) {
            if (orderPresenter != null) {
                loadData();
            }
        }
    }

}
