/*
 * Fills each cell of a grid with a category title and icon, and sends a tap on a cell to that
 * category's link through the router. Recycled cells keep their looked-up views in a holder stored
 * as the view's tag. Each cell's alignment is chosen by its position modulo 3.
 */
package com.quarinex.freshlegend.ui.setting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.ui.setting.FLMineModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;

public class FLHeaderGridViewAdapter extends BaseListAdapter<FLMineModel.DataBean.CategoryBean> {

    private Context mContext;

    public FLHeaderGridViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is final so the click listener below can refer to it, and it is reused
        // through the tag so recycled views skip findViewById.
        final GridViewHodler gridViewHodler;
        if (convertView == null) {
            gridViewHodler = new GridViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fl_item_mine_headerview_itemview, parent, false);
            gridViewHodler.tvItem = (TypeFaceTextView) convertView.findViewById(R.id.tv_itemview);
            gridViewHodler.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            gridViewHodler.llRootView = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
            convertView.setTag(gridViewHodler);
        } else {
            gridViewHodler = (GridViewHodler) convertView.getTag();
        }
        gridViewHodler.tvItem.setText(mItemList.get(position).getTitle());
        ImageLoaderUtils.displayImage(gridViewHodler.imageView, mItemList.get(position).getIcon());
        // Alignment cycles every three positions: position 3 gives 3 % 3 = 0, vertical centering
        // only; position 4 gives 1, fully centered; position 5 gives 2, right-aligned and
        // vertically centered.
        if (position % 3 == 0) {
            gridViewHodler.llRootView.setGravity(Gravity.CENTER_VERTICAL);
        } else if (position % 3 == 1) {
            gridViewHodler.llRootView.setGravity(Gravity.CENTER);
        } else if (position % 3 == 2) {
            gridViewHodler.llRootView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        // The listener is set again on every bind so a recycled cell opens the link of the
        // position it now shows, not the one it first showed.
        gridViewHodler.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().openRouter(mContext, mItemList.get(position).getLink());
            }
        });
        return convertView;
    }

    /**
     * Holds a cell's image, title and root layout so they are looked up only once, when the cell
     * is inflated.
     */
    public static class GridViewHodler {
        public ImageView imageView;
        public TypeFaceTextView tvItem;
        public LinearLayout llRootView;
    }
}
