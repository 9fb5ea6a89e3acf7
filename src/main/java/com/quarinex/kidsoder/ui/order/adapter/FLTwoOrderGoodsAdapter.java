/*
 * Lists the products of an order in a RecyclerView and makes each row a link. onBindRealViewHolder
 * hands the product at that position, the order id and the constructor's state to the holder's
 * bindView. bindView fills the row, routes a row tap to the order detail screen unless the state
 * is the recycler order type, and shows an evaluation label from the product's first command. A
 * tap on a "106" label opens the order comment route with the product attached. Listeners are
 * replaced on every bind, so each captures its latest bind's product, id and state.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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
import com.quarinex.kidsoder.ui.order.activity.FLOrderActivity;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLTwoOrderGoodsAdapter extends RecyclerListAdapter<ProductListBean> {

    /**
     * Fixed for the adapter's lifetime; compared with FLOrderActivity.ORDER_TYPE_RECYCLER to
     * decide whether rows open the detail screen.
     */
    private int mState;
    private String orderId;

    public FLTwoOrderGoodsAdapter(Context context,String id,int state) {
        super(context);
        this.orderId = id;
        mState = state;
    }


    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; the RecyclerView attaches the row itself.
        return new GoodsViewHolder(mInflater.inflate(R.layout.order_item_two_order_goods,parent,false),mContext);


    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder)holder).bindView(mItemList.get(position),orderId,mState);

    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder{
        private Context context;

        private DisplayImageOptions displayImageOptions;

        private ImageView ivGoodsImg;
        private TypeFaceTextView tvGoodsName;
        private TypeFaceTextView tvGoodsnum;
        private TypeFaceTextView tvGoodsPrice;
        private TypeFaceTextView tvEvalute;
        private TypeFaceTextView tvWeight;
        private TypeFaceTextView tvGuige;
        private Drawable evaluteDefaultBackground;
        private ColorStateList evaluteDefaultTextColors;

        public GoodsViewHolder(View itemView,Context mContext) {
            super(itemView);
            context = mContext;
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute, null);

            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = itemView.findViewById(R.id.tv_goodsnum);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvEvalute = itemView.findViewById(R.id.tv_evalute);
            tvGuige = itemView.findViewById(R.id.tv_guige);
            // The layout's own background and text colors are captured once here so bindView can
            // restore them before applying a type-specific style.
            evaluteDefaultBackground = tvEvalute.getBackground();
            evaluteDefaultTextColors = tvEvalute.getTextColors();
        }


        public void bindView(final ProductListBean tradelistBean, final String orderId, final int state){
            tvGoodsName.setText(tradelistBean.getProductName());
            // The price uses the product's own formatted string after the ¥ sign; the amount gets
            // the 件数： label.
            tvGoodsPrice.setText("¥"+tradelistBean.getFormatProductPrice());
            tvGoodsnum.setText("件数："+tradelistBean.getProductAmount());
            // The weight view is emptied on every bind; the specification goes to tvGuige instead.
            tvWeight.setText("");
            tvGuige.setText(tradelistBean.getSpecification());
            ImageLoaderUtils.displayImageForList(ivGoodsImg, tradelistBean.getProductPicture(), displayImageOptions);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FLOrderActivity.ORDER_TYPE_RECYCLER != state){
                        Bundle bundle = new Bundle();
                        // The detail route receives the same order id under both bdealcode and
                        // dealcode.
                        bundle.putString("bdealcode",orderId);
                        bundle.putString("dealcode",orderId);
                        Router.getInstance().openRouter(context,"kworderdetail",bundle);

                    }
                }
            });


            // Only the first command is read; a null or empty list hides the label entirely, so it
            // takes no space.
            if (tradelistBean.getProductCommandList() != null && tradelistBean.getProductCommandList().size() != 0) {
                tvEvalute.setVisibility(View.VISIBLE);
                tvEvalute.setText(tradelistBean.getProductCommandList().get(0).getText());
                // Two separate checks, as in the detail adapter. Other types get the layout's
                // default look.
                tvEvalute.setBackground(evaluteDefaultBackground);
                tvEvalute.setTextColor(evaluteDefaultTextColors);
                if ("106".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                }if ("109".equals(tradelistBean.getProductCommandList().get(0).getType())){
                    tvEvalute.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    tvEvalute.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));

                }


            } else {
                tvEvalute.setVisibility(View.GONE);
            }



            // Set even when the label is GONE; a tap only reaches it while the label is visible,
            // which needs a non-empty command list, so get(0) has an element then.
            tvEvalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type "106" acts; a tap on a "109" or any other label does nothing.
                    if ("106".equals(tradelistBean.getProductCommandList().get(0).getType())){
                        Bundle bundle = new Bundle();
                        // The product goes in as a Serializable along with the order evaluation
                        // type and the order id, for the comment route named by OrderHelper.
                        bundle.putSerializable("key_order_goods" , tradelistBean);
                        bundle.putInt("key_evalute_type" , Constants.EVALUTETYPE.ORDER);
                        bundle.putString("dealcode",orderId);
                        Router.getInstance().openRouter(context, OrderHelper.getInstance().getOrderCommentCmd(),bundle);


                    }
                }
            });
        }
    }

}
