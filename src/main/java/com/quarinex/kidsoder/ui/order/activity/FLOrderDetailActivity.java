/*
 * Shows one order's details and runs the actions the server offers for it. onCreateView reads the
 * order's dealcode from the intent and builds a fixed list of cancel reasons. initData fetches the
 * detail and the service phone number, and bindData fills the views: it collapses the products to
 * the first item, maps up to three server commands onto buttons, and starts a payment countdown
 * for state "1". Command buttons route by type code to the cashier, the cancel-reason popup,
 * confirmation dialogs or the refund popup. Results return through CommandCallBack, which posts
 * events that this screen's own handlers use to reload or finish.
 */
package com.quarinex.kidsoder.ui.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.R2;
import com.quarinex.kidsoder.ui.base.BaseActivity;
import com.quarinex.kidsoder.ui.base.IBaseView;
import com.quarinex.kidsoder.ui.order.adapter.FLReasonSelectAdapter;
import com.quarinex.kidsoder.ui.order.adapter.FLRefundGoodsSelectAdapter;
import com.quarinex.kidsoder.ui.order.adapter.FLTwoOrderDetailAdapter;
import com.quarinex.kidsoder.ui.order.callback.FLOrderCommonRespCallBack;
import com.quarinex.kidsoder.ui.order.dialog.FLEnableCodePayDialog;
import com.quarinex.kidsoder.ui.order.event.FLCancleEvent;
import com.quarinex.kidsoder.ui.order.event.FLDeleteEvent;
import com.quarinex.kidsoder.ui.order.event.FLEvaluteSucessEvent;
import com.quarinex.kidsoder.ui.order.event.FLLoginCancelEvent;
import com.quarinex.kidsoder.ui.order.event.FLLoginSuccessEvent;
import com.quarinex.kidsoder.ui.order.event.FLSelectReasonEvent;
import com.quarinex.kidsoder.ui.order.event.FLSignOrderEvent;
import com.quarinex.freshlegend.order.order.ui.model.FLCMSPhoneMode;
import com.quarinex.kidsoder.ui.order.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;
import com.quarinex.kidsoder.ui.order.model.FLTwoOrderComandtBean;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderDetailModel;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.ui.order.service.FLOrderService;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.kidsoder.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers on the event bus in onCreateView and unregisters in onDestroy. The onEventMainThread
 * overloads receive events posted by this screen's own callbacks and by other screens.
 */
