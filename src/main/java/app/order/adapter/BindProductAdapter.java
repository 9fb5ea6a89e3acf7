/*
 * Fills each product row of an order list in which some products belong to bound groups.
 * BindProductAdapter keeps a status, a flag saying whether any bound products exist, and a deal
 * code. For each position it wraps the row view in a new BindProductViewHolder and calls bind with
 * the item and those three values. bind first draws the connector column and indents the divider
 * for bound items. It then fills a counted layout or a weighed layout, chosen by getIsWeighing,
 * and last sets up the evaluate tag. setStatus and setHasBindPro affect only getView calls made
 * after them.
 */
package app.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Rows are drawn through the base class's getView hook, and the item list is handed to the base
 * class when the adapter is built.
 */
public class BindProductAdapter extends BaseLinearAdapter<ProductListBean> {

    /**
     * Handed to every bind call; it stays 0 until setStatus changes it.
     */
    private int status = 0;

    /**
     * When true, a row whose item is outside any bound group keeps its connector column INVISIBLE,
     * which still takes up its width, instead of GONE, which removes it.
     */
    private boolean hasBindPro = false;

    private String dealCode;

    public BindProductAdapter(Context context, int resource, ArrayList<ProductListBean> datas, String dealCode) {
        super(context, resource, datas);
        this.dealCode = dealCode;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, boolean isReachBottom) {
        // A new holder is made on every call and looks its views up on convertView, so the holder
        // carries nothing from row to row; anything bind does not set stays as the view last
        // showed it.
        BindProductViewHolder holder = new BindProductViewHolder(convertView, context);
        holder.bind(getItem(position), status, dealCode, hasBindPro);
        // The same view that came in is returned, now filled.
        return convertView;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Affects only rows drawn after the call; rows already on screen keep their old connector
     * visibility until they are drawn again.
     */
    public void setHasBindPro(boolean hasBindPro) {
        this.hasBindPro = hasBindPro;
    }

    /**
     * Plain holder of one row's views and a context; every field is filled once in the constructor
     * and read by bind.
     */
    public static class BindProductViewHolder {
        private TypeFaceTextView goodsName;
        private TypeFaceTextView goodsPrice;
        private TypeFaceTextView goodsNum;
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
        private RelativeLayout nameLayout, nameLayout2;
        private ImageView goodsImage;
        private DisplayImageOptions imageOptions;
        private Context context;
        private LinearLayout line;
        private View upLine, downLine, deliverLine;
        private TypeFaceTextView type1, type2;

        /**
         * bind uses every view looked up here, so the row layout must provide all of these ids.
         */
        public BindProductViewHolder(View itemView, Context context) {
            this.context = context;
            // Options are built for each holder, with the default product icon resource passed in,
            // and are used only for the product picture.
            this.imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);

            this.nameLayout = (RelativeLayout) itemView.findViewById(R.id.rl_name);
            this.goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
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
            this.codeBarText = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_codebar_text);
            this.promotionPrice = itemView.findViewById(R.id.tv_goods_promotion_price);
            this.label1 = itemView.findViewById(R.id.tv_label1);
            this.label2 = itemView.findViewById(R.id.tv_label2);

            this.line = itemView.findViewById(R.id.ll_line);
            this.upLine = itemView.findViewById(R.id.up_line);
            this.downLine = itemView.findViewById(R.id.down_line);
            this.deliverLine = itemView.findViewById(R.id.deliver_line);

            this.type1 = itemView.findViewById(R.id.tv_type1);
            this.type2 = itemView.findViewById(R.id.tv_type2);
        }

