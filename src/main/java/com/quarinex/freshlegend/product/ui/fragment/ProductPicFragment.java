/*
 * Shows a product's description as one list that mixes text rows (ProductDesInfo key/value pairs)
 * and picture rows (String values shown with ImageLoaderUtils.displayOriginal). setPicList appends
 * pictures, setTextList puts text entries ahead of existing items, and setAllList replaces the
 * list, updates the empty view and hands the new list to the adapter. getRecyclerAdapter builds
 * DetailAdapter with the current itemList object, and the adapter picks a row layout for each item
 * from its runtime type.
 */
package com.quarinex.freshlegend.product.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductDesInfo;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.util.ImageLoaderUtils;

import adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class ProductPicFragment extends RecyclerCommonFragment<String> {
    private DetailAdapter picAdapter;
    /**
     * Expected to hold only ProductDesInfo and String. Any other object would get the picture view
     * type, and its String cast in bindItemViewHolder would throw.
     */
    private ArrayList<Object> itemList = new ArrayList<>();

    @Override
    public void requestData(boolean isRefresh) {

    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_pic_layout;
    }

    /**
     * Changes only the list, with no empty-view or adapter refresh. The adapter shares the same
     * object when it was built from it, so new items appear on its next refresh.
     */
    public void setPicList(ArrayList<String> picList) {
        if (null == this.itemList) {
            this.itemList = new ArrayList<>();
        }
        this.itemList.addAll(picList);
    }

    /**
     * Text goes before whatever is already there. For example, [p1, p2] followed by
     * setTextList([t1, t2]) gives [t1, t2, p1, p2].
     */
    public void setTextList(ArrayList<ProductDesInfo> textList) {
        if (null == this.itemList) {
            this.itemList = new ArrayList<>();
        }
        if (this.itemList.isEmpty()) {
            this.itemList.addAll(textList);
        } else {
            this.itemList.addAll(0,textList);
        }
    }

    /**
     * Replaces the reference instead of copying, then sets the empty view to state 4 for a
     * non-empty list and to state 2 for a null or empty one.
     */
    public void setAllList(ArrayList<Object> itemList) {
        this.itemList = itemList;

        if (null != emptyView) {
            if (null != itemList && !itemList.isEmpty()) {
                emptyView.setState(4);
            } else {
                emptyView.setState(2);
            }
        }
        if (null != picAdapter) {
            // Needed because DetailAdapter keeps its own reference, which would otherwise still
            // point at the old list.
            picAdapter.items = itemList;
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);

        // Same rule as in setAllList, applied to items added before the view existed.
        if (null != itemList && !itemList.isEmpty()) {
            emptyView.setState(4);
        } else {
            emptyView.setState(2);
        }
    }

    //RecyclerView的适配器
    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        // Passes the current list object, so later calls to setPicList and setTextList add to the
        // same list the adapter reads.
        this.picAdapter =  new DetailAdapter(context, itemList);
        return this.picAdapter;
    }

    class DetailAdapter extends BaseRecyclerAdapter<String> {
        /**
         * View type ids used only inside this adapter. getItemViewType returns one of these two,
         * chosen by the item's class.
         */
        private final int textViewType = 100;
        private final int picViewType = 101;
        private ArrayList<Object> items = new ArrayList<>();

        public DetailAdapter(Context context, ArrayList<Object> items) {
            super(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0, so getItemViewType and bindItemViewHolder are never
            // asked for a position in a null list.
            return (null != this.items && !this.items.isEmpty()) ? this.items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return (this.items.get(position) instanceof ProductDesInfo) ? textViewType : picViewType;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == textViewType) {
                return new DescViewHolder(inflater.inflate(R.layout.product_webtext_layout,parent, false));
            } else if (viewType == picViewType) {
                return new PicViewHolder(inflater.inflate(R.layout.product_webpic_layout,parent, false));
            } else {
                // getItemViewType only returns the two ids above, so this branch is not reached
                // through it.
                return null;
            }
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder _holder, int position) {
            // The holder class was chosen from the item's type at the same position, so each cast
            // matches the element it reads.
            if (_holder instanceof DescViewHolder) {
                DescViewHolder holder = (DescViewHolder)_holder;
                ProductDesInfo desInfo = (ProductDesInfo) items.get(position);
                holder.keyView.setText(desInfo.getKey());
                holder.valueView.setText(desInfo.getValue());
            } else if (_holder instanceof PicViewHolder) {
                PicViewHolder holder = (PicViewHolder)_holder;
                String pic = (String) items.get(position);
                ImageLoaderUtils.displayOriginal(holder.picView, pic);
            }
        }
    }

    /**
     * Holds the key and value text views for a ProductDesInfo row, looked up once per inflated
     * row.
     */
    private class DescViewHolder extends RecyclerView.ViewHolder{
        private TextView keyView;
        private TextView valueView;

        public DescViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView)itemView.findViewById(R.id.key);
            valueView = (TextView)itemView.findViewById(R.id.value);
        }
    }

    /**
     * Holds the single image view into which the picture string is loaded at bind time.
     */
    private class PicViewHolder extends RecyclerView.ViewHolder{
        private ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);
            this.picView = (ImageView)itemView.findViewById(R.id.pic);
        }
    }
}
