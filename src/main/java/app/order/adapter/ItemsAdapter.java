/*
 * Shows each ItemsBean of an order as a goods row with image, title, unit price, an optional
 * promotion label and type tag, and then either a bulk-weighed block or a plain quantity. getView
 * wraps the supplied view in a new ItemHolder, binds the bean at that position and returns the
 * same view, so all layout work happens in ItemHolder.bind. Each bind sets visibility on both the
 * shown and the hidden views. That matters when a view is bound again for a different bean.
 */
package app.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ItemsBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.NumberUtils;

import java.util.ArrayList;

public class ItemsAdapter extends BaseLinearAdapter<ItemsBean> {

    private Context context;

    public ItemsAdapter(Context context, int layoutResource, ArrayList<ItemsBean> data) {
        super(context, layoutResource, data);
        this.context = context;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, boolean selected) {
        ItemHolder holder = new ItemHolder(convertView);
        holder.bind(getData().get(position), context);
        return convertView;
    }

    public static class ItemHolder {
        private ImageView image;
        private TypeFaceTextView titleText;
        private TypeFaceTextView typeText;
        private TypeFaceTextView labelText;
        private TypeFaceTextView unitText;
        private TypeFaceTextView unitPriceText;
        private TypeFaceTextView numText;
        private TypeFaceTextView barcodeText;
        private TypeFaceTextView weightText;
        private TypeFaceTextView priceText;
        private TypeFaceTextView barcodeDescText;
        private RelativeLayout weightLayout;

        public ItemHolder(View view) {
            titleText = view.findViewById(R.id.tv_goods_name);
            unitText = view.findViewById(R.id.tv_goods_unit);
            unitPriceText = view.findViewById(R.id.tv_goods_unit_price);
            numText = view.findViewById(R.id.tv_goods_num);
            barcodeText = view.findViewById(R.id.tv_goods_barcode);
            weightText = view.findViewById(R.id.tv_goods_weight);
            priceText = view.findViewById(R.id.tv_goods_price);
            image = view.findViewById(R.id.iv_goods_img);
            weightLayout = view.findViewById(R.id.rl_weight);
            barcodeDescText = view.findViewById(R.id.tv_barcode_desc);
            labelText = view.findViewById(R.id.tv_label);
            typeText = view.findViewById(R.id.tv_type);
        }

        public void bind(ItemsBean itemsBean, Context context) {
            // Glide loads getPic() into the image and shows the same default mipmap while loading
            // and on failure. DiskCacheStrategy.ALL keeps both the source and the transformed
            // image on disk.
            com.bumptech.glide.Glide.with(context)
                    .load(itemsBean.getPic())
                    .placeholder(R.mipmap.fl_icon_defalute)
                    .error(R.mipmap.fl_icon_defalute)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(image);

            titleText.setText(itemsBean.getTitle());
            // The sell value goes through formatFenToYuan and gets a yuan-sign prefix. The bulk
            // row total below formats getPrice the same way.
            unitPriceText.setText("¥" + FreshLegendUtils.formatFenToYuan(itemsBean.getSell()));

            // Types 2, 3 and 4 show the promotion name from getPmName, or a fixed default label
            // when it is empty. Type 6 always shows a fixed label. Types 1 and 5, and any other
            // value, hide the label.
            switch (itemsBean.getType()) {
                case 1:
                    labelText.setVisibility(View.GONE);
                    break;
                case 2: // 满赠
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(TextUtils.isEmpty(itemsBean.getPmName()) ? "满赠" : itemsBean.getPmName());
                    break;
                case 3: // 满换购
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(TextUtils.isEmpty(itemsBean.getPmName()) ? "满换购" : itemsBean.getPmName());
                    break;
                case 4: // 赠品
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(TextUtils.isEmpty(itemsBean.getPmName()) ? "赠品" : itemsBean.getPmName());
                    break;
                case 6: // 组合装
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText("组合装");
                    break;
                default:
                    labelText.setVisibility(View.GONE);
                    break;
            }

            if (!TextUtils.isEmpty(itemsBean.getPName())) {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(itemsBean.getPName());
            } else {
                typeText.setVisibility(View.GONE);
            }

            // isBulk == 1 selects the weighed layout: the weight row, unit suffix and barcode
            // lines are shown and the quantity is hidden. Any other value shows only "x " plus the
            // count.
            if (1 == itemsBean.getIsBulk()) {
                // 散称
                weightLayout.setVisibility(View.VISIBLE);
                unitText.setVisibility(View.VISIBLE);
                numText.setVisibility(View.GONE);
                barcodeText.setVisibility(View.VISIBLE);
                barcodeDescText.setVisibility(View.VISIBLE);
                // measureUnit 1 shows the weight through NumberUtils.formatInKilo, and measureUnit
                // 2 shows getNum. Both append getSkuUnit, or a default unit when it is empty, so
                // measureUnit 1 with an empty unit gives "/KG" as the unit text. For any other
                // measureUnit, neither unitText nor weightText is written here.
                if (1 == itemsBean.getMeasureUnit()) {
                    // 计重
                    unitText.setText("/" + (TextUtils.isEmpty(itemsBean.getSkuUnit()) ? "KG" : itemsBean.getSkuUnit()));
                    weightText.setText("重量：" + NumberUtils.formatInKilo(itemsBean.getWeight()) +
                            (!TextUtils.isEmpty(itemsBean.getSkuUnit()) ? itemsBean.getSkuUnit() : "KG"));
                } else if (2 == itemsBean.getMeasureUnit()) {
                    // 计件
                    unitText.setText("/" + (TextUtils.isEmpty(itemsBean.getSkuUnit()) ? "件" : itemsBean.getSkuUnit()));
                    weightText.setText("数量：" + itemsBean.getNum() + (TextUtils.isEmpty(itemsBean.getSkuUnit()) ? "件" : itemsBean.getSkuUnit()));
                }
                priceText.setText("合计：¥" + FreshLegendUtils.formatFenToYuan(itemsBean.getPrice()));
                // Each '|' in the bulk code becomes a line break, so "A|B" shows as two lines.
                // getBulkCode must be non-null on this path.
                barcodeText.setText(itemsBean.getBulkCode().replace("|", "\n"));
            }else {
                // 普通商品
                weightLayout.setVisibility(View.GONE);
                unitText.setVisibility(View.GONE);
                barcodeText.setVisibility(View.GONE);
                numText.setVisibility(View.VISIBLE);
                barcodeDescText.setVisibility(View.GONE);
                // A plain item with getNum() == 3 shows "x 3".
                numText.setText("x " + itemsBean.getNum());
            }
        }
    }
}
