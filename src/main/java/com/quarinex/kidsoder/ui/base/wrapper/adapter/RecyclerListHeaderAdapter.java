/*
 * Extends the footer-row scheme with header rows placed before the data. Headers fill positions 0
 * to getHeadersCount minus one, data rows follow, and one footer slot can come last.
 * getRealItemPostion subtracts the header count, so subclasses create and bind rows by list index.
 * Header and footer rows are wrapped in RecyclerListAdapter.InternalViewHolder, are never bound,
 * and span the full width in grid and staggered-grid layouts.
 */
package com.quarinex.kidsoder.ui.base.wrapper.adapter;

import android.content.Context;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.kidsoder.view.footer.ILoadMoreFooter;
import com.quarinex.kidsoder.view.footer.LoadingMoreFooter;

public abstract class RecyclerListHeaderAdapter<T> extends BaseRecyclerListAdapter<T> {
    private static final int TYPE_FOOTER = -2457;
    private static final int TYPE_NORMAL = 1;
    /**
     * A header's view type is this base plus its insertion order, so the first header is 100000
     * and the second 100001. A subclass view type in that range is taken for a header by
     * onCreateViewHolder while a header with that key exists.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    protected LayoutInflater mInflater;
    protected Context mContext;
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<View>();
    private View mFooterView;
    /**
     * The footer is counted only after showFooterView is called.
     */
    private boolean showFooterView;

    public RecyclerListHeaderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // getFooterView runs from this constructor, before any subclass field initializers.
        mFooterView = getFooterView();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    /**
     * 添加头
     *
     * @param view 头布局
     */
    public void addHeaderView(View view) {
        // Keys grow with the current size, and this class never removes a header. That keeps the
        // keys dense and in added order, which keyAt in getItemViewType relies on.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * 获取头的数量
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int mItemCount = super.getItemCount();
        if (isHeaderViewPos(position)) {
            // keyAt returns the key at that sorted index, so the header at position 1 yields type
            // 100001.
            return mHeaderViews.keyAt(position);
        } else if ((position - getHeadersCount()) >= mItemCount) {
            return TYPE_FOOTER;
        } else {
            return getRealItemViewType(getRealItemPostion(position));
        }
    }

    public int getRealItemPostion(int position) {
        // Example: with 2 headers, adapter position 5 maps to data index 3.
        return mHeaderViews.size() == 0 ? position : position - mHeaderViews.size();
    }

    public int getRealItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checks RecyclerListAdapter.InternalViewHolder, the class onCreateViewHolder uses for
        // both headers and the footer.
        if (!(holder instanceof RecyclerListAdapter.InternalViewHolder)) {
            onBindRealViewHolder(holder, getRealItemPostion(position));
        }
    }

    // 如果返回正常的，用onCreateRealViewHolder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (mHeaderViews.get(viewType) != null) {
            holder = new RecyclerListAdapter.InternalViewHolder(mHeaderViews
                .get(viewType));
        } else if (viewType == TYPE_FOOTER && isVisibleFooterView()) {
            if (mFooterView == null) {
                mFooterView = getFooterView();
            }
            holder = new RecyclerListAdapter.InternalViewHolder(mFooterView);
        } else {
            holder = onCreateRealViewHolder(parent, viewType);
        }
        return holder;
    }

    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

    /**
     * 带占位footer布局返回true
     */
    public boolean isVisibleFooterView() {
        return true;
    }

    public View getFooterView() {
        return new LoadingMoreFooter(mContext);
    }

    public int getFootersCount() {

        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int viewItemCont = super.getItemCount();
        // Example: 2 headers, 10 items and a shown footer give 13 positions.
        viewItemCont += getHeadersCount();
        int mFootersCount = isVisibleFooterView() && showFooterView ? getFootersCount() : 0;
        return viewItemCont + mFootersCount;
    }

    public void setFooterState(int state) {
        if (mFooterView != null) {
            // The footer must implement ILoadMoreFooter, or this cast throws ClassCastException.
            ILoadMoreFooter footerView = (ILoadMoreFooter)mFooterView;
            footerView.setState(state);
        }
    }

    public void showFooterView() {
        this.showFooterView = true;
    }

    public void hideFooterView() {
        this.showFooterView = false;
    }

    public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Headers and the footer take the full span count, while data rows take one.
                    return (mHeaderViews.get(viewType) != null) ?
                        gridManager.getSpanCount() :
                        (getItemViewType(position) == TYPE_FOOTER) ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder);
        }
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        // RecyclerListAdapter.InternalViewHolder wraps both headers and the footer, so both go
        // full span in a staggered grid.
        if (holder instanceof RecyclerListAdapter.InternalViewHolder) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }

    public static class InternalViewHolder extends RecyclerView.ViewHolder {

        public InternalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
