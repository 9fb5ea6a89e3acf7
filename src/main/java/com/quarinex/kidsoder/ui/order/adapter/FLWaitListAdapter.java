/*
 * Lists orders as cards in a RecyclerView, each card showing the store name, a status label chosen
 * from the numeric state, the time, the item count, the payment and a nested list of the order's
 * goods. The outer adapter only creates and binds WaitEvaluteListViewHolder. Each holder owns one
 * FLWaitGoodsAdapter and one showList, and reuses them on every bind. The nested list starts with
 * just the first trade item, and the show-more row toggles it between that one item and the full
 * trade list.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;
import com.quarinex.kidsoder.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items come from mItemList of RecyclerListAdapter; each is one order whose getTradelist() holds
 * its goods.
 */
public class FLWaitListAdapter extends RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean> {


    public FLWaitListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same order card layout, because viewType is ignored.
        return new WaitEvaluteListViewHolder(mInflater.inflate(R.layout.order_item_wait_order, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WaitEvaluteListViewHolder) holder).bindView(mItemList.get(position));
    }

    /**
     * Holds the views of one order card plus its own goods adapter, so the nested goods lists of
     * different cards never share an adapter.
     */
    public static class WaitEvaluteListViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        private LinearLayout llItemView;
        private TypeFaceTextView tvStoreName;
        private TypeFaceTextView tvStatus;
        private RecyclerView recyclerView;
        private TypeFaceTextView tvTime;
        private TypeFaceTextView tvTotlenum;
        private TypeFaceTextView tvActualConsume;
        private LinearLayout llShowMore;
        private TypeFaceTextView tvMore;

        private  FLWaitGoodsAdapter mFLWaitGoodsAdapter;
        /**
         * Reused buffer for the collapsed state; it is cleared at the start of each bind so rows
         * from a previously bound order do not carry over.
         */
        private List<FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean> showList = new ArrayList<>();

        public WaitEvaluteListViewHolder(View itemView, final Context context) {
            super(itemView);
            this.context = context;
            mFLWaitGoodsAdapter = new FLWaitGoodsAdapter(context);

            llItemView = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            tvStoreName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            tvStatus = (TypeFaceTextView) itemView.findViewById(R.id.tv_status);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.goods_recyclerview);
            // The divider is added once per holder here rather than in bindView, since each addTo
            // call adds another decoration and rebinding would stack them; the last row gets none.
            RecyclerViewDivider.with(context)
                    .hideLastDivider()
                    .color(context.getResources().getColor(R.color.fl_color_f7f7f7))
                    .size(6)
                    .build()
                    .addTo(recyclerView);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            tvTotlenum = (TypeFaceTextView) itemView.findViewById(R.id.tv_totlenum);
            tvActualConsume = (TypeFaceTextView) itemView.findViewById(R.id.tv_actual_consume);
            llShowMore = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
            tvMore = (TypeFaceTextView) itemView.findViewById(R.id.tv_more);
        }

        public void bindView(final FLOrderListMode.BdeallistBean.DeallistBean deallistBean) {
            tvStoreName.setText(deallistBean.getStorename());
            // States 1 to 9 each map to a fixed label; any other value leaves tvStatus as it was.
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
                    tvStatus.setText("交易成功");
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
            // The show-more row appears only with two or more goods, so the toggle below can only
            // be clicked in that case. Example: 3 goods gives a remainder count of 2 here and a
            // total of 3 below.
            if (deallistBean.getTradelist().size() > 1) {
                llShowMore.setVisibility(View.VISIBLE);
                tvMore.setText("其余" + (deallistBean.getTradelist().size() - 1) + "件");
                Drawable arrow = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                // setCompoundDrawables draws a drawable within its own bounds, so they are set to
                // its minimum size first.
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                tvMore.setCompoundDrawables(null, null, arrow, null);
            } else {
                llShowMore.setVisibility(View.GONE);
            }
            // The numeric gentime is turned into a string by concatenation before formatting.
            tvTime.setText(UIUtils.timeStamp2DateHM(deallistBean.getGentime() + "", ""));
            tvTotlenum.setText("共" + deallistBean.getTradelist().size() + "件");
            tvActualConsume.setText("实付款" + UIUtils.getUnitYuan(deallistBean.getPayment()) + "元");
            showList.clear();
            //默认显示第1件产品
            if (deallistBean.getTradelist().size() > 0) {
                // Only the first item is shown at first. With an empty trade list, the goods
                // adapter is given the empty list.
                showList.add(deallistBean.getTradelist().get(0));
                mFLWaitGoodsAdapter.setDataList(showList);
                recyclerView.setAdapter(mFLWaitGoodsAdapter);
                // A new LinearLayoutManager is set on every non-empty bind; the empty branch
                // leaves the adapter and layout manager as they were.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                mFLWaitGoodsAdapter.notifyDataSetChanged();
            } else {
                mFLWaitGoodsAdapter.setDataList(showList);
                mFLWaitGoodsAdapter.notifyDataSetChanged();
            }


            // A new listener is set on each bind, so it captures the order currently bound to this
            // holder and replaces the listener from any earlier order.
            llShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The goods adapter's current row count is the toggle state: one row means
                    // collapsed, so the full list is loaded; any other count collapses back to the
                    // first trade item.
                    Drawable drawable;
                    //如果只显示1件,点击后展开,否则收起
                    if (mFLWaitGoodsAdapter.getDataList().size() == 1) {
                        mFLWaitGoodsAdapter.clear();
                        mFLWaitGoodsAdapter.addAll(deallistBean.getTradelist());
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                    } else {
                        mFLWaitGoodsAdapter.clear();
                        mFLWaitGoodsAdapter.addItem(deallistBean.getTradelist().get(0));
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                    }

                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // The arrow points up after expanding and down after collapsing. It is
                    // reset to down on rebind.
                    tvMore.setCompoundDrawables(null, null, drawable, null);


                    // A single full refresh covers both the clear and the re-add.
                    mFLWaitGoodsAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
