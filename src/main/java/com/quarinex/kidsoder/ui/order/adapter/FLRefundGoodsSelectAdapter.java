/*
 * Shows the goods that can be picked for a refund. getView reuses or inflates a row, caches its
 * checkbox, image and two text views in a holder set as the tag, and fills them from the product
 * at that position. The check mark only mirrors the product's own check flag, so selection state
 * lives in the item list, not in the views.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLRefundGoodsSelectAdapter extends BaseListAdapter<ProductListBean> {
    private Context mCotext;
    /**
     * Built once in the constructor and shared by every row, with the default icon passed for
     * image loading.
     */
    private DisplayImageOptions displayImageOptions;

    public FLRefundGoodsSelectAdapter(Context context) {
        mCotext = context;
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.drawable.fl_icon_defalute, null);
    }

    public class RefundGoodsSelectHolder {
        public CheckBox checkBox;
        public ImageView ivGoodsImg;
        public TypeFaceTextView tvName;
        public TypeFaceTextView tvAccount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundGoodsSelectHolder reasonViewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mCotext).inflate(R.layout.order_item_refundgoods_select,null,false);
            reasonViewHolder = new RefundGoodsSelectHolder();
            reasonViewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            reasonViewHolder.ivGoodsImg = convertView.findViewById(R.id.iv_goods_img);
            reasonViewHolder.tvName = convertView.findViewById(R.id.tv_goods_name);
            reasonViewHolder.tvAccount = convertView.findViewById(R.id.tv_goodsnum);
            convertView.setTag(reasonViewHolder);
        }else {
            reasonViewHolder = (RefundGoodsSelectHolder) convertView.getTag();
        }
        reasonViewHolder.tvName.setText(mItemList.get(position).getProductName());
        // The available amount gets an x prefix with no space, e.g. 3 becomes "x3".
        reasonViewHolder.tvAccount.setText("x"+mItemList.get(position).getAvailableProductAmount());
        ImageLoaderUtils.displayImageForList(reasonViewHolder.ivGoodsImg, mItemList.get(position).
                getProductPicture(), displayImageOptions);

        // Both branches set the box, because a recycled row still holds the previous product's
        // check state.
        if (mItemList.get(position).ischeck()){
            reasonViewHolder.checkBox.setChecked(true);
        }else {
            reasonViewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
