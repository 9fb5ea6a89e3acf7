/*
 * Shows the products of one order as rows with name, price, count, specification and picture, plus
 * one action button driven by the product's first command. The order id given to the adapter is
 * passed into every bind, so the review route knows which order the product belongs to. A tap on
 * the button opens the review screen only for command type 106.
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
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLTwoWaitGoodsAdapter extends RecyclerListAdapter<ProductListBean>{
    /**
     * One order id shared by every row of this adapter.
     */
    public String orderId;
    public FLTwoWaitGoodsAdapter(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }
    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new WaitGoodsViewHolder(mInflater.inflate(R.layout.order_item_wait_goods, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WaitGoodsViewHolder) holder).bindView(mItemList.get(position),orderId);
    }
    public static class WaitGoodsViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvGoodsName, //商品名
                tvGoodsPrice, //商品价格
                tvWeight,   //重量
                tvGuige,    //規格
                tvEvalute, //去评价
                tvGoodsnum;//商品个数
        private Context context;
        private ImageView ivGoodsImg; //商品头像
        private DisplayImageOptions displayImageOptions;

        public WaitGoodsViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Rows use the default goods icon as the placeholder while the picture loads.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute,null);
            ivGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
            tvEvalute = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute);
            tvGuige = (TypeFaceTextView) itemView.findViewById(R.id.tv_guige);
        }

        public void bindView(final ProductListBean tradelistBean, final String orderId) {
            tvGoodsName.setText(tradelistBean.getProductName());
            tvGoodsPrice.setText("¥" + tradelistBean.getFormatProductPrice());
            tvGoodsnum.setText("件数：" + tradelistBean.getProductAmount());
            // Weight is always cleared, so a recycled view shows no earlier text.
            tvWeight.setText("");

            tvGuige.setText(tradelistBean.getSpecification());

            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getProductPicture(), displayImageOptions);

            // A null or empty command list hides the button; otherwise only the first command sets
            // its text and style.
            if (null==tradelistBean.getProductCommandList()||0==tradelistBean.getProductCommandList().size()){
                tvEvalute.setVisibility(View.GONE);
            }else {
                tvEvalute.setVisibility(View.VISIBLE);
                tvEvalute.setText(tradelistBean.getProductCommandList().get(0).getText());
                // Type 106 gets the blue outline and 109 the grey one. Any other type keeps the
                // background and color the view had from the layout or from an earlier bind.
                if ("106".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                }

                if ("109".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));
                }


            }

            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The command list is checked again at tap time, so the button acts only when
                    // the first command is type 106.
                    if (null!=tradelistBean.getProductCommandList()&&0!=tradelistBean.getProductCommandList().size()&&"106".equals(tradelistBean.getProductCommandList().get(0).getType())) {
                        //去评价
                        Bundle bdl = new Bundle();
                        // The product bean is passed as a Serializable, with the order id under
                        // dealcode.
                        bdl.putSerializable("key_order_goods", tradelistBean);
                        bdl.putString("dealcode",orderId);

                        bdl.putInt("key_evalute_type", Constants.EVALUTETYPE.ORDER);
                        Router.getInstance().openRouter(context, OrderHelper.getInstance().getOrderCommentCmd(), bdl);
                    }
                }
            });


            // An empty listener still makes the row clickable, so taps on the row are taken here
            // and do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
