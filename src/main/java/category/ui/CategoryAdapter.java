/*
 * Flattens subcategories and an optional ad into one list of mixed objects, which RecyclerView
 * shows as a banner, title rows and three-cell node rows. setData builds the list and notifies.
 * getItemViewType maps each object's class to a view type, onCreateViewHolder inflates that type's
 * layout, and onBindViewHolder casts the item to what the holder expects. Node taps go to the
 * listener given through setmOnClickListener, and banner taps open FLH5Activity with the ad link.
 * The listener is read at bind time, so it must be set before rows bind.
 */
package category.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import category.model.NodeRow;
import category.model.SubCategoryResponse;
import category.model.TitleItem;

import com.quarinex.freshlegend.app.AppInitializer;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类展示界面Recycler适配器类
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder builds a title holder for any
     * id other than 0 and 2.
     */
    private int titleViewType = 1;
    private int nodeViewType = 2;
    private int adViewType = 0;
    /**
     * Cap on nodes per NodeRow; it must not exceed 3, since NodeRowHolder has three cells and
     * binding puts every node past the second into the third cell.
     */
    private int nodesPerRow = 3;

    /**
     * Display list: an optional AdItem first, then for each subcategory a TitleItem followed by
     * its NodeRows; null means nothing to show.
     */
    private List<Object> items;
    private View.OnClickListener clickListener;
    private Activity activity;
    public CategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setmOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    /**
     * Rebuilds items from scratch on each call, then notifies so every row rebinds.
     */
    public void setData(List<SubCategoryResponse.SubCategory> subCategories,
                        List<SubCategoryResponse.AdItem> itemListAd){
        items = new ArrayList<>();
        // Only the first ad is used, and only if its image is non-empty (TextUtils.isEmpty also
        // treats null as empty); any other ads are ignored.
        if (itemListAd!=null && itemListAd.size()>0){
            SubCategoryResponse.AdItem adItem = itemListAd.get(0);
            if(!TextUtils.isEmpty(adItem.getImage())) {
                items.add(adItem);
            }
        }
        // With null subcategories the list is dropped, so getItemCount returns 0 and even an
        // accepted ad is not shown.
        if(subCategories == null){
            items = null;
            notifyDataSetChanged();
            return;
        }
        for (int i=0; i< subCategories.size(); i++){
            SubCategoryResponse.SubCategory subCategory = subCategories.get(i);
            TitleItem titleItem= new TitleItem();
            titleItem.setTitle(subCategory.getTitle());
            items.add(titleItem);
            // Each subcategory gets at least one NodeRow even with no nodes; such a row binds with
            // every cell hidden. getNodeList never returns null, so nodes.size() below is safe.
            NodeRow nodeRow = new NodeRow();
            items.add(nodeRow);
            List<SubCategoryResponse.NodeItem>nodes = subCategory.getNodeList();
            for (int j=0;j<nodes.size();j++){
                // A full row starts a new one. Example: 7 nodes give rows of 3, 3 and 1, so that
                // subcategory adds a title plus three NodeRow items.
                if(nodeRow.getNodeList().size()>=nodesPerRow){
                    nodeRow = new NodeRow();
                    items.add(nodeRow);
                }
                nodeRow.getNodeList().add(nodes.get(j));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 inflates the three-cell grid row, type 0 the banner, and anything else the title
        // layout.
        if(viewType == nodeViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_category_item, parent, false);
            return new NodeRowHolder(view);
        }else if(viewType == adViewType){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_category_title_top, parent, false);
            return new TopBannerHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_category_title, parent, false);
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class matches this item's class because onCreateViewHolder chose it from
        // getItemViewType for the same position; the casts below hold only while those two stay in
        // step.
        final Object item = items.get(position);
        if(holder instanceof TopBannerHolder){
            final SubCategoryResponse.AdItem adItem = (SubCategoryResponse.AdItem) item;
            TopBannerHolder viewHolder = (TopBannerHolder) holder;
            ImageLoaderUtils.displayOriginal(viewHolder.avatarView, adItem.getImage(), ImageLoaderUtils.createUncachedOptions(R.drawable.fl_bg_holder2,null));
            ((TopBannerHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	Intent intent = new Intent(activity, FLH5Activity.class);
            		intent.putExtra("key_web_url", adItem.getLink());
            		activity.startActivity(intent);
                }
            });
        }else if(holder instanceof TitleHolder){
            TitleItem titleItem = (TitleItem)item;
            ((TitleHolder) holder).nameView.setText(titleItem.getTitle());
        }else {
            NodeRowHolder mHolder = (NodeRowHolder) holder;
            NodeRow nodeRow = (NodeRow) item;
            List<SubCategoryResponse.NodeItem> nodeItemList = nodeRow.getNodeList();
            if(nodeItemList != null){
                // A recycled holder may still show cells from a longer row, so all six views are
                // hidden first and only cells that get a node become visible again.
                mHolder.imageView1.setVisibility(View.GONE);
                mHolder.textView1.setVisibility(View.GONE);
                mHolder.imageView2.setVisibility(View.GONE);
                mHolder.textView2.setVisibility(View.GONE);
                mHolder.imageView3.setVisibility(View.GONE);
                mHolder.textView3.setVisibility(View.GONE);
                for(int j=0; j<nodeItemList.size(); j++){
                    SubCategoryResponse.NodeItem nodeItem = nodeItemList.get(j);
                    // Indexes 0 and 1 fill the first two cells and every later index lands in the
                    // third, which relies on setData capping rows at three.
                    if(j == 0) {
                        ImageLoaderUtils.displayOriginal(mHolder.imageView1, nodeItem.getImageUrl());
                        // Image and caption both carry the NodeItem as tag and share one listener,
                        // so that listener can recover the tapped node from the clicked view.
                        mHolder.imageView1.setTag(nodeItem);
                        mHolder.textView1.setTag(nodeItem);
                        mHolder.imageView1.setOnClickListener(clickListener);
                        mHolder.textView1.setOnClickListener(clickListener);
                        mHolder.textView1.setText(nodeItem.getName());
                        mHolder.imageView1.setVisibility(View.VISIBLE);
                        mHolder.textView1.setVisibility(View.VISIBLE);
                    }else if(j == 1){
                        ImageLoaderUtils.displayOriginal(mHolder.imageView2, nodeItem.getImageUrl());
                        mHolder.imageView2.setTag(nodeItem);
                        mHolder.textView2.setTag(nodeItem);
                        mHolder.imageView2.setOnClickListener(clickListener);
                        mHolder.textView2.setOnClickListener(clickListener);
                        mHolder.textView2.setText(nodeItem.getName());
                        mHolder.imageView2.setVisibility(View.VISIBLE);
                        mHolder.textView2.setVisibility(View.VISIBLE);
                    }else{
                        ImageLoaderUtils.displayOriginal(mHolder.imageView3, nodeItem.getImageUrl());
                        mHolder.imageView3.setTag(nodeItem);
                        mHolder.textView3.setTag(nodeItem);
                        mHolder.imageView3.setOnClickListener(clickListener);
                        mHolder.textView3.setOnClickListener(clickListener);
                        mHolder.textView3.setText(nodeItem.getName());
                        mHolder.imageView3.setVisibility(View.VISIBLE);
                        mHolder.textView3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null items, before setData or after null subcategories, counts as zero rows.
        return items == null? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // setData only puts NodeRow, AdItem and TitleItem objects in items, so the final branch
        // covers TitleItem.
        Object item = items.get(position);
        if(item instanceof NodeRow){
            return nodeViewType;
        }else if (item instanceof SubCategoryResponse.AdItem){
            return adViewType;
        }else {
            return titleViewType;
        }
    }


    /**
     * Three fixed image-and-caption cells, one for each NodeItem a row can hold.
     */
    public static class NodeRowHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        TextView textView1;
        ImageView imageView2;
        TextView textView2;
        ImageView imageView3;
        TextView textView3;

        public NodeRowHolder(View itemView) {
            super(itemView);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_1);
            textView1 = (TextView) itemView.findViewById(R.id.tv_1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_2);
            textView2 = (TextView) itemView.findViewById(R.id.tv_2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_3);
            textView3 = (TextView) itemView.findViewById(R.id.tv_3);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public TitleHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.sub_name_tv);
        }
    }

    /**
     * The banner container's size is fixed once when the holder is created, not on each bind.
     */
    public static class TopBannerHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        RelativeLayout topLayout;

        public TopBannerHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.topRL);
            avatarView = (ImageView) itemView.findViewById(R.id.avIv);

            // banner height is two fifths of its width
            int w = ScreenUtils2.getScreenWidth() - DensityUtil.dp2px(AppInitializer.getInstance().getBaseContext(),92.0F);
            // Integer math truncates. Example: on a 1080px-wide screen where 92dp is 276px, w =
            // 804 and h = 804*2/5 = 321.
            int h = w*2/5;
            // Plain layout params set both dimensions in pixels, overriding the sizes given in the
            // inflated layout.
            ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(w, h);
            topLayout.setLayoutParams(vp);
        }
    }
}
