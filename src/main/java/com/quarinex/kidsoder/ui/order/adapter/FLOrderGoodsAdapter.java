/*
 * Shows the goods of one sub-order inside a row of the order list. FLOrderListAdapter creates one
 * instance per row holder and fills it with either the first trade or all of them. Each row shows
 * the trade's title, price, count and logo. Tapping anywhere on a row opens the "kworderdetail"
 * route for that trade's group order. The holder keeps no state between binds apart from its
 * views, context and image options.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLOrderGoodsAdapter extends RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean> {


    public FLOrderGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Uses order_item_order_goods, a different layout from the one the review list uses.
        return new GoodsViewHolder(mInflater.inflate(R.layout.order_item_order_goods, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).bindView(mItemList.get(position));
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvGoodsName;
        private TypeFaceTextView tvGoodsPrice;
        private TypeFaceTextView tvGoodsnum;
        private TypeFaceTextView tvWeight;

        private ImageView ivGoodsImg;

        private DisplayImageOptions displayImageOptions;
        private Context context;

        public GoodsViewHolder(View itemView, Context mContext) {
            super(itemView);
            context = mContext;
            // The placeholder fl_icon_defalute is shown while a goods logo loads or when it fails
            // to load.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute, null);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
        }

        public void bindView(final FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean tradelistBean) {
            tvGoodsName.setText(tradelistBean.getTrade().getTitle());
            // The price is "¥" plus the value from UIUtils.getUnitYuan, the same formatting
            // FLOrderDetailAdapter uses.
            tvGoodsPrice.setText("¥" + UIUtils.getUnitYuan(tradelistBean.getTrade().getPrice()));
            // Shows the quantity of this one trade, unlike the row count that the parent list
            // shows.
            tvGoodsnum.setText("件数：" + tradelistBean.getTrade().getNumber());
            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getTrade().getLogo(), displayImageOptions);

            // The listener covers the whole item view and is replaced on every bind, so a recycled
            // holder always opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Both codes come from the trade's group fields, so every trade of the same
                    // group opens the same detail.
                    bundle.putString("bdealcode", tradelistBean.getTrade().getGroupbdealcode());
                    bundle.putString("dealcode", tradelistBean.getTrade().getGroupdealcode());
                    Router.getInstance().openRouter(context, "kworderdetail", bundle);
                }
            });
        }

    }
}