public class FLOrderDetailActivity extends BaseActivity {
    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.tv_status)
    TypeFaceTextView tvStatus;
    @BindView(R2.id.tv_statustext)
    TypeFaceTextView tvStatustext;
    @BindView(R2.id.tv_bonus)
    TypeFaceTextView tvBonus;
    @BindView(R2.id.tv_name)
    TypeFaceTextView tvName;
    @BindView(R2.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R2.id.tv_reciver_address)
    TypeFaceTextView tvReciverAddress;
    @BindView(R2.id.tv_ordernum)
    TypeFaceTextView tvOrdernum;
    @BindView(R2.id.tv_copy_ordernum)
    TypeFaceTextView tvCopyOrdernum;
    @BindView(R2.id.tv_transaction_time)
    TypeFaceTextView tvTransactionTime;
    @BindView(R2.id.iv_storelogo)
    ImageView ivStorelogo;
    @BindView(R2.id.tv_store_name)
    TypeFaceTextView tvStoreName;
    @BindView(R2.id.tv_dispatch_type)
    TypeFaceTextView tvDispatchType;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.tv_more)
    TypeFaceTextView tvMore;
    @BindView(R2.id.ll_show_more)
    LinearLayout llShowMore;
    @BindView(R2.id.tv_note)
    TypeFaceTextView tvNote;
    @BindView(R2.id.tv_totlenum)
    TypeFaceTextView tvTotlenum;
    @BindView(R2.id.tv_money)
    TypeFaceTextView tvMoney;
    @BindView(R2.id.tv_consum_money)
    TypeFaceTextView tvConsumMoney;
    @BindView(R2.id.tv_freight)
    TypeFaceTextView tvFreight;
    @BindView(R2.id.tv_total_bonus)
    TypeFaceTextView tvTotalBonus;
    @BindView(R2.id.rl_total_bonus)
    RelativeLayout rlTotalBonus;
    @BindView(R2.id.tv_call)
    TypeFaceTextView tvCall;
    @BindView(R2.id.tv_four)
    TypeFaceTextView tvFour;
    @BindView(R2.id.tv_three)
    TypeFaceTextView tvThree;
    @BindView(R2.id.tv_contact_customer)
    TypeFaceTextView tvContactCustomer;

    /**
     * Holds the payment deadline. It stays null until bindData runs, and onResume checks it before
     * restarting the countdown.
     */
    private Calendar calendar;
    // Counts down the remaining payment time once per second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Recomputes the time left from the clock on each tick rather than decrementing a
            // counter, so extra or delayed ticks never make the shown time drift.
            Calendar beforeDate = Calendar.getInstance();
            beforeDate.setTime(new Date());
            if (beforeDate.getTime().before(calendar.getTime())) {
                // Whole seconds left, with integer division dropping any partial second. For
                // example, 3725 s gives hour 3725/3600 = 1, minute 3725/60 % 60 = 62 % 60 = 2 and
                // second 3725 % 60 = 5.
                Long diff = (calendar.getTimeInMillis() - beforeDate.getTimeInMillis()) / 1000;
                Long hour = diff / 60 / 60;
                Long minute = diff / 60 % 60;
                Long second = diff % 60;
                tvStatustext.setText("您的订单已提交，请在" + hour + "小时" + minute + "分钟" + second + "秒内完成支付～");
                // Schedules the next tick, so the chain keeps running only while the deadline is
                // still ahead. Once the deadline passes, the else branch shows zeros and stops
                // re-posting.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tvStatustext.setText("您的订单已提交，请在0小时0分钟0秒内完成支付～");
            }
        }
    };

    /**
     * The order code from the starting intent. It keys the detail request, the adapter, copying
     * and the customer-service link.
     */
    private String dealcode = "";
    private FLTwoOrderDetailAdapter mDetailAdapter;
    private Unbinder unbinder;
    private FLOrderService mFlOrderService;
    /**
     * The last loaded order. onResume, the cancel-reason handler and CommandCallBack all read it,
     * so they rely on bindData having run first.
     */
    private FLTwoOrderDetailModel orderDetailModel;
    /**
     * Fixed cancel reasons with type codes "1" to "8". The chosen reason's type is sent as
     * canceltype.
     */
    private List<FLResonModel> lists = new ArrayList<FLResonModel>();
    /**
     * The reason currently picked in the popup. showReasonList sets it to the first entry, and
     * taps on the list replace it.
     */
    private FLResonModel reasonModel;
    private DisplayImageOptions displayImageOptions;
    public static final String ORDER_ID = "orderId";
    private String phone;
    private String cancletype;
    /**
     * Set true only by the reason popup's confirm button and cleared by the FLSelectReasonEvent
     * handler. This lets that handler tell this screen's confirm apart from other posts.
     */
    private boolean reasonSelected;


    @Override
    public int getLayoutId() {
        return R.layout.order_activity_two_order_detail;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        UIUtils.setDefaultTitle(this, titleBar, "订单详情");
        mFlOrderService = new FLOrderService();
        // Precondition: the starting intent must carry extras. getExtras() returns null when it
        // carries none, and this line would then throw.
        dealcode = getIntent().getExtras().getString("dealcode");
        mDetailAdapter = new FLTwoOrderDetailAdapter(mContext, dealcode);
        RecyclerViewDivider.with(mContext).hideLastDivider().color(getResources().getColor(R.color.fl_color_f7f7f7))
                .size(6).build().addTo(recyclerview);
        // The adapter shows these labels in the order they are added, and index 0 is the default
        // selection in showReasonList.
        lists.add(new FLResonModel("1", "无原因"));
        lists.add(new FLResonModel("2", "现在不想购买"));
        lists.add(new FLResonModel("3", "填写信息错误"));
        lists.add(new FLResonModel("4", "送货时间过长"));
        lists.add(new FLResonModel("5", "重复下单"));
        lists.add(new FLResonModel("6", "无法支付"));
        lists.add(new FLResonModel("7", "价格原因"));
        lists.add(new FLResonModel("8", "其他原因"));
        // Image options with the store icon resource, built once here and reused each time
        // bindData shows the store logo.
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_order_store, null);
    }

    @Override
    public void initData() {
        // Request parameters: the order code plus uid and skey from the account manager. initData
        // is also re-run by several event handlers to refresh the screen.
        Map<String, String> params = new HashMap<>();
        params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
        params.put("ip", "");
        params.put("dealcode", dealcode);
        params.put("version", "2");
        params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
        // Any failure ends the screen. A non-success response is routed to onFail, which hides the
        // progress, shows the error message and finishes. A success with null data only hides the
        // progress.
        mFlOrderService.appQueryDetail(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderDetailModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                FLOrderDetailActivity.this.showLoadingProgress();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderDetailModel> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    FLOrderDetailActivity.this.hideLoadingProgress();
                    if (response.getData() != null) {
                        bindData(response.getData());
                    }
                } else {
                    onFail(new KidException(response.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                FLOrderDetailActivity.this.hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
                FLOrderDetailActivity.this.finish();
            }
        });
        // The service phone loads separately from the detail. Until it arrives, or if it has no
        // number, tapping tvCall shows the no-contact toast instead of dialing.
        mFlOrderService.getPhone(new SimpleCallback<FLCMSPhoneMode>() {
            @Override
            public void onSuccess(FLCMSPhoneMode phoneMode) {
                if (phoneMode.getData() != null && phoneMode.getData().getServiceTel() != null) {
                    phone = phoneMode.getData().getServiceTel();
                }
            }
        });
    }

    private void bindData(final FLTwoOrderDetailModel data) {
        orderDetailModel = data;
        tvStatus.setText(data.getState().getTitle());
        tvStatustext.setText(data.getState().getDesc());
        ImageLoaderUtils.displayImage(ivStorelogo, data.getStoreLogo(), displayImageOptions);
        // Bonus must be empty or an integer string, because Integer.valueOf throws on anything
        // else. An empty value or "0" shows the no-coupon text; any other value shows the
        // formatted bonus.
        if (TextUtils.isEmpty(data.getBonus()) || Integer.valueOf(data.getBonus()) == 0) {
            tvBonus.setText("未使用优惠券");
        } else {
            tvBonus.setText(data.getFormatBonus());
        }
        // The total-bonus row is hidden when the formatted text is empty or the numeric total is
        // 0. Either check alone is enough to hide it.
        if (TextUtils.isEmpty(data.getFormatTotalBonus()) || 0 == data.getTotalBonus()) {
            rlTotalBonus.setVisibility(View.GONE);
        } else {
            rlTotalBonus.setVisibility(View.VISIBLE);
            tvTotalBonus.setText("¥" + data.getFormatTotalBonus());
        }
        tvName.setText(data.getAddress().getName());
        tvPhone.setText("" + data.getAddress().getPhone());
        tvReciverAddress.setText(data.getAddress().getAddressDetail());
        tvOrdernum.setText("订单号：" + data.getOrderId());
        tvTransactionTime.setText("交易时间：" + data.getTradeTime());
        tvStoreName.setText(data.getStoreName());
        tvTotlenum.setText("共" + data.getTotalCount() + "件");
        tvMoney.setText("¥" + data.getFormatTotalMoney());
        tvConsumMoney.setText("¥" + data.getFormatChargeMoney());
        tvFreight.setText("¥" + data.getFormatFreight());
        if (TextUtils.isEmpty(data.getSendTypeText())) {
            tvDispatchType.setVisibility(View.GONE);
        } else {
            tvDispatchType.setVisibility(View.VISIBLE);
            tvDispatchType.setText(data.getSendTypeText());
        }
        // Clearing first keeps a reload after an event from appending a second copy of the
        // products.
        mDetailAdapter.clear();
        // Starts collapsed to the first product. The full list is shown only through the show-more
        // toggle.
        if (data.getProductList().size() > 0) {
            mDetailAdapter.addItem(data.getProductList().get(0));
        }
        recyclerview.setAdapter(mDetailAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The state type must be a numeric string for Integer.valueOf. The adapter receives it as
        // an int status.
        mDetailAdapter.setStatus(Integer.valueOf(data.getState().getType()));
        mDetailAdapter.notifyDataSetChanged();
        // The toggle appears only with two or more products, because collapsing a single product
        // would change nothing.
        if (data.getProductList().size() > 1) {
            llShowMore.setVisibility(View.VISIBLE);
        } else {
            llShowMore.setVisibility(View.GONE);
        }
        tvMore.setText("展开");
        // The adapter's item count serves as the toggle state: one item means collapsed. For
        // example, with 3 products the first click shows all 3 with "收起" and an up arrow, and the
        // next click returns to 1 with "展开".
        llShowMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                if (mDetailAdapter.getDataList().size() == 1) {
                    mDetailAdapter.clear();
                    mDetailAdapter.addAll(data.getProductList());
                    tvMore.setText("收起");
                    drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                } else {
                    mDetailAdapter.clear();
                    mDetailAdapter.addItem(data.getProductList().get(0));
                    tvMore.setText("展开");
                    drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                }
                // setCompoundDrawables draws a drawable only at its own bounds, so they are set to
                // the intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMore.setCompoundDrawables(null, null, drawable, null);
                mDetailAdapter.notifyDataSetChanged();
            }
        });
        tvNote.setText(data.getNote());
        // Types 113, 112 and 110 are removed in place from the model's own list. They never get a
        // button, and the removal also persists on orderDetailModel.
        List<FLTwoOrderDetailModel.CommandBean> commandBeanList = data.getCommand();
        Iterator<FLTwoOrderDetailModel.CommandBean> commandBeanIterator = commandBeanList.iterator();
        while (commandBeanIterator.hasNext()) {
            FLTwoOrderDetailModel.CommandBean commandBean = commandBeanIterator.next();
            if ("113".equals(commandBean.getType()) || "112".equals(commandBean.getType())
                    || "110".equals(commandBean.getType())) {
                commandBeanIterator.remove();
            }
        }
        // All three buttons are hidden first, so buttons from an earlier bind do not stay visible
        // when the new order has fewer commands.
        tvCall.setVisibility(View.GONE);
        tvThree.setVisibility(View.GONE);
        tvFour.setVisibility(View.GONE);
        if (commandBeanList != null) {
            // The first command goes to tvFour and the second to tvThree, each with its own
            // command listener. The third only sets tvCall's text, because tvCall's click is
            // handled by onClick as a dial. A fourth or later command is ignored.
            for (int i = 0; i < commandBeanList.size(); i++) {
                switch (i) {
                    case 0:
                        tvFour.setVisibility(View.VISIBLE);
                        tvFour.setText(commandBeanList.get(i).getText());
                        tvFour.setOnClickListener(new CommandsClickListener(data, commandBeanList.get(i).getType()));
                        break;
                    case 1:
                        tvThree.setVisibility(View.VISIBLE);
                        tvThree.setText(commandBeanList.get(i).getText());
                        tvThree.setOnClickListener(new CommandsClickListener(data, commandBeanList.get(i).getType()));
                        break;
                    case 2:
                        tvCall.setVisibility(View.VISIBLE);
                        tvCall.setText(commandBeanList.get(i).getText());
                        break;
                    default:
                        break;
                }
            }
        }
        // This overrides whatever the loop set: tvCall's final visibility depends only on the
        // state, hidden for "102" and shown otherwise.
        if ("102".equals(data.getState().getType())) {
            tvCall.setVisibility(View.GONE);
        } else {
            tvCall.setVisibility(View.VISIBLE);
        }
        // Payment deadline is two hours after the order time
        calendar = Calendar.getInstance();
        // The timestamp is in seconds, so it is scaled to milliseconds before the two hours
        // (7,200,000 ms) are added. For example, 1000 gives 1,000,000 + 7,200,000 = 8,200,000 ms.
        // The sum is computed as long because the left operand is a Long.
        calendar.setTimeInMillis(Long.valueOf(data.getOrderTimeStamp()) * 1000 + 1000 * 60 * 60 * 2);
        // Only state "1" starts the countdown. Its first tick replaces the description text set
        // earlier in bindData.
        if ("1".equals(data.getState().getType())) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Drops the pending tick. The countdown starts again in onResume or when bindData runs
            // with state "1".
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown restarts only after a load and only while the order is in state "1".
        // Removing pending ticks first keeps just one tick chain running.
        if (calendar != null && orderDetailModel != null && "1".equals(orderDetailModel.getState().getType())) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound before events are unregistered. An event arriving between those two
        // steps would reach a handler whose bound views are gone.
        unbinder.unbind();
        Events.unregister(this);
        if (mFlOrderService != null) {
            // Cancels this screen's outstanding service requests, so their callbacks do not touch
            // a destroyed activity.
            mFlOrderService.cancel();
        }
    }

    @OnClick({R2.id.tv_copy_ordernum, R2.id.tv_call, R2.id.tv_contact_customer})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_copy_ordernum) {
            // Copies the dealcode from the intent, not the orderId from the model. A toast appears
            // only when the copy reports success.
            if (UIUtils.copyText(this, dealcode)) {
                ToastUtils.showToast("复制成功");
            }
        } else if (id == R.id.tv_call) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast("暂无联系方式");
            } else {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        } else if (id == R.id.tv_contact_customer) {
            // Opens the customer-service page with the dealcode added as the orderId query
            // parameter.
            Router.getInstance().openRouter(mContext,
                    OrderHelper.getInstance().getCustomerServiceUrl() + "?orderId=" + dealcode);
        }
    }


    /**
     * Binds one command button to the order model and the command's type code. Each click routes
     * on that code.
     */
    public class CommandsClickListener implements OnClickListener {
        private FLTwoOrderDetailModel data;
        private String mType;

        public CommandsClickListener(FLTwoOrderDetailModel data, String type) {
            this.data = data;
            mType = type;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (mType) {
                // "101" opens the cashier with partnerid "2" and the order id as dealcode.
                case "101":
                    bundle.putString("partnerid", "2");
                    bundle.putString("dealcode", data.getOrderId());
                    Router.getInstance().openRouter(mContext, OrderHelper.getInstance().getCashierCmd(), bundle);
                    break;
                // "102" only opens the reason popup. The cancel request itself is sent later by
                // the FLSelectReasonEvent handler, after the reason is confirmed.
                case "102":
                    showReasonList();
                    break;
                case "104":
                    // "104" asks for confirmation first. Only the second button sends signOrder,
                    // with dealcode and bdealcode both set to the order id.
                    FLEnableCodePayDialog.getInstance("请在收到商品后再点击确认收货", "未收到", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "已收到", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, String> params = new HashMap<>();
                            params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
                            params.put("dealcode", data.getOrderId());
                            params.put("bdealcode", data.getOrderId());
                            params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
                            mFlOrderService.signOrder(params, new CommandCallBack(FLOrderDetailActivity.this, mType));
                        }
                    }).show(getSupportFragmentManager(), "104");
                    break;
                case "106":
                    // "106" opens the sxjudgelist route with the order id.
                    bundle.putString("dealcode", data.getOrderId());
                    Router.getInstance().openRouter(mContext, "sxjudgelist", bundle);
                    break;
                case "108":
                    // "108" asks for confirmation. Only the "确定" button sends deleteOrder, and the
                    // result comes back through CommandCallBack as a delete event.
                    FLEnableCodePayDialog.getInstance("删除后，可在回收站找回", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Map<String, String> params = new HashMap<>();
                            params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
                            params.put("dealcode", data.getOrderId());
                            params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
                            mFlOrderService.deleteOrder(params, new CommandCallBack(FLOrderDetailActivity.this, mType));
                        }
                    }).show(getSupportFragmentManager(), "104");
                    break;
                // Because bindData removes types 110, 112 and 113 from the command list, no button
                // carries them. These cases are reached only if a listener is built some other
                // way.
                case "110":
                    break;
                case "112":
                    break;
                case "113":
                    break;
                case "114":
                    // "114" opens the refund-goods popup for this order.
                    showRefundGoods(data);
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(FLEvaluteSucessEvent evaluteSucessEvent) {
        // Only type-1 evaluation events trigger a reload. Events of other types are ignored.
        if (evaluteSucessEvent != null && evaluteSucessEvent.getType() == 1) {
            initData();
        }
    }

    private void showRefundGoods(final FLTwoOrderDetailModel data) {
        final PopupWindow pop = new PopupWindow();
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_popupwindow_refundgoods_list, null);
        pop.setContentView(view);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The list is copied, but its items are the model's own objects. Resetting their check
        // flags therefore clears any selection left over from an earlier popup.
        final List<ProductListBean> goodsList = new ArrayList<>();
        goodsList.addAll(data.getProductList());
        for (int j = 0; j < goodsList.size(); j++) {
            goodsList.get(j).setIscheck(false);
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_content);
        final FLRefundGoodsSelectAdapter refundGoodsSelectAdapter = new FLRefundGoodsSelectAdapter(mContext);
        // Items with no available amount are removed from the copy only, so the model's product
        // list keeps them.
        Iterator<ProductListBean> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getAvailableProductAmount() == 0) {
                iterator.remove();
            }
        }
        refundGoodsSelectAdapter.setDataList(goodsList);
        listView.setAdapter(refundGoodsSelectAdapter);
        // The position indexes goodsList, the same list handed to the adapter. Each tap flips that
        // item's check flag and redraws the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (goodsList.get(position).ischeck()) {
                    goodsList.get(position).setIscheck(false);
                } else {
                    goodsList.get(position).setIscheck(true);
                }
                refundGoodsSelectAdapter.notifyDataSetChanged();
            }
        });
        TypeFaceTextView tvEnsure = (TypeFaceTextView) view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters a copy of the list down to the checked items. For example, with 3 items
                // and 2 checked, the two checked items are passed on. With none checked, nothing
                // happens and the popup stays open.
                List<ProductListBean> selectGoodsList = new ArrayList<>();
                selectGoodsList.addAll(goodsList);
                Iterator<ProductListBean> selectGoods = selectGoodsList.iterator();
                while (selectGoods.hasNext()) {
                    if (!selectGoods.next().ischeck()) {
                        selectGoods.remove();
                    }
                }
                if (selectGoodsList.size() > 0) {
                    pop.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_store_name", data.getStoreName());
                    bundle.putString("key_order_time", data.getTradeTime());
                    bundle.putString("order_no", data.getOrderId());
                    // ArrayList is Serializable, which lets the selection travel in the bundle to
                    // the apply-refund route.
                    bundle.putSerializable("key_refund_goods_list", (Serializable) selectGoodsList);
                    Router.getInstance().openRouter(mContext, OrderHelper.getInstance().getApplyRefundCmd(), bundle);
                }
            }
        });
        // Dims the window while the popup is open. The dismiss listener restores full alpha
        // however the popup closes: cancel, outside touch or confirm.
        backgroundAlpha(0.5f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        // Shown at the bottom of the activity's content view. The reason popup anchors to
        // R.id.main instead.
        pop.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    private void showReasonList() {
        final PopupWindow reasonList = new PopupWindow();
        reasonList.setOutsideTouchable(true);
        reasonList.setFocusable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.order_popupwindow_reason_list, null);
        reasonList.setContentView(view);
        // hashCode() here belongs to the anonymous listener, not the activity. The receiver does
        // not compare the event id; it acts only on an event posted by this screen's own confirm.
        reasonList.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        reasonList.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        reasonList.setBackgroundDrawable(new BitmapDrawable());
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts an event with a null reason and does not set reasonSelected. The
                // FLSelectReasonEvent handler therefore sends no request.
                Events.post(new FLSelectReasonEvent(hashCode(), null));
                reasonList.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_reason);
        final FLReasonSelectAdapter reasonSelectAdapter = new FLReasonSelectAdapter(mContext);
        reasonSelectAdapter.setDataList(lists);
        listView.setAdapter(reasonSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only record the chosen reason. Nothing is sent until the confirm button is
                // pressed.
                reasonModel = lists.get(position);
            }
        });
        // Preselects the first reason ("1"), so confirming without a tap cancels with that type.
        listView.setItemChecked(0, true);
        reasonModel = lists.get(0);
        TypeFaceTextView tvEnsure = (TypeFaceTextView) view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the post so the handler sees it. The handler then clears
                // it, which lets one confirm send exactly one cancel request.
                reasonSelected = true;
                Events.post(new FLSelectReasonEvent(hashCode(), reasonModel));
                reasonList.dismiss();
            }
        });
        backgroundAlpha(0.5f);
        reasonList.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        reasonList.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    public void onEventMainThread(FLSignOrderEvent signOrderEvent) {
        // Reloads on any sign event, without comparing its id, so that the state and command
        // buttons show the signed order.
        initData();
    }

    public void onEventMainThread(FLDeleteEvent deleteEvent) {
        // Finishes only when the event id equals this activity's hash code, so deletes reported
        // for other screens are ignored.
        if (deleteEvent != null && hashCode() == deleteEvent.getEventid()) {
            finish();
        }
    }

    public void onEventMainThread(FLCancleEvent flCancleEvent) {
        // Finishes only when the id matches this activity's hash code, which CommandCallBack posts
        // after a successful cancel.
        if (flCancleEvent != null && hashCode() == flCancleEvent.getEventid()) {
            finish();
        }
    }

    public void onEventMainThread(FLLoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            // Reloads with the new session when the service exists; otherwise closes the screen.
            if (mFlOrderService != null) {
                initData();
            } else {
                finish();
            }
        }
    }

    public void onEventMainThread(FLLoginCancelEvent loginCancelEvent) {
        if (loginCancelEvent != null) {
            finish();
        }
    }

    public void onEventMainThread(FLSelectReasonEvent selectReasonEvent) {
        // Needs both a reason and the flag set by this screen's confirm. Clearing the flag right
        // away keeps a repeated event from sending a second cancel.
        if (selectReasonEvent != null && selectReasonEvent.getReasonModel() != null && reasonSelected) {
            reasonSelected = false;
            Map<String, String> params = new HashMap<>();
            params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
            params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
            params.put("dealcode", orderDetailModel.getOrderId());
            params.put("bdealcode", orderDetailModel.getOrderId());
            // The reason's type code is sent as canceltype, with road fixed at "1". The order id
            // from the loaded model fills both dealcode and bdealcode.
            params.put("canceltype", selectReasonEvent.getReasonModel().getType());
            params.put("road", "1");
            mFlOrderService.cancleOrder(params, new CommandCallBack(this, "102"));
        }
    }

    /**
     * Handles the sign, delete and cancel requests. Success is judged by a non-empty dealcode in
     * the response, and each command type posts its own event.
     */
    public class CommandCallBack extends FLOrderCommonRespCallBack<FLTwoOrderComandtBean<String>> {
        private String mType;

        public CommandCallBack(IBaseView baseViews, String type) {
            super(baseViews);
            mType = type;
        }

        @Override
        public void onStart() {
            FLOrderDetailActivity.this.showLoadingProgress();
        }

        @Override
        public void onSuccess(FLTwoOrderComandtBean<String> response, boolean isPretreatmentError) {
            // A response without a dealcode counts as failure and goes to onFail with the server's
            // error message.
            if (!TextUtils.isEmpty(response.getDealcode())) {
                FLOrderDetailActivity.this.hideLoadingProgress();
                switch (mType) {
                    case "102":
                        ToastUtils.showToast("取消成功");
                        // A successful cancel posts FLCancleEvent with this activity's hash code,
                        // and the matching handler finishes the screen.
                        Events.post(new FLCancleEvent(getHashCode()));
                        break;
                    case "104":
                        // A successful sign posts FLSignOrderEvent carrying the order's store, id,
                        // products, trade time and logo. This screen's handler reacts by
                        // reloading.
                        Events.post(new FLSignOrderEvent(getHashCode(), orderDetailModel.getStoreName(),
                                orderDetailModel.getOrderId(), orderDetailModel.getProductList(),
                                orderDetailModel.getTradeTime(), orderDetailModel.getStoreLogo()));
                        break;
                    case "108":
                        ToastUtils.showToast("删除成功");
                        // A successful delete posts FLDeleteEvent with this activity's hash code,
                        // so the matching handler closes the screen.
                        Events.post(new FLDeleteEvent(getHashCode()));
                        break;
                    default:
                        break;
                }
            } else {
                onFail(new KidException(response.getErrmsg()));
            }
        }

        @Override
        public void onFail(KidException ex) {
            FLOrderDetailActivity.this.hideLoadingProgress();
            ToastUtils.showToast(ex.getMessage());
        }
    }

    /**
     * Exposes the activity's hash code to the inner callback. That value is the id the delete and
     * cancel handlers compare against.
     */
    public int getHashCode() {
        return hashCode();
    }

    /**
     * Sets the window's alpha: 0.5 dims it behind a popup, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
