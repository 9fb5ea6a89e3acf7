/*
 * Adds an optional trailing load-more footer to the base recycler adapter. Data rows get their
 * types and holders from the subclass hooks, while the footer is wrapped in InternalViewHolder and
 * skipped during binding. The footer view is made in the constructor by getFooterView and reused
 * for every footer holder, and its state is set through ILoadMoreFooter. It counts toward
 * getItemCount only after showFooterView and while isVisibleFooterView returns true. In grid and
 * staggered-grid layouts it is stretched across the whole row.
 */
package com.quarinex.freshlegend.ui.base.wrapper.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.freshlegend.view.footer.ILoadMoreFooter;
import com.quarinex.freshlegend.view.footer.LoadingMoreFooter;

public abstract class RecyclerListAdapter<T> extends BaseRecyclerListAdapter<T> {

	/**
	 * This negative type stays apart from the positive types subclasses return from
	 * getRealItemViewType. A subclass returning this same value would have its rows built as
	 * footers.
	 */
	private static final int TYPE_FOOTER = -0x999;
	private static final int TYPE_NORMAL = 1;

	protected LayoutInflater mInflater;
	protected Context mContext;
	private View mFooterView;
	private boolean showFooterView;

	public RecyclerListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// getFooterView runs from this constructor, so an override in a subclass executes before
		// that subclass's own fields are initialised.
		mFooterView = getFooterView();
	}

	@Override
	public int getItemViewType(int position) {
		int count = super.getItemCount();
		// Any position past the data rows is the footer: with 5 items, position 5 returns
		// TYPE_FOOTER. Because of the count != 0 guard, an empty list never reports the footer
		// type, even at position 0 with the footer shown.
		if (position >= count && count != 0) {
			return TYPE_FOOTER;
		}
		return getRealItemViewType(position);
	}

	public int getRealItemViewType(int position) {
		return TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// InternalViewHolder holders are never passed to onBindRealViewHolder, so subclasses bind
		// only their own rows, and the position equals the index into mItemList.
		if (!(holder instanceof InternalViewHolder)) {
			onBindRealViewHolder(holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_FOOTER) {
			// mFooterView is null here only if getFooterView returned null in the constructor, so
			// creating it is tried again.
			if (mFooterView == null) {
				mFooterView = getFooterView();
			}
			holder = new InternalViewHolder(mFooterView);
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
		// Example: 10 items with the footer shown gives 11 rows, and hidden gives 10.
		itemCount += (isVisibleFooterView() && showFooterView ? getFootersCount() : 0);
		return itemCount;
	}

	public void setFooterState(int state) {
		if (mFooterView != null) {
			// The cast requires the footer view to implement ILoadMoreFooter. An overridden
			// getFooterView returning any other view makes this throw ClassCastException.
			ILoadMoreFooter footer = (ILoadMoreFooter) mFooterView;
			footer.setState(state);
		}
	}

	/**
	 * This only sets the flag, so the adapter must be notified before the extra row appears.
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
		// The layout manager must already be set on the RecyclerView when the adapter attaches, or
		// this step is skipped. It replaces any span lookup already present, giving the footer
		// every span and each other row one.
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// Staggered grids have no span lookup, so the full-span flag is set on each holder as it
		// attaches.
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
		// Only InternalViewHolder items get the full span; subclass holders keep a single column.
		if (holder instanceof RecyclerListAdapter.InternalViewHolder) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			p.setFullSpan(true);
		}
	}

	public abstract RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);

	/**
	 * Marker holder type that lets binding and layout code tell adapter-owned rows apart from
	 * subclass holders.
	 */
	public static class InternalViewHolder extends RecyclerView.ViewHolder {
		public InternalViewHolder(View itemView) {
			super(itemView);
		}
	}

}
