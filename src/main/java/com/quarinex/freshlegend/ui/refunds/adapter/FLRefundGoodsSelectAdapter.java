/*
 * A ListView adapter for picking goods to refund. Each row shows a product's picture, name and
 * available quantity as "x" plus the amount, and its checkbox follows the model's ischeck flag.
 * Rows reuse convertView, and a RefundGoodsSelectHolder is stored as the view's tag so the child
 * lookups run only when a row is first inflated.
 */
package com.quarinex.freshlegend.ui.refunds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLRefundGoodsSelectAdapter extends BaseListAdapter<ProductListBean> {
    private Context mCotext;
    /**
     * Built once in the constructor and shared by every row, with the default product icon as the
     * placeholder.
     */
    private DisplayImageOptions displayImageOptions;

    public FLRefundGoodsSelectAdapter(Context mContext) {
        this.mCotext = mContext;
        displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.mipmap.fl_icon_defalute, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundGoodsSelectHolder reasonViewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a new holder set as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCotext).inflate(R.layout.fl_item_refundgoods_select, null, false);
            reasonViewHolder = new RefundGoodsSelectHolder();
            reasonViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            reasonViewHolder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            reasonViewHolder.tvName = (TypeFaceTextView) convertView.findViewById(R.id.tv_goods_name);
            reasonViewHolder.tvAccount = (TypeFaceTextView) convertView.findViewById(R.id.tv_goodsnum);
            convertView.setTag(reasonViewHolder);
        } else {
            reasonViewHolder = (RefundGoodsSelectHolder) convertView.getTag();
        }
        reasonViewHolder.tvName.setText(mItemList.get(position).getProductName());
        // Shows the available amount, not the ordered amount, e.g. an available amount of 2 is
        // shown as "x2".
        reasonViewHolder.tvAccount.setText("x" + mItemList.get(position).getAvailableProductAmount());
        ImageLoaderUtils.displayImageForList(reasonViewHolder.ivGoodsImg, mItemList.get(position).getProductPicture(), displayImageOptions);
        // The checkbox is set in both branches because a recycled row would otherwise keep the
        // checked state of the product it showed before.
        if (mItemList.get(position).ischeck())
            reasonViewHolder.checkBox.setChecked(true);
        else
            reasonViewHolder.checkBox.setChecked(false);
        return convertView;
    }


    public class RefundGoodsSelectHolder {
        public CheckBox checkBox;
        public ImageView ivGoodsImg;
        public TypeFaceTextView tvName;
        public TypeFaceTextView tvAccount;
    }
}
