/*
 * Binds each order row of the order list: store logo and name, status, a collapsible list of the
 * order's products, a command bar with up to two buttons or a countdown clock, and totals. The
 * adapter gives its tab state to each holder when the holder is created, and gives the live value
 * to the per-row goods adapter on each bind. It also keeps one Calendar that every holder's
 * constructor replaces. Command buttons go through OrderListCommandClicklistener, which either
 * opens a screen through Router or calls back into the host's ICommands. Tapping a row opens the
 * order detail on every tab except the recycler tab.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.ui.order.activity.FLOrderActivity;
import com.quarinex.kidsoder.ui.order.dialog.FLShowDialog;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.view.ClockView;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FLTwoOrderListAdapter extends RecyclerListAdapter<FLTwoOrderListMode> {
    private Context mContext;
    private ICommands iCommands;
    /**
     * Tab this list shows, compared against FLOrderActivity.ORDER_TYPE_PAY and
     * ORDER_TYPE_RECYCLER; set through setmState and copied into each holder when the holder is
     * created.
     */
    private int mState;
    /**
     * Shared by all holders. Each new holder overwrites it and each bind sets its time, so it
     * holds only the time of the most recent bind.
     */
    private Calendar calendar;

    public FLTwoOrderListAdapter(Context context, ICommands iCommands) {
        super(context);
        this.mContext = context;
        this.iCommands = iCommands;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Passes the current mState, so holders created before a later setmState keep the old tab
        // value.
        return new OrderListViewHolder(mInflater.inflate(R.layout.order_item_two_order, parent, false), mContext, mState);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderListViewHolder) holder).bindView(mItemList.get(position));
    }

    public class OrderListViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TypeFaceTextView tvStoreName,//门店名字
                tvStatus,//订单状态

        tvMore,//商品超过一个时显示更多
                tvTotlenum,//总件数
                tvActualConsume,//实付消费金额
                tvDispatchType;




        private ClockView tvOne;
        private TypeFaceTextView tvTwo,tvThree;
        private RecyclerView recyclerView;//商品列表
        private RelativeLayout llCommands;//指令栏
        private LinearLayout llShowMore;// 显示更多 按钮
        private DisplayImageOptions displayImageOptions;
        private ImageView ivStorelogo; //店家的logo
        private FLTwoOrderGoodsAdapter mFLOrderGoodsAdapter;
        private List<ProductListBean> showList = new ArrayList<ProductListBean>();

        /**
         * The adapter's mState as it was when this holder was created; the tab checks in bindView
         * read this copy, while the goods adapter gets the adapter's current mState.
         */
        private int tabState;

        private TypeFaceTextView tvTime;//订单时间

        public OrderListViewHolder(View itemView, Context context, int mState) {
            super(itemView);
            this.context = context;
            this.tabState = mState;
            tvStoreName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            tvStatus = (TypeFaceTextView) itemView.findViewById(R.id.tv_status);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.goods_recyclerview);

            llShowMore = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
            tvMore = (TypeFaceTextView) itemView.findViewById(R.id.tv_more);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            tvTotlenum = (TypeFaceTextView) itemView.findViewById(R.id.tv_totlenum);
            tvActualConsume = (TypeFaceTextView) itemView.findViewById(R.id.tv_actual_consume);
            tvDispatchType = (TypeFaceTextView) itemView.findViewById(R.id.tv_dispatch_type);

            llCommands = (RelativeLayout) itemView.findViewById(R.id.ll_commands);
            tvOne = (ClockView) itemView.findViewById(R.id.tv_one);
            tvTwo = (TypeFaceTextView) itemView.findViewById(R.id.tv_two);
            tvThree = (TypeFaceTextView) itemView.findViewById(R.id.tv_three);
            ivStorelogo = (ImageView) itemView.findViewById(R.id.iv_storelogo);
            // Replaces the adapter-wide calendar with a new instance each time a holder is
            // created.
            calendar = Calendar.getInstance();

        }

        public void bindView(final FLTwoOrderListMode deallistBean) {
            // A new goods adapter on every bind, tied to this order, so a rebound row always
            // starts collapsed.
            mFLOrderGoodsAdapter = new FLTwoOrderGoodsAdapter(context, deallistBean.getOrderId(), mState);
            // orderTime is parsed as seconds, turned into milliseconds, and two hours are added:
            // 1000 seconds gives 1,000,000 + 7,200,000 = 8,200,000 ms. Long.valueOf throws
            // NumberFormatException on a non-numeric string.
            calendar.setTimeInMillis((Long.valueOf(deallistBean.getOrderTime()) * 1000+2*60*60*1000));


            // The default store icon is the placeholder while the logo loads.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_order_store,null);

            ImageLoaderUtils.displayImageForList(ivStorelogo,deallistBean.getStoreLogo(), displayImageOptions);
            //门店名字
            tvStoreName.setText(deallistBean.getStoreName());
//            订单状态
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(deallistBean.getStateText());

            // The visibility set in this block is reset to GONE in the command-bar step below, so
            // in the end the clock shows only when a command of type 110 is at index 0 or 1.
            if (FLOrderActivity.ORDER_TYPE_PAY == tabState){

                tvOne.setVisibility(View.VISIBLE);

                Calendar mNow = Calendar.getInstance();
                mNow.setTime(new Date());
                long timeDiff =  calendar.getTimeInMillis() - mNow.getTimeInMillis() / 1000;
                tvOne.setVisibility(View.VISIBLE);

                tvOne.setTextRes(R.string.order_list_count);
                // The clock starts from the order time in milliseconds, without the two-hour
                // offset applied to calendar.
                tvOne.setStartTime(Long.valueOf(deallistBean.getOrderTime())*1000);

            }else {
                tvOne.setVisibility(View.INVISIBLE);
            }

        // Only orders with more than one product get the expand toggle. The down arrow and 展开 are
        // set again on each bind, because the goods list starts collapsed.
        if (deallistBean.getProductList().size() > 1) {
            llShowMore.setVisibility(View.VISIBLE);
            //选择合适的Bounds就行了


            Drawable drawable1 = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
            // setCompoundDrawables draws nothing without bounds, so the bounds come from the
            // drawable's own minimum size.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tvMore.setCompoundDrawables(null,null,drawable1,null);
            tvMore.setText("展开");
        } else {
            llShowMore.setVisibility(View.GONE);
        }

//            配送方式
            if (TextUtils.isEmpty(deallistBean.getSendTypeText())) {
                tvDispatchType.setVisibility(View.GONE);
            } else {
                tvDispatchType.setVisibility(View.VISIBLE);
                tvDispatchType.setText(deallistBean.getSendTypeText());
            }

//            指令栏

            tvOne.setVisibility(View.GONE);
            // All three command slots start hidden, so a recycled row keeps no buttons from an
            // earlier order.
            tvTwo.setVisibility(View.GONE);
            tvThree.setVisibility(View.GONE);
            final List<FLTwoOrderListMode.CommandBean> commandBeanList = deallistBean.getCommand();
            // Only the first two commands are used: index 0 goes to tvThree and index 1 to tvTwo,
            // and type 110 at either index shows the countdown clock instead of a button. Commands
            // [101, 106] show 101 on tvThree and 106 on tvTwo. [110, 108] show the clock and 108
            // on tvTwo. A third command is ignored.
            if (commandBeanList == null || commandBeanList.size() == 0) {
                llCommands.setVisibility(View.GONE);
            } else {
                llCommands.setVisibility(View.VISIBLE);
                for (int i = 0; i < commandBeanList.size(); i++) {
                    if (i == 0) {
                        if ("110".equals(commandBeanList.get(i).getType())){
                            tvOne.setVisibility(View.VISIBLE);
                            tvOne.setTextRes(R.string.order_list_count);
                            tvOne.setStartTime(Long.valueOf(deallistBean.getOrderTime())*1000);
                        }else {
                        tvThree.setVisibility(View.VISIBLE);
                        tvThree.setText(commandBeanList.get(i).getText());
                        // Each button gets its own listener bound to that command's type and this
                        // order.
                        tvThree.setOnClickListener(new OrderListCommandClicklistener(commandBeanList.get(i).getType(), deallistBean));}
                    }
                    if (i == 1) {
                        if ("110".equals(commandBeanList.get(i).getType())){
                            tvOne.setVisibility(View.VISIBLE);
                            tvOne.setTextRes(R.string.order_list_count);
                            tvOne.setStartTime(Long.valueOf(deallistBean.getOrderTime())*1000);
                        }else {
                            tvTwo.setVisibility(View.VISIBLE);
                            tvTwo.setText(commandBeanList.get(i).getText());
                            tvTwo.setOnClickListener(new OrderListCommandClicklistener(commandBeanList.get(i).getType(), deallistBean));
                        }
                    }

                }
            }

            tvTime.setText(deallistBean.getOrderTimeStr());
            tvTotlenum.setText("共" + deallistBean.getTotalCount() + "件");
            tvActualConsume.setText("实付款¥" + deallistBean.getFormatChargeMoney());
            // showList belongs to the holder and is reused: it is cleared and refilled with only
            // the first product, which is the collapsed view.
            showList.clear();
            if (deallistBean.getProductList().size() > 0) {
                showList.add(deallistBean.getProductList().get(0));
                mFLOrderGoodsAdapter.setDataList(showList);
                recyclerView.setAdapter(mFLOrderGoodsAdapter);
                //分割线
                if (recyclerView.getItemDecorationCount() == 0) {
                    RecyclerViewDivider.with(context)
                            .hideLastDivider()
                            .color(context.getResources().getColor(R.color.fl_color_f7f7f7))
                            .size(6)
                            .build()
                            .addTo(recyclerView);
                }
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                mFLOrderGoodsAdapter.notifyDataSetChanged();


            }

            // The toggle reads the goods adapter's current size. Exactly one item means collapsed,
            // so it expands to all products and shows 收起; any other size collapses back to the
            // first product with 展开. With three products: 1 item, tap, 3 items, tap, 1 item.
            llShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable ;
                    if (mFLOrderGoodsAdapter.getDataList().size() == 1) {
                        mFLOrderGoodsAdapter.clear();

                        mFLOrderGoodsAdapter.addAll(deallistBean.getProductList());
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);

                        tvMore.setText("收起");
                    } else {
                        mFLOrderGoodsAdapter.clear();
                        mFLOrderGoodsAdapter.addItem(deallistBean.getProductList().get(0));
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                        tvMore.setText("展开");
                    }


                    //选择合适的Bounds就行了
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, drawable, null);
                    mFLOrderGoodsAdapter.notifyDataSetChanged();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows on the recycler tab do not open detail; tabState is the copy taken when
                    // the holder was created.
                    if ( FLOrderActivity.ORDER_TYPE_RECYCLER != tabState) {

                        Bundle bdl = new Bundle();
                        // The order id goes under both bdealcode and dealcode for the
                        // kworderdetail route.
                        bdl.putString("bdealcode", deallistBean.getOrderId());
                        bdl.putString("dealcode", deallistBean.getOrderId());
                        Router.getInstance().openRouter(context, "kworderdetail", bdl);
                    }
                }
            });
    }

    }

    /**
     * 条例栏指令点击事件监听
     */
    public class OrderListCommandClicklistener implements View.OnClickListener {

        /**
         * One of the command type strings listed in onClick; it picks the action.
         */
        private String commandType;
        private FLTwoOrderListMode deallistBean;

        public OrderListCommandClicklistener(String commandType, FLTwoOrderListMode deallistBean) {
            this.commandType = commandType;
            this.deallistBean = deallistBean;

        }


        public void onClick(View v) {
            Bundle bdl = new Bundle();
            // A null commandType makes the String switch throw NullPointerException. Types with
            // empty cases, and types not listed, do nothing.
            switch (commandType) {
                case "101"://去付款
                    // Pay sends a fixed partnerid of "2" and the order id to the cashier command
                    // supplied by OrderHelper.
                    bdl.putString("partnerid", "2");
                    bdl.putString("dealcode", deallistBean.getOrderId());
                    Router.getInstance().openRouter(mContext, OrderHelper.getInstance().getCashierCmd(), bdl);
                    break;
                case "102":

                    break;
                case "103"://显示条形码
                    // Casts mContext to FLOrderActivity to reach its fragment manager, so this
                    // adapter must be built with that activity as its context. The order id is
                    // passed as both of the first two arguments.
                    FLShowDialog.getInstance(deallistBean.getOrderId(), deallistBean.getOrderId(),"请将条码展示给工作人员核销").show((((FLOrderActivity) mContext).getSupportFragmentManager()), "103");
                    break;
                case "104":
                    // Signing hands the whole order model to the host; the other callbacks get
                    // only the order id.
                    iCommands.signOrder(deallistBean);
                    break;
                case "105":

                    break;

                case "106"://去评价
                    bdl.putString("dealcode", deallistBean.getOrderId());


                    Router.getInstance().openRouter(mContext, "sxjudgelist", bdl);
                    break;
                case "107"://恢复订单
                    iCommands.recoverOrder(deallistBean.getOrderId());
                    break;
                case "108"://删除订单
                    iCommands.deleteOrder(deallistBean.getOrderId());
                    break;

                case "109"://已评价

                    break;

                case "110"://倒计时
                    break;
                case "111"://删除订单
                    iCommands.forerverDeleteOrder(deallistBean.getOrderId());
                    break;

                case "112":
                    break;
                case "113":
                    break;
                case "114":
                    break;

            }

        }
    }

    public int getmState() {
        return mState;
    }

    /**
     * Call this before the list creates holders. Existing holders keep the tabState they captured,
     * but later binds pass the new value to the goods adapter.
     */
    public void setmState(int mState) {
        this.mState = mState;
    }


    /**
     * The host implements this to carry out order actions chosen in the command bar;
     * OrderListCommandClicklistener calls one method per tap.
     */
    public interface ICommands {
        void deleteOrder(String orderId);

        void recoverOrder(String orderId);

        void forerverDeleteOrder(String orderId);

        void signOrder(FLTwoOrderListMode deallistBean);
    }
}
