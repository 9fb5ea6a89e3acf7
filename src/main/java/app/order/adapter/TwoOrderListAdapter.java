/*
 * Renders an order list in which each row shows the store, the status, the first product, the
 * totals, and up to two command buttons or a countdown. The state set with setmState is copied
 * into each holder as its mode when the holder is created. It is also read again on every bind for
 * the row's OrderProductAdapter, so it should be set before any rows exist. Command buttons go
 * through CommandClickListener, which opens a route, shows a barcode dialog, or hands the order to
 * the OrderActionListener supplied by the caller. Tapping a row or its goods opens order detail
 * unless mode is 5.
 */
package app.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.activity.FLOrderActivity;
import com.quarinex.freshlegend.order.order.ui.dialog.FLShowDialog;
import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.ClockView;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import base.BaseRecyclerAdapter;

/**
 * 订单列表的adapter
 */
public class TwoOrderListAdapter extends BaseRecyclerAdapter<FLTwoOrderListMode> {

    private Context context;
    /**
     * Read at two different times: holders copy it once when they are made, while bindOrder reads
     * its current value for each row's product adapter. A change after rows exist therefore
     * reaches the product adapters but not the mode of holders already made.
     */
    private int state;
    private OrderActionListener orderListener;
    public TwoOrderListAdapter(Context context, OrderActionListener orderListener) {
        super(context);
        this.context = context;
        this.orderListener = orderListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView reuses holders, so a later setmState call leaves the mode of holders
        // already created unchanged.
        return new TwoOrderViewHolder(inflater.inflate(R.layout.order_item_two_order, parent, false), context, state);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TwoOrderViewHolder)holder).bindOrder(dataList.get(position));
    }

    public int getmState() {
        return state;
    }

    public void setmState(int mState) {
        this.state = mState;
    }

    public class TwoOrderViewHolder extends RecyclerView.ViewHolder{

        private Context context;

        private TypeFaceTextView storeNameView, statusView;

        private XLinearLayout goodsList;

        private OrderProductAdapter goodsAdapter;

        private LinearLayout moreLayout;

        private TypeFaceTextView moreText,timeView, totalView, chargeView,dispatchView;

        private RelativeLayout commandLayout;

        private ClockView clockView;

        private ImageView logoView;

        private DisplayImageOptions imageOptions;

        /**
         * Owned by this holder and handed to goodsAdapter. The expand toggle edits it in place, so
         * the holder and the adapter always share one list.
         */
        private ArrayList<ProductListBean> products = new ArrayList<>();

        private int mode;

        private TypeFaceTextView payView,firstButton, secondButton;

        public TwoOrderViewHolder(View itemView, Context context, int mode) {
            super(itemView);
            this.context = context;
            this.mode = mode;
            storeNameView = (TypeFaceTextView)itemView.findViewById(R.id.tv_store_name);
            statusView = (TypeFaceTextView)itemView.findViewById(R.id.tv_status);
            goodsList = (XLinearLayout) itemView.findViewById(R.id.goods_recyclerview);
            moreLayout = (LinearLayout)itemView.findViewById(R.id.ll_show_more);
            moreText = (TypeFaceTextView)itemView.findViewById(R.id.tv_more);
            timeView = (TypeFaceTextView)itemView.findViewById(R.id.tv_time);
            totalView = (TypeFaceTextView)itemView.findViewById(R.id.tv_totlenum);
            chargeView = (TypeFaceTextView)itemView.findViewById(R.id.tv_actual_consume);
            dispatchView = (TypeFaceTextView) itemView.findViewById(R.id.tv_dispatch_type);
            commandLayout = (RelativeLayout)itemView.findViewById(R.id.ll_commands);
            clockView = (ClockView) itemView.findViewById(R.id.tv_one);
            secondButton = (TypeFaceTextView)itemView.findViewById(R.id.tv_two);
            firstButton = (TypeFaceTextView)itemView.findViewById(R.id.tv_three);
            logoView = (ImageView)itemView.findViewById(R.id.iv_storelogo);
            payView = (TypeFaceTextView)itemView.findViewById(R.id.tv_arri_pay);
        }

        public void bindOrder(final FLTwoOrderListMode order) {
            // A new product adapter is made on each bind, using this order's id and the adapter's
            // current state, so a reused holder starts clean.
            goodsAdapter = new OrderProductAdapter(context, R.layout.order_item_two_order_goods, order.getOrderId(), state);
            // The options are rebuilt on every bind, with fl_icon_order_store as the default image
            // for the store logo.
            imageOptions = ImageLoaderUtils.createCachedOptions(R.drawable.fl_icon_order_store, null);
            ImageLoaderUtils.displayMedium(logoView, order.getStoreLogo(), imageOptions);
            storeNameView.setText(order.getStoreName());
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(order.getStateText());
            // Mode 1 starts the countdown from the order time times 1000 and the cancel wait times
            // 60000. For example, an order time of 100 and a cancel time of 15 give 100000 and
            // 900000; an empty cancel time gives 0. Long.valueOf throws if the order time is not
            // numeric. The clock is hidden again further down, so after the bind only a 110
            // command leaves it visible.
            if(1 == mode) {
                clockView.setVisibility(View.VISIBLE);
                clockView.setTextRes(R.string.order_list_count);
                clockView.setStartTime(Long.valueOf(order.getOrderTime())*1000,TextUtils.isEmpty(order.getCancelExpectTime()) ? 0 : (Long.valueOf(order.getCancelExpectTime())*60*1000));
            } else {
                clockView.stop();
                clockView.setVisibility(View.INVISIBLE);
            }
            // With more than one product, the expand bar is reset to its collapsed look (down
            // arrow, 展开), since the row may be reused from an expanded one. setBounds is needed
            // because setCompoundDrawables draws each drawable at its own bounds.
            if(order.getProductList().size() > 1) {
                moreLayout.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                moreText.setCompoundDrawables(null, null, drawable, null);
                moreText.setText("展开");
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(order.getSendTypeText())) {
                dispatchView.setVisibility(View.GONE);
            } else {
                dispatchView.setVisibility(View.VISIBLE);
                dispatchView.setText(order.getSendTypeText());
            }
            // The clock and both buttons are hidden before the commands are read, so on a reused
            // row only this order's commands can bring them back.
            clockView.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            firstButton.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(order.getPayText())) {
                payView.setVisibility(View.VISIBLE);
                payView.setText(order.getPayText());
            } else {
                payView.setVisibility(View.GONE);
            }
            List<FLTwoOrderListMode.CommandBean> command = order.getCommand();
            if(command != null) {
                Iterator<FLTwoOrderListMode.CommandBean> iterator = command.iterator();
                while (iterator.hasNext()) {
                    FLTwoOrderListMode.CommandBean bean = iterator.next();
                    if(TextUtils.equals(order.getSendType(), "1") &&  TextUtils.equals("6", "100119") && TextUtils.equals("103", bean.getType())) {
                        iterator.remove();
                    }
                }
            }
            // A null or empty command list hides the whole command area.
            if(command == null || command.size() == 0) {
                commandLayout.setVisibility(View.GONE);
            } else {
                commandLayout.setVisibility(View.VISIBLE);

                // Only the first two commands are used. The first goes to firstButton (tv_three)
                // and the second to secondButton (tv_two). A type 110 command at either index
                // shows the countdown in place of its button, and any commands after the second
                // are not shown.
                for(int i = 0; i < command.size(); i++) {
                    if(i==0) {
                        if("110".equals(command.get(i).getType())){
                            clockView.setVisibility(View.VISIBLE);
                            clockView.setTextRes(R.string.order_list_count);
                            clockView.setStartTime(Long.valueOf(order.getOrderTime())*1000,TextUtils.isEmpty(order.getCancelExpectTime()) ? 0 : (Long.valueOf(order.getCancelExpectTime())*60*1000));
                        } else {
                            firstButton.setVisibility(View.VISIBLE);
                            firstButton.setText(command.get(i).getText());
                            // Each button gets a new listener that carries this command's type and
                            // this order.
                            firstButton.setOnClickListener(new CommandClickListener(command.get(i).getType(), order));
                        }

                    }
                    if(i == 1){
                        if("110".equals(command.get(i).getType())){
                            clockView.setVisibility(View.VISIBLE);
                            clockView.setTextRes(R.string.order_list_count);
                            clockView.setStartTime(Long.valueOf(order.getOrderTime())*1000,TextUtils.isEmpty(order.getCancelExpectTime()) ? 0 : (Long.valueOf(order.getCancelExpectTime())*60*1000));
                        } else {
                            secondButton.setVisibility(View.VISIBLE);
                            secondButton.setText(command.get(i).getText());
                            secondButton.setOnClickListener(new CommandClickListener(command.get(i).getType(), order));
                        }
                    }
                }
            }
            timeView.setText(order.getOrderTimeStr());
            totalView.setText("共" + order.getTotalCount() + "件");
            // State "1" puts the 需付款 prefix before the formatted charge; every other state uses
            // 实付款.
            if(TextUtils.equals(order.getState(), "1")) {
                chargeView.setText("需付款¥" + order.getFormatChargeMoney());
            } else{
                chargeView.setText("实付款¥" + order.getFormatChargeMoney());
            }
            // The row starts collapsed, with only the first product in the shared list; the
            // adapter is attached only when there is at least one product.
            products.clear();
            if(order.getProductList().size() > 0) {
                products.add(order.getProductList().get(0));
                goodsAdapter.setData(products);
                goodsList.setAdapter(goodsAdapter);
                goodsAdapter.notifyDataSetChanged();
            }
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle decides by the adapter's current size. One item means collapsed,
                    // so it expands to every product; any other size collapses back to the first.
                    // The bar shows only for more than one product, so a collapse always finds an
                    // item at index 0.
                    if (goodsAdapter.getData().size() == 1) {
                        products.clear();
                        products.addAll(order.getProductList());
                        goodsAdapter.setData(products);
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_up_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreText.setCompoundDrawables(null, null, drawable, null);
                        moreText.setText("收起");
                    } else {
                        products.clear();
                        products.add(order.getProductList().get(0));
                        goodsAdapter.setData(products);
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        moreText.setCompoundDrawables(null, null, drawable, null);
                        moreText.setText("展开");
                    }
                    goodsAdapter.notifyDataSetChanged();
                }
            });
            goodsList.setOnItemClickListener(new XLinearLayout.OnItemClickListener(){
                @Override
                public void onItemClicked(View itemView, Object data, int position) {
                    // Mode 5 turns off opening the detail page from both the goods list and the
                    // row. Otherwise both open kworderdetail with the order id under bdealcode and
                    // dealcode.
                    if(5 == mode) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("bdealcode", order.getOrderId());
                    bundle.putString("dealcode", order.getOrderId());
                    Router.getInstance().openRoute(context, "kworderdetail", bundle);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(5 == mode) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("bdealcode", order.getOrderId());
                    bundle.putString("dealcode", order.getOrderId());
                    Router.getInstance().openRoute(context, "kworderdetail", bundle);
                }
            });
        }
    }
    /**
     * An inner class of the adapter, so it reaches the adapter's orderListener and context. Each
     * instance holds one command type and its order.
     */
    public class CommandClickListener implements View.OnClickListener {
        private String code;
        private FLTwoOrderListMode order;
        public CommandClickListener(String code, FLTwoOrderListMode order){
            this.code = code;
            this.order = order;
        }
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // Types 104, 107, 108, 111 and 116 go to orderListener. Types 101 and 106 open routes
            // with the order id as dealcode, and 101 also sends partnerid 2. Type 103 shows a
            // dialog, and any other type does nothing.
            switch (code){
                case "104":
                    orderListener.onConfirmReceipt(order);
                    break;
                case "106"://评价订单
                    bundle.putString("dealcode",order.getOrderId());
                    Router.getInstance().openRoute(context, "nrevaluatingproducts", bundle);
                    break;
                case "107":
                    orderListener.onRestoreOrder(order.getOrderId());
                    break;
                case "111":
                    orderListener.onPermDeleteOrder(order.getOrderId());
                    break;
                case "101"://立即付款
                    bundle.putString("partnerid", "2");
                    bundle.putString("dealcode", order.getOrderId());
                    Router.getInstance().openRoute(context, "khzwcashier", bundle);
                    break;
                case "103":
                    // The adapter's context is cast to FLOrderActivity to get its fragment
                    // manager, so code 103 needs the adapter to be built with that activity. The
                    // order id is passed as both of the first two dialog arguments.
                    FLShowDialog.newInstance(order.getOrderId(),order.getOrderId(),"请将条码展示给工作人员核销").show(((FLOrderActivity)context).getSupportFragmentManager(), "103");
                    break;
                case "108":
                    orderListener.onMoveToRecycleBin(order.getOrderId());
                    break;
                case "116":
                    orderListener.onNotifyArrival(order.getOrderId());
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Supplied by whoever creates the adapter. Command taps for these types are forwarded here,
     * with the whole order for receipt confirmation and only the order id otherwise, and the
     * adapter takes no further action itself.
     */
    public interface OrderActionListener {
        void onMoveToRecycleBin(String orderId);

        void onPermDeleteOrder(String orderId);

        void onRestoreOrder(String orderId);

        void onNotifyArrival(String orderId);

        void onConfirmReceipt(FLTwoOrderListMode order);
    }

}
