/*
 * Binds one card per refund application: store logo and name, order number, order time, a
 * customer-service link, and a nested list of the order's goods. The goods are shown through
 * FLRefundInfoGoodsListAdapter in REFUND_APPLY_LIST mode, which shows price and quantity. The list
 * starts collapsed to the first product, and a toggle expands it to every product or collapses it
 * again. The action button takes its label from the order's command list once type 112 entries are
 * removed. A click reaches the host through RefundClicklisener only when that first remaining
 * command is type 115.
 */
package com.quarinex.freshlegend.ui.refunds.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.product.view.NoScrollRecyclerView;
import com.quarinex.freshlegend.ui.refunds.model.FLRefundApplyModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Iterator;
import java.util.List;

public class FLRefundApplyAdapter extends RecyclerListAdapter<FLRefundApplyModel> {
    /**
     * Supplied by the host screen; called with the row position when an enabled refund button is
     * tapped.
     */
    private RefundClicklisener refundClicklisner;

    public FLRefundApplyAdapter(Context mContext, final RefundClicklisener refundClicklisner) {
        super(mContext);
        this.refundClicklisner = refundClicklisner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        RefundApplyHolder holder = new RefundApplyHolder(mInflater.inflate(R.layout.fl_item_refund_apply, parent, false));
        return holder;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RefundApplyHolder refundApplyHolder = (RefundApplyHolder) holder;
        refundApplyHolder.bindView(mItemList.get(position), position);
    }

    public class RefundApplyHolder extends RecyclerView.ViewHolder {
        private DisplayImageOptions displayImageOptions;
        private ImageView ivStorelogo;
        private TypeFaceTextView tvStoreName;
        private TypeFaceTextView tvOrderid;
        private TypeFaceTextView tvTime;
        private TypeFaceTextView tvContactCustomer;
        private TypeFaceTextView tvButton;
        private TypeFaceTextView tvRefundDesc;
        private NoScrollRecyclerView recyclerView;
        private TypeFaceTextView tvMore;
        private LinearLayout llShowMore;
        private RelativeLayout rlButton;


        public RefundApplyHolder(View itemView) {
            super(itemView);
            ivStorelogo = (ImageView) itemView.findViewById(R.id.iv_storelogo);
            tvStoreName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            tvOrderid = (TypeFaceTextView) itemView.findViewById(R.id.tv_orderid);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            tvMore = (TypeFaceTextView) itemView.findViewById(R.id.tv_more);
            tvContactCustomer = (TypeFaceTextView) itemView.findViewById(R.id.tv_contact_customer);
            tvButton = (TypeFaceTextView) itemView.findViewById(R.id.tv_button);
            tvRefundDesc = (TypeFaceTextView) itemView.findViewById(R.id.tv_refund_desc);
            llShowMore = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
            rlButton = (RelativeLayout) itemView.findViewById(R.id.rl_button);
            recyclerView = (NoScrollRecyclerView) itemView.findViewById(R.id.goods_recyclerview);
        }

        /**
         * Runs on every bind of a reused holder, so each view and click listener is set again from
         * the current model and nothing from the previous row survives.
         */
        public void bindView(final FLRefundApplyModel data, final int position) {
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_order_store, null);
            ImageLoaderUtils.displayImageForList(ivStorelogo, data.getStoreLogo(), displayImageOptions);
            tvStoreName.setText(data.getStoreName());
            tvOrderid.setText("订单号：" + data.getOrderId());
            tvTime.setText(data.getOrderTimeStr());
            tvContactCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the customer-service chat page through the router, passing this row's
                    // order id as the orderId query parameter.
                    Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_CUSTOMER_IM_PROD + "?orderId=" + data.getOrderId());
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new goods adapter is built on each bind, so the nested list never mixes products
            // from the card that used this holder before.
            final FLRefundInfoGoodsListAdapter goodsAdapter = new FLRefundInfoGoodsListAdapter(mContext, com.quarinex.freshlegend.ui.refunds.adapter.FLRefundInfoGoodsListAdapter.REFUND_APPLY_LIST);
            if (data.getProductList() != null) {
                if (data.getProductList().size() > 0) {
                    // subList(0, 1) keeps only the first product for the collapsed state; a null
                    // or empty product list leaves the nested adapter empty.
                    goodsAdapter.setDataList(data.getProductList().subList(0, 1));
                }
            }
            recyclerView.setAdapter(goodsAdapter);
            goodsAdapter.notifyDataSetChanged();
            //商品分割线
            if (recyclerView.getItemDecorationCount() == 0) {
                // The divider is added only when the nested RecyclerView has no decoration yet,
                // because the holder is reused across binds and each call would otherwise stack
                // another 1px divider.
                RecyclerViewDivider.with(mContext)
                        .hideLastDivider()
                        .color(mContext.getResources().getColor(R.color.fl_color_dbdbdb))
                        .size(1)
                        .build()
                        .addTo(recyclerView);
            }
            // Captured as final because the button's click listener below reads it when tapped.
            final List<FLRefundApplyModel.CommandBean> commands = data.getCommand();

            // An explicit Iterator is used so that entries can be removed while walking the list
            // without a ConcurrentModificationException.
            for (Iterator<FLRefundApplyModel.CommandBean> iterator = commands.iterator(); iterator.hasNext(); ) {
                FLRefundApplyModel.CommandBean next = iterator.next();
                // Appending "" turns the type into text, so the match works whatever the getter
                // returns: a type of 112 becomes "112" and is removed.
                if ("112".equals(next.getType() + "")) {
                    iterator.remove();
                }
            }
            // The label comes from the first remaining command; when none is left, setText is not
            // called and the button keeps its current text.
            if (commands.size() > 0) {
                tvButton.setText(commands.get(0).getText());
            }
            tvRefundDesc.setText(data.getRefundStatusDesc());
            // Status 1 shows the action button and hides the status text; any other status shows
            // the status description and hides the button.
            if (1 == data.getRefundStatus()) {
                tvRefundDesc.setVisibility(View.GONE);
                tvButton.setVisibility(View.VISIBLE);
            } else {
                tvRefundDesc.setVisibility(View.VISIBLE);
                tvButton.setVisibility(View.GONE);
            }
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The command is checked again at tap time, and only a first command of type
                    // 115 reaches the host listener; a tap with any other type, or with no command
                    // left, does nothing.
                    if (commands.size() > 0 && "115".equals(commands.get(0).getType() + "")) {
                        refundClicklisner.onRefundClickLisener(position);
                    }
                }
            });
            // The toggle appears only when there are at least two products, since collapsing a
            // single product would change nothing.
            if (data.getProductList() != null && data.getProductList().size() > 1) {
                llShowMore.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMore.setCompoundDrawables(null, null, drawable, null);
                tvMore.setText("展开");
            } else {
                llShowMore.setVisibility(View.GONE);
            }
            llShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    // The current size decides the direction: exactly one shown item means
                    // collapsed, so the tap expands. With three products, the first tap shows all
                    // three with "收起", and the next tap goes back to one with "展开".
                    if (goodsAdapter.getDataList().size() == 1) {
                        goodsAdapter.clear();
                        goodsAdapter.addAll(data.getProductList());
                        drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                        tvMore.setText("收起");
                    } else {
                        goodsAdapter.clear();
                        goodsAdapter.addItem(data.getProductList().get(0));
                        drawable = mContext.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                        tvMore.setText("展开");
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, drawable, null);
                    goodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Implemented by the host to receive the position of the card whose refund button was tapped.
     */
    public interface RefundClicklisener {
        void onRefundClickLisener(int position);
    }
}
