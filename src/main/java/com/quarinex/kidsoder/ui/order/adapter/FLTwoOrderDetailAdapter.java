/*
 * Lists an order's products in a RecyclerView. onCreateRealViewHolder inflates one goods row per
 * holder, and onBindRealViewHolder hands the product at that position, the status field and the
 * constructor's order id to the holder's bindView. The holder fills name, price, amount,
 * specification and picture, then works out an evaluation label from the product's first command.
 * setStatus only changes the value handed to binds made after the call.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.util.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLTwoOrderDetailAdapter extends RecyclerListAdapter<ProductListBean> {
    private String orderId;
    /**
     * Starts at 0 until setStatus is called.
     */
    private int status = 0;

    public FLTwoOrderDetailAdapter(Context context,String id) {
        super(context);
        this.orderId = id;
    }


    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params while the RecyclerView does the attaching.
        return new GoodsViewHolder(mInflater.inflate(R.layout.order_item_two_wait_goods,parent,false),mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder)holder).bindView(mItemList.get(position),status,orderId);

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder{
        private Context context;

        private DisplayImageOptions displayImageOptions;

        private ImageView ivGoodsImg;
        private com.quarinex.component.view.font.TypeFaceTextView tvGoodsName;
        private com.quarinex.component.view.font.TypeFaceTextView tvWeight;
        private com.quarinex.component.view.font.TypeFaceTextView tvGoodsnum;
        private TypeFaceTextView tvGoodsPrice;
        private TypeFaceTextView tvEvalute;

        /**
         * Looks up the row's views once; bindView only writes into them, so a holder can be
         * rebound for any product.
         */
        public GoodsViewHolder(View itemView,Context mcontext) {
            super(itemView);
            context = mcontext;
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute, null);

            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvEvalute = itemView.findViewById(R.id.tv_evalute);
        }


        public void bindView(ProductListBean tradelistBean, final int status,final String orderId){
            tvGoodsName.setText(tradelistBean.getProductName());
            tvGoodsPrice.setText("¥"+ UIUtils.getUnitYuan(tradelistBean.getProductPrice()));
            // The amount gets an "x " prefix with a space, e.g. 2 becomes "x 2"; the specification
            // on the next line gets a fixed label in front of it.
            tvGoodsnum.setText("x "+tradelistBean.getProductAmount());
            tvWeight.setText("规格："+tradelistBean.getSpecification());
            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getProductPicture(), displayImageOptions);


            // Only the first command decides the label text and look; a null or empty list takes
            // the else branch.
            if (tradelistBean.getProductCommandList() != null && tradelistBean.getProductCommandList().size() != 0) {
                tvEvalute.setVisibility(View.VISIBLE);
                tvEvalute.setText(tradelistBean.getProductCommandList().get(0).getText());
                // Types "106" and "109" each get their own stroke background and text color; any
                // other type keeps whatever look the view last had, which on a recycled holder may
                // come from an earlier product.
                if ("106".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                }if ("109".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));

                }


            } else {
                tvEvalute.setVisibility(View.INVISIBLE);
            }
            // This runs after both branches, so the evaluation label ends every bind GONE whatever
            // the command list held.
            tvEvalute.setVisibility(View.GONE);



            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            }
            });
        }
    }

}
