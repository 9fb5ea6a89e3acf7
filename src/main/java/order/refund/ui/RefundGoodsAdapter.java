/*
 * Adapter for the product rows of one refund, where each row is filled by GoodsViewHolder.bind
 * from a ProductListBean, the adapter's fixed mode and its refund id. The bind step first hides
 * the price and count views, then the mode decides whether the unit price shows and whether a tap
 * opens the refund detail route. The product's measure attribute decides the row's shape: 0 gives
 * a count row, 1 a quantity row and 2 a weight row, the last two with a weighing-code text. The
 * refund id is read on every bind, so setRefundId has to be called before rows are bound.
 */
package order.refund.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import adapter.BaseRecyclerAdapter;

public class RefundGoodsAdapter extends BaseRecyclerAdapter<ProductListBean> {
    /**
     * Kept for the route call that mode 2 rows make on tap.
     */
    private Context context;

    public static final int ITEM_MODE_1 = 1;
    public static final int ITEM_MODE_2 = 2;
    public static final int ITEM_MODE_3 = 3;
     public static final int ITEM_MODE_4 = 4;
    /**
     * Fixed at construction and passed to every bind, so all rows of one adapter share one layout
     * style.
     */
    private int mode;
    /**
     * Copied into each row's click handler at bind time, so changing it later affects only rows
     * bound afterwards.
     */
    private String refundId;
    private int offset;

