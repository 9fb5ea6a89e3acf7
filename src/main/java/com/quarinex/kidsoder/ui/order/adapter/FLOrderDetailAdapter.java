/*
 * Lists the goods of an order, one row per TradelistBean, and decides for each row whether a
 * review button appears. The adapter holds a bdealcode and a status that are the same for every
 * row, and each bind passes them with the row's item to GoodsViewHolder.bindView. Only status 5
 * shows the button: it is enabled while the trade's eval is 0, and greyed out and disabled
 * otherwise. Tapping an enabled button opens the order comment route with the item, the
 * ORDERDETAIL evaluate type and the bdealcode.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.config.Constants;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderDetailModel;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * desc    : 待评价
 */

public class FLOrderDetailAdapter extends RecyclerListAdapter<FLOrderDetailModel.TradelistBean> {
    /**
     * The empty default is replaced by the constructor argument; it is passed unchanged to the
     * comment screen.
     */
    private String bdealcode = "";
    /**
     * The default of 0 hides every review button until setStatus(5) is called.
     */
    private int status = 0;

    public FLOrderDetailAdapter(Context mContext, String bdealcode) {
        super(mContext);
        this.bdealcode = bdealcode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the adapter's context, which it needs to resolve colours and drawables
        // and to open the route.
        return new GoodsViewHolder(mInflater.inflate(R.layout.order_item_wait_goods, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).bindView(mItemList.get(position), bdealcode, status);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old button state until
     * they are bound again.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivGoodsImg;

        private TypeFaceTextView tvGoodsName;

        private TypeFaceTextView tvGoodsPrice;

        private TypeFaceTextView tvGoodsnum;

        private TypeFaceTextView tvWeight;

        private TypeFaceTextView tvEvalute;

        private DisplayImageOptions displayImageOptions;
        private Context context;

        public GoodsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Each holder builds its own image options with fl_icon_defalute as the placeholder
            // for goods images.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute, null);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
            tvEvalute = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute);
        }

        public void bindView(final FLOrderDetailModel.TradelistBean tradelistBean, final String bdealcode, int status) {
            tvGoodsName.setText(tradelistBean.getTrade().getTitle());
            // The price string is "¥" followed by whatever UIUtils.getUnitYuan returns for the
            // trade's price.
            tvGoodsPrice.setText("¥" + UIUtils.getUnitYuan(tradelistBean.getTrade().getPrice()));
            tvGoodsnum.setText("件数：" + tradelistBean.getTrade().getNumber());
            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getTrade().getLogo(), displayImageOptions);

            // For example, status 5 with eval 0 gives a blue outlined, enabled "去评价" button;
            // status 5 with eval 1 gives a grey "已评价" button that is disabled. Any other status
            // hides the button.
            if (status == 5) {
                tvEvalute.setVisibility(View.VISIBLE);
                if (tradelistBean.getTrade().getEval() == 0) {
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                    tvEvalute.setText("去评价");
                    tvEvalute.setEnabled(true);
                } else {
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));
                    tvEvalute.setText("已评价 ");
                    // A disabled view does not deliver clicks, so the listener set below cannot
                    // open the comment screen for a trade that was already reviewed.
                    tvEvalute.setEnabled(false);
                }

            } else {

                tvEvalute.setVisibility(View.GONE);
                // Disabling as well as hiding makes sure a recycled row from a status-5 list
                // cannot be clicked.
                tvEvalute.setEnabled(false);
            }


            // Set on every bind, which replaces the listener of a recycled holder so the click
            // always carries the item currently shown.
            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole item goes into the bundle as a Serializable, so the comment screen
                    // gets the trade data without another query.
                    bundle.putSerializable("key_order_goods", tradelistBean);
                    bundle.putInt("key_evalute_type", Constants.EVALUTETYPE.ORDERDETAIL);
                    bundle.putString("bdealcode", bdealcode);
                    // The route command comes from OrderHelper instead of a fixed string like the
                    // other adapters use.
                    Router.getInstance().openRouter(context, OrderHelper.getInstance().getOrderCommentCmd(), bundle);
                }
            });
        }

    }
}
