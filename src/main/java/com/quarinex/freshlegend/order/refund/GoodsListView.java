/*
 * Shows ItemListBean entries as rows, each with a picture, a title and an x-prefixed refund count,
 * inside an inflated XLinearLayout. setDataList replaces the rows and redraws them. The editable
 * flag only decides whether the last row shows its divider. setEditable triggers no redraw, so it
 * should be called before setDataList, or the change appears only at the next rebind.
 */
package com.quarinex.freshlegend.order.refund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;

import java.util.ArrayList;

public class GoodsListView extends LinearLayout{
    /**
     * Kept for the Glide image loads made while binding rows.
     */
    private Context context;
    private XLinearLayout listView;
    private GoodsListAdapter adapter;
    private ArrayList<ItemListBean> items = new ArrayList<>();
    /**
     * False by default, so the last row shows no divider until setEditable(true) is followed by a
     * redraw.
     */
    private boolean editable = false;

    public GoodsListView(Context context) {
        this(context, null);
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_goodslist, null);
        listView = (XLinearLayout) root.findViewById(R.id.xl_goods);
        adapter = new GoodsListAdapter(context, R.layout.item_goodsview, items);
        listView.setAdapter(adapter);

        addView(root);
    }

    /**
     * Clears the rows first, so a null or empty list leaves no rows, then copies in the given
     * entries and notifies the adapter.
     */
    public void setDataList(ArrayList<ItemListBean> dataList){
        items.clear();
        if(dataList != null && dataList.size() > 0) {
            items.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditable(boolean isEditable){
        editable = isEditable;
    }

    private class GoodsListAdapter extends BaseLinearAdapter<ItemListBean> {

        public GoodsListAdapter(Context context, int resId, ArrayList<ItemListBean> list) {
            super(context, resId, list);
        }

        @Override
        protected View bindItemView(int position, View item, ViewGroup parent, boolean isInflateItem) {
            GoodsItemHolder holder = new GoodsItemHolder(item);
            holder.bind(dataList.get(position),position);
            return item;
        }
    }

    private class GoodsItemHolder{
        private ImageView picture;
        private TypeFaceTextView nameText;
        private TypeFaceTextView numText;
        private View divider;

        public GoodsItemHolder(View view){
            picture = (ImageView) view.findViewById(R.id.iv_goods);
            nameText = (TypeFaceTextView) view.findViewById(R.id.tv_name);
            numText = (TypeFaceTextView) view.findViewById(R.id.tv_num);
            divider = view.findViewById(R.id.view_divider);

        }

        public void bind(ItemListBean item, int position){
            // Only the last row's divider depends on editable. Example: three items with editable
            // false show dividers under rows 0 and 1 but not under row 2.
            if(items.size() - 1 == position){
                divider.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
            else{
                divider.setVisibility(View.VISIBLE);
            }
            nameText.setText(item.getItemTitle());
            // A refund count of 2 is shown as x2.
            numText.setText("x"+item.getItemRefundNum());
            // Loads the picture as a bitmap, centre-cropped, showing fl_icon_defalute while it
            // loads; Glide's disk cache keeps both the source and the transformed data.
            Glide.with(context).asBitmap().load(item.getItemPicture()).transform(new CenterCrop())
                    .placeholder(R.mipmap.fl_icon_defalute).diskCacheStrategy(DiskCacheStrategy.ALL).into(picture);
        }
    }
}
