/*
 * Fills the product rows of an order list and opens other screens through Router when a row or tag
 * is tapped. OrderProductAdapter keeps a deal code, a page type and a context. For each position
 * it wraps the row view in a new OrderProductViewHolder and calls bind. bind fills a counted
 * layout or a weighed layout according to getIsWeighing, then sets the spec text and picture. It
 * then attaches a row tap that opens the order detail route, unless pageType is 5, and an evaluate
 * tag whose tap opens the goods evaluation route for command type 106.
 */
package app.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OrderProductAdapter extends BaseLinearAdapter<ProductListBean> {
    private String dealCode;
    private Context context;
    /**
     * Handed to every bind call; a value of 5 turns off the row tap.
     */
    private int pageType;

    /**
     * No item list is passed here; getItem reads whatever items the base class holds.
     */
    public OrderProductAdapter(Context context, int resource, String dealCode, int type) {
        super(context, resource);
        this.dealCode = dealCode;
        this.pageType = type;
        this.context = context;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, boolean isReachBottom) {
        // A new holder is made on every call around convertView, so it carries nothing between
        // rows; the click listeners bind sets are kept on the views themselves.
        OrderProductViewHolder holder = new OrderProductViewHolder(convertView, context);
        holder.bind(getItem(position), dealCode, pageType);
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder so the row view is kept as itemView, which bind uses for the
     * row tap, even though this list is driven by BaseLinearAdapter.
     */
    public static class OrderProductViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView goodsName;
        private TypeFaceTextView goodsPrice;
        private TypeFaceTextView goodsNum;
        private TypeFaceTextView specText;
        private TypeFaceTextView goodsName2;
        private TypeFaceTextView unitPrice;
        private TypeFaceTextView goodsWeight;
        private TypeFaceTextView allPrice;
        private TypeFaceTextView codeBar;
        private TypeFaceTextView weightText;
        private TypeFaceTextView evaluate;
        private TypeFaceTextView codeBarText;
        private TypeFaceTextView promotionPrice;
        private TypeFaceTextView label1, label2;
        private TypeFaceTextView type1, type2;
        private RelativeLayout nameLayout, nameLayout2;
        private ImageView goodsImage;
        private DisplayImageOptions imageOptions;
        private Context context;


        /**
         * bind uses every view looked up here, so the row layout must provide all of these ids,
         * tv_guige included.
         */
        public OrderProductViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            this.imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);
            this.goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            this.nameLayout = (RelativeLayout) itemView.findViewById(R.id.rl_name);
            this.goodsName = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            this.goodsPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_price);
            this.goodsNum = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
            this.nameLayout2 = (RelativeLayout) itemView.findViewById(R.id.rl_name2);
            this.goodsName2 = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name2);
            this.unitPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_unit_price);
            this.goodsWeight = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_weight);
            this.allPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_all_price);
            this.codeBar = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_codebar);
            this.weightText = (TypeFaceTextView) itemView.findViewById(R.id.tv_weight);
            this.evaluate = (TypeFaceTextView) itemView.findViewById(R.id.tv_evalute);
            this.specText = (TypeFaceTextView) itemView.findViewById(R.id.tv_guige);
            this.codeBarText = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_codebar_text);
            this.promotionPrice = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_promotion_price);
            this.label1 = itemView.findViewById(R.id.tv_label1);
            this.label2 = itemView.findViewById(R.id.tv_label2);
            this.type1 = itemView.findViewById(R.id.tv_type1);
            this.type2 = itemView.findViewById(R.id.tv_type2);
        }

        /**
         * Fills the text and visibility of one row, then attaches both click listeners. The
         * listeners capture bean, dealCode and pageType, so a tap acts on the item from the last
         * bind of that view.
         */
        public void bind(final ProductListBean bean, final String dealCode, final int pageType) {
            // getIsWeighing 0 picks the counted layout; any other value picks the weighed layout.
            // Each branch hides the other layout.
            if (bean.getIsWeighing() == 0) {
                nameLayout.setVisibility(View.VISIBLE);
                nameLayout2.setVisibility(View.GONE);

                // Item types 2 and 7 always show the list price struck through beside the
                // promotion price. Other types show it only when the promotion price is not 0, and
                // otherwise show the list price alone.
                if (bean.getItemType() == 2 || bean.getItemType() == 7) {
                    promotionPrice.setVisibility(View.VISIBLE);
                    promotionPrice.getPaint().setFlags(promotionPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置文字被中划线
                    promotionPrice.setText("¥" + bean.getFormatProductPrice());
                    goodsPrice.setText("¥" + bean.getFormatProductPromotionPrice());
                } else {
                    if (bean.getProductPromotionPrice() == 0) {
                        promotionPrice.setVisibility(View.GONE);
                        goodsPrice.setText("¥" + bean.getFormatProductPrice());
                    } else {
                        promotionPrice.setVisibility(View.VISIBLE);
                        promotionPrice.getPaint().setFlags(promotionPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置文字被中划线
                        promotionPrice.setText("¥" + bean.getFormatProductPrice());
                        goodsPrice.setText("¥" + bean.getFormatProductPromotionPrice());
                    }
                }
                this.goodsName.setText(bean.getProductName());

                goodsNum.setVisibility(View.VISIBLE);
                // An amount of 3 shows as 件数：3.
                this.goodsNum.setText("件数：" + bean.getProductAmount());

                // The type label appears only for item types other than 1 that also have a
                // description.
                if (bean.getItemType() != 1 && !TextUtils.isEmpty(bean.getItemTypeDesc())) {
                    label1.setVisibility(View.VISIBLE);
                    label1.setText(bean.getItemTypeDesc());
                } else {
                    label1.setVisibility(View.GONE);
                }

                // 标签
                if (TextUtils.isEmpty(bean.getItemPriceDesc())) {
                    type1.setVisibility(View.GONE);
                } else {
                    type1.setVisibility(View.VISIBLE);
                    type1.setText(bean.getItemPriceDesc());
                }
            } else {
                nameLayout.setVisibility(View.GONE);
                this.nameLayout2.setVisibility(View.VISIBLE);
                // The weighed layout hides goodsNum, so the quantity appears only in goodsWeight.
                goodsNum.setVisibility(View.GONE);
                this.goodsName2.setText(bean.getProductName());
                // 1为计数，2为计重
                if (bean.getMesureAttr() == 1) {
                    // Counted items fall back to the unit 件 when getProductUnit is empty.
                    String unit = "件";
                    if (!TextUtils.isEmpty(bean.getProductUnit())) { // 单位字段
                        unit = (bean.getProductUnit());
                    }

                    String price;
                    // The unit price uses the promotion price when it is non-zero. Either value is
                    // parsed with Float.valueOf and printed with two decimals, so 8 becomes ¥8.00
                    // and the line reads ¥8.00/件.
                    if (bean.getProductPromotionPrice() == 0) {
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPrice()));
                    } else {
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPromotionPrice()));
                    }

                    this.goodsWeight.setText("数量：" + bean.getProductAmount() + unit);
                    this.allPrice.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                    this.unitPrice.setText(price + "/" + unit);

                } else if (bean.getMesureAttr() == 2) {
                    // Weighed items fall back to KG. A measure attribute other than 1 or 2 leaves
                    // the quantity, total and unit price views as they were.
                    String unit = "KG";
                    if (!TextUtils.isEmpty(bean.getProductUnit())) {
                        unit = (bean.getProductUnit());
                    }

                    String price;
                    if (bean.getProductPromotionPrice() == 0) {
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPrice()));
                    } else {
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPromotionPrice()));
                    }

                    this.goodsWeight.setText("重量：" + bean.getFormatWeight() + unit);
                    this.allPrice.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                    this.unitPrice.setText(price + "/" + unit);
                }

                // Each pipe in the weighing code becomes a line break, for example A|B shows on
                // two lines. The code and its caption are hidden together when the result is
                // empty.
                String barCode = bean.getWeighingCode().replaceAll("\\|", "\n");
                if (TextUtils.isEmpty(barCode)) {
                    codeBarText.setVisibility(View.GONE);
                    codeBar.setVisibility(View.GONE);
                } else {
                    codeBarText.setVisibility(View.VISIBLE);
                    codeBar.setVisibility(View.VISIBLE);
                    codeBar.setText(barCode);
                }
                if (bean.getItemType() != 1 && !TextUtils.isEmpty(bean.getItemTypeDesc())) {
                    label2.setVisibility(View.VISIBLE);
                    label2.setText(bean.getItemTypeDesc());
                } else {
                    label2.setVisibility(View.GONE);
                }

                // 标签
                if (TextUtils.isEmpty(bean.getItemPriceDesc())) {
                    type2.setVisibility(View.GONE);
                } else {
                    type2.setVisibility(View.VISIBLE);
                    type2.setText(bean.getItemPriceDesc());
                }
            }
            // The weight text is cleared on every bind in both layouts; its visibility is not
            // changed here.
            weightText.setText("");
            this.specText.setText(bean.getSpecification());

            ImageLoaderUtils.displayMedium(goodsImage, bean.getProductPicture(), imageOptions);

            // The listener is set on the whole row and replaces the one from any earlier bind of
            // the same view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With page type 5 a row tap does nothing, and no route is opened.
                    if (5 == pageType) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The same deal code is stored under both bdealcode and dealcode, so the
                    // detail route can read either key.
                    bundle.putString("bdealcode", dealCode);
                    bundle.putString("dealcode", dealCode);
                    Router.getInstance().openRoute(context, "kworderdetail", bundle);
                }
            });

            // Only the first command is shown. Types 106 and 109 each get their own background and
            // text color; any other type keeps the style already on the view.
            if (bean.getProductCommandList() != null && bean.getProductCommandList().size() != 0) {
                evaluate.setVisibility(View.VISIBLE);
                evaluate.setText(bean.getProductCommandList().get(0).getText());

                if ("106".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluate.setBackground(this.context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    evaluate.setTextColor(this.context.getResources().getColor(R.color.fl_color_00baf7));
                }
                if ("109".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluate.setBackground(this.context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    evaluate.setTextColor(this.context.getResources().getColor(R.color.fl_color_c6c6c6));
                }
            } else {
                // With no commands the tag is GONE, so it takes no space and cannot be tapped.
                evaluate.setVisibility(View.GONE);
            }

            // The first command is read again at tap time. A tap reaches this only while evaluate
            // is visible, which this bind sets only for a non-empty command list.
            evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type 106 opens a route: sxevalutegoods, with the deal code and the
                    // product's trade id, id, picture, name, formatted price and amount. Any other
                    // type, 109 included, does nothing on tap.
                    if ("106".equals(bean.getProductCommandList().get(0).getType())) {
                        Router.getInstance().build("sxevalutegoods")
                            .withParam("dealcode", dealCode)
                            .withParam("key_tradeid", bean.getTradeId())
                            .withParam("key_product_id", bean.getProductId())
                            .withParam("key_product_img_url", bean.getProductPicture())
                            .withParam("key_product_name", bean.getProductName())
                            .withParam("key_format_product_price", bean.getFormatProductPrice())
                            .withParam("key_product_amount", bean.getProductAmount())
                            .navigate(context);
                    }
                }
            });

        }
    }

}
