/*
 * Renders product rows for the refund screens, and one mode constant chosen at construction
 * decides which fields each row shows. Every bind first hides the price, the quantity block and
 * the count, and the selected mode then turns on only what it needs. REFUND_RECORD rows also open
 * the refund goods detail page for the adapter's shared refundId. The host must call setRefundId
 * before rows bind for that id to be passed on. The holder is static, so the mode, id and context
 * reach it as parameters on each bind.
 */
package com.quarinex.freshlegend.ui.refunds.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLRefundInfoGoodsListAdapter extends RecyclerListAdapter<ProductListBean> {
    /**
     * Mode values for the type argument: apply list and commit show price and count, info shows
     * count only, and record shows count and opens the detail page on tap.
     */
    public static final int REFUND_APPLY_LIST = 1;
    public static final int REFUND_RECORD = 2;
    public static final int REFUND_INFO = 3;
    public static final int REFUND_APPLY_COMMINT = 4;
    private int mType;
    /**
     * One id shared by every row; only REFUND_RECORD rows use it, reading the value at bind time.
     */
    private String refundId;
    private Context context;

    public FLRefundInfoGoodsListAdapter(Context mContext, int type) {
        super(mContext);
        mType = type;
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        RefundsGoodsHolder refundHolder = new RefundsGoodsHolder(mInflater.inflate(R.layout.fl_item_refunds_goods, null, false));
        return refundHolder;
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundsGoodsHolder refundHolder = (RefundsGoodsHolder) holder;
        // The adapter's mode, refund id and context are passed on each bind because the static
        // holder cannot read the outer instance.
        refundHolder.bindView(mItemList.get(position), mType, refundId, context);
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public static class RefundsGoodsHolder extends RecyclerView.ViewHolder {

        private ImageView ivGoods;
        private TypeFaceTextView tvGoodsName;
        private TypeFaceTextView tvGoodsPrice;
        private TypeFaceTextView tvGoodsnum;
        private RelativeLayout rlCommds;
        private DisplayImageOptions displayImageOptions;

        public RefundsGoodsHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tvGoodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            tvGoodsnum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            rlCommds = (RelativeLayout) itemView.findViewById(R.id.rl_commds);
            // The options are built once per holder, not on every bind, with the default product
            // icon as the placeholder.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.mipmap.fl_icon_defalute, null);
        }


        public void bindView(final ProductListBean data, int type, final String refundId, final Context context) {
            ImageLoaderUtils.displayImageForList(ivGoods, data.getProductPicture(), displayImageOptions);
            tvGoodsName.setText(data.getProductName());
            // Everything optional is hidden first so that a reused holder shows only the fields
            // the current mode turns back on.
            tvGoodsPrice.setVisibility(View.GONE);
            rlCommds.setVisibility(View.GONE);
            tvGoodsnum.setVisibility(View.GONE);
            // A type that matches no case leaves only the picture and the name visible.
            switch (type) {
                case REFUND_APPLY_LIST:
                    rlCommds.setVisibility(View.VISIBLE);
                    tvGoodsPrice.setVisibility(View.VISIBLE);
                    tvGoodsnum.setVisibility(View.VISIBLE);
                    tvGoodsPrice.setText("¥" + data.getFormatProductPrice());
                    tvGoodsnum.setText("x" + data.getProductAmount());
                    break;
                case REFUND_INFO:
                    rlCommds.setVisibility(View.VISIBLE);
                    tvGoodsnum.setVisibility(View.VISIBLE);
                    tvGoodsPrice.setVisibility(View.GONE);
                    tvGoodsnum.setText("x" + data.getProductAmount());
                    break;
                case REFUND_RECORD:
                    tvGoodsPrice.setVisibility(View.GONE);
                    rlCommds.setVisibility(View.VISIBLE);
                    tvGoodsnum.setVisibility(View.VISIBLE);
                    tvGoodsnum.setText("x" + data.getProductAmount());
                    // The listener captures the refundId and context from this bind, and opens the
                    // "sxrefundgoodsdetail" route with the id under the key "refund_id".
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("refund_id", refundId);
                            Router.getInstance().openRouter(context, "sxrefundgoodsdetail", bundle);
                        }
                    });
                    break;
                case REFUND_APPLY_COMMINT:
                    rlCommds.setVisibility(View.VISIBLE);
                    tvGoodsPrice.setVisibility(View.VISIBLE);
                    tvGoodsnum.setVisibility(View.VISIBLE);
                    tvGoodsPrice.setText("¥" + data.getFormatProductPrice());
                    // Commit mode shows the available amount, while the other modes show the
                    // ordered amount from getProductAmount.
                    tvGoodsnum.setText("x" + data.getAvailableProductAmount());
                    break;
            }
        }
    }

}
