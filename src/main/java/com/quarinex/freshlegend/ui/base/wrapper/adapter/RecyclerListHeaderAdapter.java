/*
 * Works like RecyclerListAdapter but allows any number of header views before the data rows, as
 * well as the trailing footer. Adapter positions run headers first, then data, then the footer.
 * getRealItemPostion removes the header offset before positions reach the subclass hooks. Each
 * header gets its own view type, so onCreateViewHolder can find it in mHeaderViews. Headers and
 * footer are wrapped in RecyclerListAdapter.InternalViewHolder, which keeps them out of binding
 * and makes them full width in grid layouts.
 */
package com.quarinex.freshlegend.ui.base.wrapper.adapter;

import android.content.Context;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.freshlegend.view.footer.ILoadMoreFooter;
import com.quarinex.freshlegend.view.footer.LoadingMoreFooter;

public abstract class RecyclerListHeaderAdapter<T> extends BaseRecyclerListAdapter<T> {

	/**
	 * The footer type is negative and header types start at BASE_ITEM_TYPE_HEADER. Types from
	 * getRealItemViewType must avoid both, or those rows would be built as headers or as the
	 * footer.
	 */
	private static final int TYPE_FOOTER = -0x999;
	private static final int TYPE_NORMAL = 1;

	/** The base item type value of the header view. */
	private static final int BASE_ITEM_TYPE_HEADER = 100000;

	protected LayoutInflater mInflater;
	protected Context mContext;

	/**
	 * Keys are view types and values are the header views. Keys are handed out in insertion order,
	 * so keyAt(i) is the type of the i-th header.
	 */
	private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

	private View mFooterView;
	private boolean showFooterView;

	public RecyclerListHeaderAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mFooterView = getFooterView();
	}

	/**
	 * Return whether the position is the header view's position.
	 * 
	 * @param position
	 *            The position which will be judged.
	 * @return true : is the header view's position; false : not .
	 */
	private boolean isHeaderViewPos(int position) {
		return position < getHeadersCount();
	}

	/**
	 * Add the header view.
	 * 
	 * @param view
	 *            The view which will be add as header view.
	 */
	public void addHeaderView(View view) {
		// Example: the first header gets type 100000 and the second 100001. Keys only grow, and
		// SparseArrayCompat keeps them sorted, so keyAt(position) matches header order. Adding a
		// header does not notify RecyclerView.
		mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
	}

	public int getHeadersCount() {
		return mHeaderViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 headers and 3 items, positions 0-1 are headers and 2-4 are data. Position 5 is
		// the footer, since 5 - 2 = 3 >= 3. Unlike RecyclerListAdapter there is no non-empty
		// check, so with no items the footer type comes right after the headers.
		int count = super.getItemCount();
		if (isHeaderViewPos(position)) {
			return mHeaderViews.keyAt(position);
		} else if (position - getHeadersCount() >= count) {
			return TYPE_FOOTER;
		}
		// Data rows reach getRealItemViewType with the header offset already removed.
		return getRealItemViewType(getRealItemPostion(position));
	}

	/**
	 * Get the item position in case of header view.
	 * 
	 * @param position
	 *            The item's position prepare to get real position.
	 * @return int The real position.
	 */
	public int getRealItemPostion(int position) {
		// Example: with 2 headers, adapter position 4 maps to data index 2.
		return mHeaderViews.size() != 0 ? (position - mHeaderViews.size()) : position;
	}

	public int getRealItemViewType(int position) {
		return TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header and footer holders are RecyclerListAdapter.InternalViewHolder and are not bound.
		// Data holders receive the index into mItemList rather than the adapter position.
		if (!(holder instanceof RecyclerListAdapter.InternalViewHolder)) {
			onBindRealViewHolder(holder, getRealItemPostion(position));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Header types are resolved first by looking them up in mHeaderViews, so the stored View
		// itself becomes the item view.
		if (mHeaderViews.get(viewType) != null) {
			holder = new RecyclerListAdapter.InternalViewHolder(mHeaderViews.get(viewType));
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
		int itemCount = super.getItemCount();
		itemCount += getHeadersCount();
		// Example: 2 headers, 3 items and a shown footer give 6 rows.
		itemCount += (isVisibleFooterView() && showFooterView ? getFootersCount() : 0);
		return itemCount;
	}

	public void setFooterState(int state) {
		if (mFooterView != null) {
			// The footer view must implement ILoadMoreFooter, or this cast throws
			// ClassCastException.
			ILoadMoreFooter footer = (ILoadMoreFooter) mFooterView;
			footer.setState(state);
		}
	}

	/**
	 * This only sets the flag, so the adapter must be notified for the footer row to appear.
	 */
	public void showFooterView() {
		showFooterView = true;
	}

	public void hideFooterView() {
		showFooterView = false;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					int viewType = getItemViewType(position);
					// Headers and the footer take every span and data rows take one. This lookup
					// replaces any existing one and is installed only if the layout manager was
					// set before the adapter attached.
					return mHeaderViews.get(viewType) != null ? gridManager.getSpanCount() : getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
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
		// Headers and the footer both use RecyclerListAdapter.InternalViewHolder, so this check
		// stretches each of them across a staggered grid.
		if (holder instanceof RecyclerListAdapter.InternalViewHolder) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			p.setFullSpan(true);
		}
	}

	public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);

	public static class InternalViewHolder extends RecyclerView.ViewHolder {
		public InternalViewHolder(View itemView) {
			super(itemView);
		}
	}

}
