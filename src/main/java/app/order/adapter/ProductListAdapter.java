/*
 * Lists the products of one order in a RecyclerView. Each row shows the picture, name, price,
 * count, specification and an optional command button. The order code given to the constructor is
 * passed into every bind and becomes a routing parameter when the button opens product evaluation.
 * Each ProductViewHolder records the button's layout style once, when it is created, so a reused
 * row can fall back to it. Prices come preformatted from the bean; only a zero promotion price is
 * tested as a number.
 */
package app.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import base.BaseRecyclerAdapter;

/**
 * 订单的商品列表adapter
 */
public class ProductListAdapter extends BaseRecyclerAdapter<ProductListBean> {

    /**
     * Public and not final, so it can be changed after construction; each bind reads its value at
     * that moment.
     */
    public String dealCode;

    public ProductListAdapter(Context context, String dealCode) {
        super(context);
        this.dealCode = dealCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The adapter's context goes to the holder, which uses it to load resources and to
        // navigate when the button is tapped.
        return new ProductViewHolder(inflater.inflate(R.layout.order_item_wait_goods, parent, false), context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProductViewHolder)holder).bind(dataList.get(position), dealCode);
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the context and order code reach it
     * through the constructor and bind.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private ImageView pictureView;

        private TypeFaceTextView nameView;

        private TypeFaceTextView priceView;

        private TypeFaceTextView goodsNumView;

        private TypeFaceTextView weightView;

        private TypeFaceTextView evaluateView;

        private TypeFaceTextView specView;

        private TypeFaceTextView promotionPriceView;

        private DisplayImageOptions imageOptions;

        private Drawable defaultEvaluateBackground;

        private ColorStateList defaultEvaluateTextColors;

        public ProductViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Each holder builds its own image options, with fl_icon_defalute as the default
            // image, and reuses them for every picture it shows.
            imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);
            pictureView = (ImageView)itemView.findViewById(R.id.iv_goods_img);
            nameView = (TypeFaceTextView)itemView.findViewById(R.id.tv_goods_name);
            priceView = (TypeFaceTextView)itemView.findViewById(R.id.tv_goods_price);
            goodsNumView = (TypeFaceTextView)itemView.findViewById(R.id.tv_goodsnum);
            weightView = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
            evaluateView = (TypeFaceTextView)itemView.findViewById(R.id.tv_evalute);
            specView = (TypeFaceTextView)itemView.findViewById(R.id.tv_guige);
            promotionPriceView = (TypeFaceTextView)itemView.findViewById(R.id.tv_goods_promotion_price);
            // These must be read here, before any bind restyles the button; a later read could
            // return the style set for an earlier product.
            defaultEvaluateBackground = evaluateView.getBackground();
            defaultEvaluateTextColors = evaluateView.getTextColors();
        }

        public void bind(ProductListBean bean, String dealCode) {
            nameView.setText(bean.getProductName());
            // A promotion price of 0 means there is no promotion: only priceView shows, with the
            // regular price. Otherwise the regular price moves to the struck-through view and
            // priceView shows the promotion price. For example, a regular price of 20 and a
            // promotion price of 15 show 15 next to a struck-out 20.
            if(bean.getProductPromotionPrice() == 0) {
                promotionPriceView.setVisibility(View.GONE);
                priceView.setText("¥" + bean.getFormatProductPrice());
            } else {
                promotionPriceView.setVisibility(View.VISIBLE);
                // The strike-through flag is added to the existing paint flags, keeping them.
                promotionPriceView.getPaint().setFlags(promotionPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                promotionPriceView.setText("¥" + bean.getFormatProductPrice());
                priceView.setText("¥" + bean.getFormatProductPromotionPrice());
            }
            goodsNumView.setText("件数：" + bean.getProductAmount());
            // The weight line is always blanked; no bean value is ever shown there.
            weightView.setText("");
            specView.setText(bean.getSpecification());
            // The picture is loaded on every bind, so a reused row takes the new product's image.
            ImageLoaderUtils.displayMedium(pictureView, bean.getProductPicture(), imageOptions);
            // Only the first command is shown. Any further commands in the list are ignored by
            // both the button and its click handler.
            if(bean.getProductCommandList() == null || bean.getProductCommandList().size() == 0) {
                evaluateView.setVisibility(View.GONE);
            } else{
                evaluateView.setVisibility(View.VISIBLE);
                evaluateView.setText(bean.getProductCommandList().get(0).getText());
                // Only types 106 and 109 restyle the button; any other type gets the layout's
                // original style back.
                if("106".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluateView.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    evaluateView.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                }
                else if("109".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluateView.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    evaluateView.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));
                } else {
                    evaluateView.setBackground(defaultEvaluateBackground);
                    evaluateView.setTextColor(defaultEvaluateTextColors);
                }
            }
            // A new listener is set on each bind, so it captures this bean and order code. It
            // checks the command list again when tapped. Only type 106 navigates, opening
            // sxevalutegoods with the order code, trade id and product details; every other type
            // does nothing.
            evaluateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bean.getProductCommandList() == null || bean.getProductCommandList().size() == 0) {
                        return;
                    }
                    if("106".equals(bean.getProductCommandList().get(0).getType())){
                        Router.getInstance().build("sxevalutegoods").withParam("dealcode", dealCode).withParam("key_tradeid", bean.getTradeId())
                                .withParam("key_product_id", bean.getProductId()).withParam("key_product_img_url", bean.getProductPicture())
                                .withParam("key_product_name", bean.getProductName()).withParam("key_format_product_price", bean.getFormatProductPrice())
                                .withParam("key_product_amount", bean.getProductAmount()).navigate(context);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
