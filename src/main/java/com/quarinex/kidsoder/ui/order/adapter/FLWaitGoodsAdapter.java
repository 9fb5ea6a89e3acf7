/*
 * Binds the products of the nested FLOrderListMode trade model into the same row layout as the
 * goods adapter above, and is marked deprecated. The trade's eval flag sets the review button's
 * text, style and action. Tapping the row opens the order detail for the trade's group deal codes.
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
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

@Deprecated
public class FLWaitGoodsAdapter extends RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean> {
    public FLWaitGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new WaitGoodsViewHolder(mInflater.inflate(R.layout.order_item_wait_goods, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WaitGoodsViewHolder) holder).bindView(mItemList.get(position));
    }

    public static class WaitGoodsViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvGoodsName, //商品名
                tvGoodsPrice, //商品价格
                tvWeight,   //重量
                tvEvalute, //去评价
                tvGoodsnum;//商品个数
        private Context context;
        private ImageView ivGoodsImg; //商品头像
        private DisplayImageOptions displayImageOptions;

        public WaitGoodsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Rows use the default goods icon as the placeholder while the logo loads.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute,null);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
            tvEvalute = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute);
        }

        public void bindView(final FLOrderListMode.BdeallistBean.DeallistBean.TradelistBean tradelistBean) {
            tvGoodsName.setText(tradelistBean.getTrade().getTitle());
            tvGoodsPrice.setText("¥" + UIUtils.getUnitYuan(tradelistBean.getTrade().getPrice()));
            tvGoodsnum.setText("件数：" + tradelistBean.getTrade().getNumber());

            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getTrade().getLogo(), displayImageOptions);

            // eval 0 shows 去评价 in blue; any other value shows 已评价 in grey. The button is visible
            // in both cases, so one reused view never stays hidden.
            if (tradelistBean.getTrade().getEval() == 0) {
                tvEvalute.setVisibility(View.VISIBLE);
                tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                tvEvalute.setText("去评价");
            } else {
                tvEvalute.setVisibility(View.VISIBLE);
                tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));
                tvEvalute.setText("已评价 ");
            }


            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // eval is checked again at tap time; only eval 0 opens the review screen, and
                    // taps on 已评价 do nothing.
                    if (tradelistBean.getTrade().getEval() == 0) {
                        //去评价
                        Bundle bdl = new Bundle();
                        // The whole trade bean is passed as a Serializable, and no order id is
                        // added.
                        bdl.putSerializable("key_order_goods", tradelistBean);
                        bdl.putInt("key_evalute_type", Constants.EVALUTETYPE.ORDER);
                        Router.getInstance().openRouter(context, OrderHelper.getInstance().getOrderCommentCmd(), bdl);
                    }

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //订单详情，待评价
                    Bundle bdl = new Bundle();
                    bdl.putInt("key_evalute_type", Constants.EVALUTETYPE.ORDER);
                    // The group deal code goes in with putSerializable and the group bdeal code
                    // with putString; the kworderdetail route reads both.
                    bdl.putSerializable("dealcode", tradelistBean.getTrade().getGroupdealcode());
                    bdl.putString("bdealcode", tradelistBean.getTrade().getGroupbdealcode());
                    Router.getInstance().openRouter(context, "kworderdetail", bdl);
                }
            });
        }
    }
}
