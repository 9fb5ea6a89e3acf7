/*
 * Adds an optional load-more footer row after the data rows. getItemCount counts the footer when
 * showFooterView was called, isVisibleFooterView is true and a footer view exists. getItemViewType
 * marks positions past the data as TYPE_FOOTER. onCreateViewHolder wraps the shared footer in an
 * InternalViewHolder, which onBindViewHolder skips. Subclasses supply their own rows through
 * onCreateRealViewHolder and onBindRealViewHolder, and the footer is stretched across grid and
 * staggered-grid layouts.
 */
package com.quarinex.kidsoder.ui.base.wrapper.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.kidsoder.view.footer.ILoadMoreFooter;
import com.quarinex.kidsoder.view.footer.LoadingMoreFooter;

public abstract class RecyclerListAdapter<T> extends BaseRecyclerListAdapter<T> {
    /**
     * A reserved footer type. A subclass whose getRealItemViewType returns this value would get a
     * footer holder instead.
     */
    private static final int TYPE_FOOTER = -2457;
    private static final int TYPE_NORMAL = 1;
    protected LayoutInflater mInflater;
    protected Context mContext;
    private View mFooterView;
    /**
     * False until showFooterView is called. getItemCount only adds the footer slot while this is
     * true.
     */
    private boolean showFooterView;

    public RecyclerListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // getFooterView is called from this constructor, so an override of it runs before the
        // subclass's own fields are initialized.
        mFooterView = getFooterView();
    }

    @Override
    public int getItemViewType(int position) {
        int mItemCount = super.getItemCount();

        // With 3 items and the footer shown, positions 0 to 2 go to getRealItemViewType and
        // position 3 is TYPE_FOOTER. With no items, position 0 still goes to getRealItemViewType.
        if (position >= mItemCount && mItemCount != 0) {
            return TYPE_FOOTER;
        } else {
            return getRealItemViewType(position);
        }
    }

    public int getRealItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders carry no data, so binding them is skipped. Data positions equal list
        // indexes because no rows come before them.
        if (!(holder instanceof InternalViewHolder)) {
            onBindRealViewHolder(holder, position);
        }
    }

    // 如果返回正常的,用onCreateRealViewHolder.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // The same footer view instance is handed to every footer holder.
            if (mFooterView == null) {
                mFooterView = getFooterView();
            }
            holder = new InternalViewHolder(mFooterView);
        } else {
            holder = onCreateRealViewHolder(parent, viewType);
        }
        return holder;
    }

    public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 带占位footer布局返回true
     */
    public boolean isVisibleFooterView() {
        return true;
    }

    /**
     * 自定Footer
     *
     * @return View
     */
    public View getFooterView() {
        return new LoadingMoreFooter(mContext);
    }

    /**
     * 获取Footer数量
     *
     * @return int
     */
    public int getFootersCount() {

        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int viewItemCont = super.getItemCount();
        // Example: 10 items with the footer shown gives 11, and with it hidden gives 10.
        int mFootersCount = isVisibleFooterView() && showFooterView ? getFootersCount() : 0;
        return viewItemCont + mFootersCount;
    }

    public void setFooterState(int state) {
        if (mFooterView != null) {
            // The footer must implement ILoadMoreFooter; an override of getFooterView returning
            // any other view makes this cast throw ClassCastException.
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

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read when the adapter attaches, so the span lookup is installed
        // only if a GridLayoutManager was already set on the RecyclerView.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager)layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer takes every span of the grid, while data rows take one.
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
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
        // Only footer holders are made full span; data rows keep the span the staggered layout
        // gives them.
        if (holder instanceof InternalViewHolder) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }

    /**
     * Marks footer rows so that onBindViewHolder and the staggered full-span logic can recognize
     * them by class.
     */
    public static class InternalViewHolder extends RecyclerView.ViewHolder {

        public InternalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
