/*
 * Binds the personal center list: each row can carry a title bar, a grid of category shortcuts and
 * a grid of order entries, and any section without data is hidden. The header-aware base adapter
 * calls onCreateRealViewHolder and onBindRealViewHolder. Binding a row builds fresh inner adapters
 * for the two non-scrolling grids. Those inner adapters are inner classes, so they use the outer
 * mInflater, mContext and shared image options. Every tap is passed as a link to the router, and
 * the footer view is turned off.
 */
package com.quarinex.freshlegend.ui.setting.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListHeaderAdapter;
import com.quarinex.freshlegend.ui.setting.FLMineModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FLMineAdapter extends RecyclerListHeaderAdapter<FLMineModel.DataBean.PersonalCenterBean> {


    /**
     * Built once per outer adapter and shared by both inner grid adapters, so every icon in the
     * grids uses the same placeholder mipmap.
     */
    private DisplayImageOptions displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.mipmap.fl_icon_ffffff, null);

    public FLMineAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because the RecyclerView
        // attaches the view itself.
        return new MineViewHolder(mInflater.inflate(R.layout.fl_item_mine, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MineViewHolder) holder).bindView(mItemList.get(position));
    }

    public class MineViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        public MineViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // The three section containers are looked up once per holder and reused on every bind.
            flTitleContent = (FrameLayout) itemView.findViewById(R.id.fl_title_content);
            gvContent = (NoScrollGridView) itemView.findViewById(R.id.gv_content);
            orderListContent = (NoScrollGridView) itemView.findViewById(R.id.gv_orderList);
        }

        private FrameLayout flTitleContent;
        private NoScrollGridView gvContent;
        private NoScrollGridView orderListContent;

        private GridViewAdapter gridViewAdapter;
        private OrderlistAdapter orderlistAdapter;

        /**
         * New inner adapters are created on each bind, so a recycled holder never shows the
         * previous row's categories or orders.
         */
        public void bindView(final FLMineModel.DataBean.PersonalCenterBean personalCenterBean) {
            gridViewAdapter = new GridViewAdapter();
            orderlistAdapter = new OrderlistAdapter();
            if (personalCenterBean.getType_title() == null) {
                flTitleContent.setVisibility(View.GONE);
            } else {
                View titleview = null;
                flTitleContent.setVisibility(View.VISIBLE);
                // Type "1" inflates a layout with a title and a right-hand subtitle, and type "2"
                // inflates one with a title only. For any other type titleview stays null, so the
                // frame is shown but empty and still clickable.
                if (personalCenterBean.getType_title().getType().equals("1")) {
                    titleview = LayoutInflater.from(context).inflate(R.layout.fl_mine_cms_title_type1, null);
                    TypeFaceTextView title = (TypeFaceTextView) titleview.findViewById(R.id.tv_title);
                    TypeFaceTextView titleRight = (TypeFaceTextView) titleview.findViewById(R.id.tv_title_right);
                    // A null title or subtitle is shown as an empty string instead.
                    title.setText(personalCenterBean.getType_title().getTitle() == null ? "" : personalCenterBean.getType_title().getTitle());
                    titleRight.setText(personalCenterBean.getType_title().getSubTitle() == null ? "" : personalCenterBean.getType_title().getSubTitle());
                }
                if (personalCenterBean.getType_title().getType().equals("2")) {
                    titleview = LayoutInflater.from(context).inflate(R.layout.fl_mine_cms_title_type2, null);
                    TypeFaceTextView title = (TypeFaceTextView) titleview.findViewById(R.id.tv_title);
                    title.setText(personalCenterBean.getType_title().getTitle() == null ? "" : personalCenterBean.getType_title().getTitle());
                }
                // Old title views are cleared first so a recycled holder does not stack a second
                // title on the first.
                flTitleContent.removeAllViews();
                if (titleview != null) {
                    flTitleContent.addView(titleview);
                }
                // The click goes to the type_title link whatever the title type is.
                flTitleContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().openRouter(context, personalCenterBean.getType_title().getLink());
                    }
                });
            }
            // A null or empty category list hides the grid. Otherwise the adapter is attached
            // before its data is set and refreshed.
            if (personalCenterBean.getCategory() == null || personalCenterBean.getCategory().size() == 0) {
                gvContent.setVisibility(View.GONE);
            } else {
                gvContent.setVisibility(View.VISIBLE);
                gvContent.setAdapter(gridViewAdapter);
                gridViewAdapter.setDataList(personalCenterBean.getCategory());
                gridViewAdapter.notifyDataSetChanged();
            }

            // The order grid follows the same rule: it is hidden when the order list is null or
            // empty.
            if (personalCenterBean.getOrderList() == null || personalCenterBean.getOrderList().size() == 0) {
                orderListContent.setVisibility(View.GONE);
            } else {
                orderListContent.setVisibility(View.VISIBLE);
                orderListContent.setAdapter(orderlistAdapter);
                orderlistAdapter.setDataList(personalCenterBean.getOrderList());
                orderlistAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Grid cells for category shortcuts. They use the same holder-by-tag pattern as the header
     * grid but apply no per-column alignment, and their icons use the shared placeholder options.
     */
    public class GridViewAdapter extends BaseListAdapter<FLMineModel.DataBean.PersonalCenterBean.CategoryBeanX> {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridViewHodler gridViewHodler;
            if (convertView == null) {
                gridViewHodler = new GridViewHodler();
                convertView = mInflater.inflate(R.layout.fl_item_mine_itemview, parent, false);
                gridViewHodler.tvItem = (TypeFaceTextView) convertView.findViewById(R.id.tv_itemview);
                gridViewHodler.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
                gridViewHodler.llRootView = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                convertView.setTag(gridViewHodler);
            } else {
                gridViewHodler = (GridViewHodler) convertView.getTag();
            }
            gridViewHodler.tvItem.setText(mItemList.get(position).getTitle());
            ImageLoaderUtils.displayImage(gridViewHodler.imageView, mItemList.get(position).getIcon(), displayImageOptions);
            // The listener is replaced on each bind, and it captures the final position so the tap
            // opens the link of the item currently shown.
            gridViewHodler.llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().openRouter(mContext, mItemList.get(position).getLink());
                }
            });
            return convertView;
        }
    }

    /**
     * Grid cells for order entries. They are like the category cells but also show a count badge.
     */
    public class OrderlistAdapter extends BaseListAdapter<FLMineModel.DataBean.PersonalCenterBean.OrderListBean> {


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GridOrderViewHodler gridViewHodler;
            if (convertView == null) {
                gridViewHodler = new GridOrderViewHodler();
                convertView = mInflater.inflate(R.layout.fl_item_mine_orderlist_itemview, parent, false);
                gridViewHodler.tvItem = (TypeFaceTextView) convertView.findViewById(R.id.tv_itemview);
                gridViewHodler.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
                gridViewHodler.llRootView = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                gridViewHodler.tvCount = (TypeFaceTextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(gridViewHodler);
            } else {
                gridViewHodler = (GridOrderViewHodler) convertView.getTag();
            }
            gridViewHodler.tvItem.setText(mItemList.get(position).getTitle());
            ImageLoaderUtils.displayImage(gridViewHodler.imageView, mItemList.get(position).getIcon(), displayImageOptions);
            // A count of 0 hides the badge. Any other value is shown as text, so a count of 3
            // shows "3".
            if (mItemList.get(position).getCount() == 0) {
                gridViewHodler.tvCount.setVisibility(View.GONE);
            } else {
                gridViewHodler.tvCount.setVisibility(View.VISIBLE);
                gridViewHodler.tvCount.setText(mItemList.get(position).getCount() + "");
            }

            gridViewHodler.llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().openRouter(mContext, mItemList.get(position).getLink());
                }
            });
            return convertView;
        }
    }

    /**
     * The fields are private but still reachable from the inner adapters, because all of these
     * classes are nested in the same top-level class.
     */
    public static class GridViewHodler {
        private ImageView imageView;
        private TypeFaceTextView tvItem;
        private LinearLayout llRootView;
    }

    /**
     * Adds the count badge view to the fields of the category cell holder.
     */
    public static class GridOrderViewHodler {
        private ImageView imageView;
        private TypeFaceTextView tvItem;
        private LinearLayout llRootView;
        private TypeFaceTextView tvCount;

    }


    /**
     * Always false, so this list shows no footer.
     */
    @Override
    public boolean isVisibleFooterView() {
        return false;
    }
}
