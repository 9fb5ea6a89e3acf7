/*
 * Lets the user pick products for a refund: each row shows a product's name, available amount,
 * image and a check box, and tapping the row flips the product's ischeck flag. The flag lives on
 * the ProductListBean itself, so the choice survives rebinding and the caller reads the selection
 * from the data list. The whole list is redrawn after each tap.
 */
package order.refund.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RefundGoodsSelectAdapter extends BaseRecyclerAdapter<ProductListBean> {

    private Context context;
    /**
     * Built once in the constructor and shared by every row's image load.
     */
    private DisplayImageOptions imageOptions;

    public RefundGoodsSelectAdapter(Context context) {
        super(context);
        this.context = context;
        imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_defalute, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // With the parent given, the width and height on the row's root element are applied.
        return new GoodsViewHolder(mInflater.inflate(R.layout.fl_item_refundgoods_select, parent,false));
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((GoodsViewHolder) holder).bind(mDataList.get(position));
    }


    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView goodsImage;
        public TypeFaceTextView nameView;
        public TypeFaceTextView numView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            nameView = (TypeFaceTextView) itemView.findViewById(R.id.tv_goods_name);
            numView = (TypeFaceTextView) itemView.findViewById(R.id.tv_goodsnum);
        }

        public void bind(final ProductListBean product) {
            nameView.setText(product.getProductName());
            // Shows "x" followed by the available amount, so 3 gives "x3".
            numView.setText("x" + product.getAvailableProductAmount());

            ImageLoaderUtils.displayMedium(goodsImage, product.getProductPicture(), imageOptions);

            // The checked state is set on every bind, so a reused row never keeps the previous
            // product's state.
            if (product.ischeck()){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }

            // The whole row takes the click; it toggles the flag, then notifyDataSetChanged
            // rebinds all rows so the check box shows the new value.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.ischeck()){
                        product.setIscheck(false);
                    }else {
                        product.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