    /**
     * The mode should be one of the ITEM_MODE constants; any other value makes bind skip the
     * switch and leaves only the name, the image and the hidden views.
     */
    public RefundGoodsAdapter(Context context,int mode){
        super(context);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.fl_item_refunds_goods,null,false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder)holder).bind(dataList.get(position),mode,refundId,context);
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder{
        private ImageView goodsImage;
        private TypeFaceTextView goodsName;
        private TypeFaceTextView goodsPrice;
        private TypeFaceTextView goodsNum;
        private RelativeLayout countLayout;
        private RelativeLayout weightLayout;
        private TextView weightText;
        private TextView totalPriceText;
        private TextView codeBarText;
        private DisplayImageOptions imageOptions;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            goodsName =  (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            goodsPrice = (TypeFaceTextView)itemView.findViewById(R.id.tv_goods_price);
            goodsNum = (TypeFaceTextView)  itemView.findViewById(R.id.tv_goodsnum);
            countLayout = (RelativeLayout)itemView.findViewById(R.id.rl_commds);
            weightLayout = (RelativeLayout)itemView.findViewById(R.id.rl_sanchen);
            weightText = (TextView)itemView.findViewById(R.id.tv_goods_weight);
            totalPriceText = (TextView)itemView.findViewById(R.id.tv_goods_all_price);
            codeBarText = (TextView)itemView.findViewById(R.id.tv_goods_codebar);
            imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);
        }

        /**
         * Receives mode, refundId and context as arguments because the holder is static and cannot
         * read the adapter's fields.
         */
        public void bind(final ProductListBean bean, int mode, final String refundId, final Context context){
            ImageLoaderUtils.displayMedium(goodsImage,bean.getProductPicture(),imageOptions);
            goodsName.setText(bean.getProductName());
            // Holders are recycled, so these views are reset to GONE here and each branch below
            // turns back on only what it needs.
            goodsPrice.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
            goodsNum.setVisibility(View.GONE);
            String unitKG = "KG";
            String unitDefault = "件";
            // Modes 1 and 4 take the same steps and show the unit price; modes 2 and 3 take the
            // same steps without it, and only mode 2 adds a click handler.
            switch (mode){
                case ITEM_MODE_1:
                    // Count row: with amount 3 the count text reads "x3" next to the "¥"-prefixed
                    // formatted unit price, and the weight layout is hidden.
                    if(bean.getMesureAttr() == 0){ // 计件
                        weightLayout.setVisibility(View.GONE);
                        countLayout.setVisibility(View.VISIBLE);
                        goodsPrice.setVisibility(View.VISIBLE);

                        goodsNum.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        goodsNum.setText("x"+bean.getProductAmount());
                        weightLayout.setVisibility(View.GONE);
                    } else  if(bean.getMesureAttr() == 1) {
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        goodsPrice.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        String unit = !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitDefault;
                        weightText.setText("数量："+bean.getProductAmount()+unit);
                        // The total text is filled in, but the line after it keeps the view GONE.
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        // replaceAll takes a regex, so the pipe is escaped to match it literally;
                        // a code such as "12|34" shows as two lines, "12" and "34".
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    } else if(bean.getMesureAttr() == 2){
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        goodsPrice.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        String unit =  !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitKG;
                        weightText.setText("重量："+bean.getFormatWeight()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    }
                    break;
                // Same display as mode 3, with the unit price always hidden, plus a tap handler on
                // the whole row.
                case ITEM_MODE_2:
                    goodsPrice.setVisibility(View.GONE);
                    if(bean.getMesureAttr() == 0){
                        countLayout.setVisibility(View.VISIBLE);
                        weightLayout.setVisibility(View.GONE);
                        goodsNum.setVisibility(View.VISIBLE);
                        goodsNum.setText("x" + bean.getProductAmount());
                    } else  if(bean.getMesureAttr() == 1) {
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        String unit = !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitDefault;
                        weightText.setText("数量："+bean.getProductAmount()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    } else if(bean.getMesureAttr() == 2){
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        String unit =  !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitKG;
                        weightText.setText("重量："+bean.getFormatWeight()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    }

                    // Every product row of this adapter opens the same detail route with the same
                    // refund_id, whichever product is tapped.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("refund_id",refundId);
                            Router.getInstance().openRoute(context,"sxrefundgoodsdetail",bundle);
                        }
                    });
                    break;
                // Same steps as mode 2, but with no click handler on the row.
                case ITEM_MODE_3:
                    goodsPrice.setVisibility(View.GONE);
                    if(bean.getMesureAttr() == 0){
                        countLayout.setVisibility(View.VISIBLE);
                        weightLayout.setVisibility(View.GONE);
                        goodsNum.setVisibility(View.VISIBLE);
                        goodsNum.setText("x" + bean.getProductAmount());
                    } else  if(bean.getMesureAttr() == 1) {
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        String unit = !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitDefault;
                        weightText.setText("数量："+bean.getProductAmount()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    } else if(bean.getMesureAttr() == 2){
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        String unit =  !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitKG;
                        weightText.setText("重量："+bean.getFormatWeight()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    }
                    break;
                // Same steps as mode 1, with the "¥" unit price shown for all three measure
                // attributes.
                case ITEM_MODE_4:
                    if(bean.getMesureAttr() == 0){ // 计件
                        weightLayout.setVisibility(View.GONE);
                        countLayout.setVisibility(View.VISIBLE);
                        goodsPrice.setVisibility(View.VISIBLE);

                        goodsNum.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        goodsNum.setText("x"+bean.getProductAmount());
                        weightLayout.setVisibility(View.GONE);
                    } else  if(bean.getMesureAttr() == 1) {
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        goodsPrice.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        String unit = !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitDefault;
                        weightText.setText("数量："+bean.getProductAmount()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    } else if(bean.getMesureAttr() == 2){
                        weightLayout.setVisibility(View.VISIBLE);
                        countLayout.setVisibility(View.GONE);
                        goodsPrice.setVisibility(View.VISIBLE);
                        goodsPrice.setText("¥"+bean.getFormatProductPrice());
                        String unit =  !TextUtils.isEmpty(bean.getProductUnit())?bean.getProductUnit():unitKG;
                        weightText.setText("重量："+bean.getFormatWeight()+unit);
                        totalPriceText.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                        totalPriceText.setVisibility(View.GONE);
                        String codeBar = bean.getWeighingCode().replaceAll("\\|", "\n");
                        codeBarText.setText(codeBar);
                    }
                    break;

            }
        }
    }

    public String getRefundId() {
        return refundId;
    }

    /**
     * Call before the rows are bound; RefundListAdapter2 sets it right after it builds the adapter
     * and before it attaches the adapter.
     */
    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }
}
