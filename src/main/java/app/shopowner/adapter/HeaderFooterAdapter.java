/*
 * Wraps a base recycler adapter so header views come before the data rows and a single footer may
 * follow them. In a grid, each header and the footer take a whole row. Headers are stored by
 * synthetic view type. Every position is mapped to a data index by subtracting the header count
 * before subclasses bind or type it.
 */
package app.shopowner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseRecyclerAdapter;

public abstract class HeaderFooterAdapter<T> extends BaseRecyclerAdapter<T> {
    public HeaderFooterAdapter(Context context) {
        super(context);
    }
    /**
     * Header view types start here; the first header gets 100000 and the second 100001, so they
     * must not clash with data view types or the footer type.
     */
    private static final int headerTypeBase = 100000;
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }
    public void addHeaderView(View headerView) {
        headerViews.put(headerViews.size() + headerTypeBase, headerView);
    }
    public int getHeadersCount() {
        return headerViews.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap ready-made views, so they are not bound here.
        if (holder instanceof SimpleViewHolder) {
            return;
        }
        bindItemViewHolder(holder,getDataPosition(position));
    }
    @Override
    public int getItemViewType(int position) {
        int dataSize=items.size();
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if ((position - getHeadersCount()) >= dataSize && dataSize!=0) {
            // A position past the data marks the footer, but only when data exists; with no items
            // it falls through to the data type.
            return -2457; //特殊值
        } else {
            return getItemViewTypeForData(getDataPosition(position));
        }
    }
    public int getDataPosition(int position){
       // With two headers, adapter position 5 maps to data index 3.
       return headerViews.size()!=0? position- headerViews.size():position;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new SimpleViewHolder(headerViews.get(viewType));
        } else if(viewType == -2457 && isVisibleFooterView()){
            // The footer view is fetched once and reused for later footer holders.
            if(footerView == null){
                footerView = getFooterView();
            }
            return new SimpleViewHolder(footerView);
        }
        return createItemViewHolder(parent,viewType);
    }
    @Override
    public int getItemCount() {
        return super.getItemCount() + getHeadersCount();
    }
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Registered only if a GridLayoutManager is already set when the adapter attaches.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }else if(getItemViewType(position) == -2457){
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }
}
