/*
 * Shows the user's order list, one row per DeallistBean. Each row holds a nested RecyclerView
 * driven by its own FLOrderGoodsAdapter. bindView maps the numeric state to a status label, fills
 * in time, item count and payment, and starts with the nested list collapsed to the first trade.
 * When a deal has more than one trade, a "show more" bar lets the user switch the nested list
 * between the first trade and all trades, turning the arrow icon over to match. State 5 also shows
 * a review bar that opens "sxjudgelist" with the whole deal. Holders are recycled, so each bind
 * sets the collapsed state, arrow, dividers and listeners again.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

public class FLOrderListAdapter extends RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean> {

    /**
     * Kept in this class so that onCreateRealViewHolder can give it to each holder.
     */
    private Context mContext;

    public FLOrderListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new OrderListViewHolder(mInflater.inflate(R.layout.order_item_my_order, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderListViewHolder) holder).bindView(mItemList.get(position));
    }

    public static class OrderListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemView;
        private TypeFaceTextView tvStoreName;
        private TypeFaceTextView tvStatus;
        private LinearLayout llShowMore;
        private TypeFaceTextView tvMore;
        private TypeFaceTextView tvTime;
        private TypeFaceTextView tvTotlenum;
        private TypeFaceTextView tvActualConsume;
        private RelativeLayout rlEvalute;
        private TypeFaceTextView tvEvalute;

        /**
         * One nested adapter per holder, created once and given new data on every bind instead of
         * being rebuilt.
         */
        private FLOrderGoodsAdapter mFLOrderGoodsAdapter;
        private RecyclerView recyclerView;

        private Context context;


        public OrderListViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            mFLOrderGoodsAdapter = new FLOrderGoodsAdapter(context);
            llItemView = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            tvStoreName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            tvStatus = (TypeFaceTextView) itemView.findViewById(R.id.tv_status);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.goods_recyclerview);
            llShowMore = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
            tvMore = (TypeFaceTextView) itemView.findViewById(R.id.tv_more);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            tvTotlenum = (TypeFaceTextView) itemView.findViewById(R.id.tv_totlenum);
            tvActualConsume = (TypeFaceTextView) itemView.findViewById(R.id.tv_actual_consume);
            rlEvalute = (RelativeLayout) itemView.findViewById(R.id.rl_evalute);
            tvEvalute = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute);
        }

        /**
         * Holder-owned list given to the nested adapter in collapsed mode; bindView clears it
         * first so a recycled holder does not keep the previous deal's trade.
         */
        private List<FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean> showList = new ArrayList<>();

        public void bindView(final FLOrderListMode.BdeallistBean.DeallistBean deallistBean) {
            tvStoreName.setText(deallistBean.getStorename());
            // States 1 through 9 each set a label. Any other value sets no text, so the label
            // keeps whatever the recycled row showed before.
            switch (deallistBean.getState()) {
                case 1:
                    tvStatus.setText("待支付");
                    break;
                case 2:
                    tvStatus.setText("待出库");

                    break;
                case 3:
                    tvStatus.setText("已出库");

                    break;
                case 4:
                    tvStatus.setText("已打包");

                    break;
                case 5:
                    tvStatus.setText("待评价");

                    break;
                case 6:
                    tvStatus.setText("已完成");
                    break;
                case 7:
                    tvStatus.setText("交易取消");

                    break;
                case 8:
                    tvStatus.setText("交易关闭");

                    break;
                case 9:
                    tvStatus.setText("待核销");
                    break;
            }

            // For example, a deal with 3 trades shows the bar with "其余2件": one trade is visible
            // and two are hidden.
            if (deallistBean.getTradelist().size() > 1) {
                llShowMore.setVisibility(View.VISIBLE);
                tvMore.setText("其余" + (deallistBean.getTradelist().size() - 1) + "件");
            } else {
                llShowMore.setVisibility(View.GONE);

            }

            // The review bar appears only for state 5, the same state whose label is "待评价".
            if (deallistBean.getState() == 5) {
                rlEvalute.setVisibility(View.VISIBLE);
            } else {
                rlEvalute.setVisibility(View.GONE);
            }

            // gentime is turned into a string before formatting, because timeStamp2DateHM takes a
            // string.
            tvTime.setText(UIUtils.timeStamp2DateHM(deallistBean.getGentime() + "", ""));
            // Counts trade entries, not units: 2 trades of 3 pieces each show "共2件".
            tvTotlenum.setText("共" + deallistBean.getTradelist().size() + "件");
            tvActualConsume.setText("实付款" + UIUtils.getUnitYuan(deallistBean.getPayment()) + "元");


            showList.clear();
            // setCompoundDrawables draws a drawable using the bounds it already has, so the bounds
            // are set to the drawable's minimum size before the icon is attached.
            Drawable arrowDown = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
            arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            tvMore.setCompoundDrawables(null, null, arrowDown, null);
            // With no trades, the nested adapter and list are left as they were.
            if (deallistBean.getTradelist().size() > 0) {
                showList.add(deallistBean.getTradelist().get(0));
                mFLOrderGoodsAdapter.setDataList(showList);
                recyclerView.setAdapter(mFLOrderGoodsAdapter);

                // Every existing decoration is removed before a new divider is added; otherwise
                // each rebind would add another divider to the reused list.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                RecyclerViewDivider.with(context)
                        .hideLastDivider()
                        .color(context.getResources().getColor(R.color.fl_color_f7f7f7))
                        .size(6)
                        .build()
                        .addTo(recyclerView);
                // A new LinearLayoutManager is attached on every bind that has trades.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                mFLOrderGoodsAdapter.notifyDataSetChanged();
            }


            llShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    // A size of 1 is read as the collapsed state. For example, with 3 trades, one
                    // tap shows all 3 and an up arrow, and a second tap goes back to the first
                    // trade and a down arrow.
                    if (mFLOrderGoodsAdapter.getDataList().size() == 1) {
                        mFLOrderGoodsAdapter.clear();
                        mFLOrderGoodsAdapter.addAll(deallistBean.getTradelist());
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                    } else {
                        mFLOrderGoodsAdapter.clear();
                        // Collapsing always goes back to the first trade, the same item that
                        // bindView shows at first.
                        mFLOrderGoodsAdapter.addItem(deallistBean.getTradelist().get(0));
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                    }
                    // The new arrow needs its bounds set for the same reason as the one set in
                    // bindView.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, drawable, null);
                    mFLOrderGoodsAdapter.notifyDataSetChanged();

                }
            });

            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole deal, with all of its trades, is passed as a Serializable so the
                    // review list can show every item.
                    bundle.putSerializable("key_order", deallistBean);
                    Router.getInstance().openRouter(context, "sxjudgelist", bundle);

                }
            });
        }


    }

}