        /**
         * Draws one item in a fixed order: connector and indent, then the counted or weighed
         * layout, then the evaluate tag. Later steps can overwrite earlier ones, such as the grams
         * text on goodsNum and the final hiding of evaluate.
         */
        public void bind(final ProductListBean bean, int status, final String dealCode, boolean hasBindPro) {
            ImageLoaderUtils.displayMedium(goodsImage, bean.getProductPicture(), imageOptions);
            // Divider indent in dp: 40 for a bound item that is not the first of its group, and 0
            // for a group's first item or an item outside any group.
            int marginleft = 0;
            if (!bean.isBindProject()) {
                line.setVisibility(hasBindPro ? View.INVISIBLE : View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
                // A follow-on item in a group shows the connector above it and indents the divider
                // by 40 dp. The first item hides the upper connector but keeps its space.
                if (!bean.isFirstBind()) {
                    upLine.setVisibility(View.VISIBLE);
                    marginleft = 40;
                } else {
                    marginleft = 0;
                    upLine.setVisibility(View.INVISIBLE);
                }
                // The last item in the group hides the lower connector, so the line stops at that
                // row.
                if (bean.isLast()) {
                    downLine.setVisibility(View.INVISIBLE);
                } else {
                    downLine.setVisibility(View.VISIBLE);
                }
            }

            // deliverLine sits in the row's RelativeLayout (order_item_two_wait_goods); the margin is set on every
            // bind, 0 included, so an earlier indent never remains.
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) deliverLine.getLayoutParams();
            // The indent is given in dp and converted to pixels by dpToPx, so 40 dp scales with
            // screen density; only the left margin is set.
            linearParams.setMargins(DisplayUtils.dpToPx(marginleft), 0, 0, 0);
            deliverLine.setLayoutParams(linearParams);


            // getIsWeighing 0 picks the counted layout (nameLayout); any other value picks the
            // weighed layout (nameLayout2). Each branch hides the other layout, so a reused row
            // never shows both.
            if (bean.getIsWeighing() == 0) {
                nameLayout.setVisibility(View.VISIBLE);
                nameLayout2.setVisibility(View.GONE);
                goodsNum.setVisibility(View.VISIBLE);

                this.goodsName.setText(bean.getProductName());
                // An amount of 3 shows as "x 3".
                this.goodsNum.setText("x " + bean.getProductAmount());
                // The weight line and its 称重： prefix appear only when the weight string is
                // non-empty.
                if (TextUtils.isEmpty(bean.getProductWeight())) {
                    weightText.setVisibility(View.GONE);
                } else {
                    weightText.setVisibility(View.VISIBLE);
                    this.weightText.setText("称重：" + bean.getProductWeight());
                }

                // Item types 2 and 7 always show the list price struck through beside the
                // promotion price, even when the promotion price is 0. Other types show the
                // struck-through price only when getProductPromotionPrice is not 0.
                if (bean.getItemType() == 2 || bean.getItemType() == 7) {
                    promotionPrice.setVisibility(View.VISIBLE);
                    // The strike-through flag is added to the existing paint flags, keeping them.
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

                // The type label appears only for item types other than 1 that also have a
                // description; type 1 never shows it.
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
                // The weighed layout also hides goodsNum, so the quantity now appears only in
                // goodsWeight.
                nameLayout.setVisibility(View.GONE);
                goodsNum.setVisibility(View.GONE);
                this.nameLayout2.setVisibility(View.VISIBLE);

                this.goodsName2.setText(bean.getProductName());

                if (bean.getItemType() != 1 && !TextUtils.isEmpty(bean.getItemTypeDesc())) {
                    label2.setVisibility(View.VISIBLE);
                    label2.setText(bean.getItemTypeDesc());
                } else {
                    label2.setVisibility(View.GONE);
                }

                // 1为计数，2为计重
                if (bean.getMesureAttr() == 1) {
                    // Counted items fall back to the unit 件 when getProductUnit is empty.
                    String unit = "件";
                    if (!TextUtils.isEmpty(bean.getProductUnit())) { // 单位字段
                        unit = (bean.getProductUnit());
                    }

                    String price;
                    if (bean.getProductPromotionPrice() == 0) {
                        // The unit price uses the promotion price when it is non-zero, otherwise
                        // the list price. Either value goes through Float.valueOf and is printed
                        // with two decimals, so 12.5 becomes ¥12.50 and the line reads ¥12.50/件.
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPrice()));
                    } else {
                        price = "¥" + String.format("%.2f", Float.valueOf(bean.getFormatProductPromotionPrice()));
                    }

                    // For example, amount 2 with unit 件 gives 数量：2件. The total comes from the
                    // formatted payment price and is not worked out here.
                    this.goodsWeight.setText("数量：" + bean.getProductAmount() + unit);
                    this.allPrice.setText("合计：¥" + bean.getFormatProductPaymentPrice());
                    this.unitPrice.setText(price + "/" + unit);

                } else if (bean.getMesureAttr() == 2) {
                    // Weighed items fall back to KG. A measure attribute other than 1 or 2 leaves
                    // goodsWeight, allPrice and unitPrice showing whatever they held before.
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

                // Each pipe in the weighing code becomes a line break, so A|B shows on two lines.
                // The code and its caption hide together when the result is empty.
                String barCode = bean.getWeighingCode().replaceAll("\\|", "\n");
                if (TextUtils.isEmpty(barCode)) {
                    codeBarText.setVisibility(View.GONE);
                    codeBar.setVisibility(View.GONE);
                } else {
                    codeBarText.setVisibility(View.VISIBLE);
                    codeBar.setVisibility(View.VISIBLE);
                    codeBar.setText(barCode);
                }

                // 标签
                if (TextUtils.isEmpty(bean.getItemPriceDesc())) {
                    type2.setVisibility(View.GONE);
                } else {
                    type2.setVisibility(View.VISIBLE);
                    type2.setText(bean.getItemPriceDesc());
                }
            }

            // Only the first command in the list is shown. Type 106 and type 109 each set their
            // own background and text color; any other type keeps whatever style the view already
            // had.
            if (bean.getProductCommandList() != null && bean.getProductCommandList().size() != 0) {
                evaluate.setVisibility(View.VISIBLE);
                evaluate.setText(bean.getProductCommandList().get(0).getText());

                if ("106".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluate.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_00baf7_stoke));
                    evaluate.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
                }
                if ("109".equals(bean.getProductCommandList().get(0).getType())) {
                    evaluate.setBackground(context.getResources().getDrawable(R.drawable.fl_btn_c6c6c6_stoke));
                    evaluate.setTextColor(context.getResources().getColor(R.color.fl_color_c6c6c6));
                }
            } else {
                evaluate.setVisibility(View.INVISIBLE);
            }

            // For a bound child measured with attribute 3 and a positive weight, goodsNum shows
            // grams instead of the "x n" text, for example 250 gives 250g. In the weighed layout
            // goodsNum is GONE, so this text is not seen there.
            if (bean.isBindChilden() && bean.getMesureAttr() == 3 && bean.getWeight() > 0) {
                this.goodsNum.setText(bean.getWeight() + "g");
            }

            // This runs after the command block, so evaluate ends every bind GONE; the text and
            // style set above stay on the view.
            evaluate.setVisibility(View.GONE);

            // Each bind installs a new listener, which replaces any listener left on the view from
            // an earlier bind.
            evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
