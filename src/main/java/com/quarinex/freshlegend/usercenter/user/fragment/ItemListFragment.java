/*
 * Abstract fragment that shows a RecyclerView list filled by a PagedLoader that each subclass
 * supplies. onCreate builds the adapter, a data observer, the data source and one shared load
 * callback. onViewCreated finds the views and attaches the adapter. Loading starts only through
 * tryLoad, once the activity exists, the page is visible and no data has loaded yet, or through
 * onRefresh. The callback then replaces the adapter's items and switches between list and
 * placeholder views through showContent. The destroyed flag and isAdded checks make late results
 * and observer events return early.
 */
package com.quarinex.freshlegend.usercenter.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.user.model.PagedLoader;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import adapter.LoadingView;

import auth.IdentityVerifier.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListFragment<T> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, LoadingView.OnItemClickListener,
		LoadingView.OnItemLongClickListener {

	protected final int defaultLimit = 16;
	/**
	 * Page index that loadData passes when isReloadFromStart returns false.
	 */
	protected final int firstPage = 0;
	/**
	 * Page index that loadData passes when isReloadFromStart returns true.
	 */
	protected final int nextPage = 1;

	private View emptyView;
	private View emptyLayout;
	private View networkErrorLayout;
	private FrameLayout loadingLayout;
	private TextView refreshButton;

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LoadingView<T> adapter;
	private PagedLoader<T> dataSource;
	private ResultCallback<T> loadCallback;
	private RecyclerView.AdapterDataObserver adapterObserver;

	/**
	 * Set in onDestroy; the observer, callback and view helpers check it with isAdded so late
	 * results leave released views alone.
	 */
	private boolean destroyed;
	/**
	 * Default for getPageSize; updateAdapter reads half of it, 10 of 20, as the threshold for
	 * offering load more.
	 */
	private final int pageSize = 20;

	/**
	 * Set only after a successful load; tryLoad then stops loading, while onRefresh ignores it. A
	 * failed load leaves it false, so the next time the page becomes visible it tries again.
	 */
	protected boolean dataLoaded;
	/**
	 * Filled from onSuccess's totalPage and page; hasMore compares the two.
	 */
	protected int totalCount;
	protected int loadedCount;
	protected boolean activityCreated;
	/**
	 * Last mode applied by showContent; an unchanged mode only toggles the list and empty views, a
	 * changed one also runs the animation step.
	 */
	protected boolean showingList;

	/**
	 * Everything the views need is built here before any view exists, so onViewCreated can attach
	 * the adapter at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapterObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (destroyed || !isAdded()) {
					return;
				}
				showContent(true, isResumed());
			}
		};
		// createAdapter must not return null, because it is dereferenced right away and again in
		// onDestroy.
		adapter = createAdapter();
		adapter.registerAdapterDataObserver(adapterObserver);
		adapter.setOnItemClickListener(this);
		adapter.setOnItemLongClickListener(this);
		dataSource = createDataSource();
		initLoadCallback();
	}

	/**
	 * Looks up the layout's views. The refresh layout, placeholders, loading layout and refresh
	 * button may be missing, since each use checks for null, but the recycler view is used without
	 * a check and must exist.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
		if (refreshLayout != null) {
			refreshLayout.setColorSchemeResources(R.color.fl_color_FF397E);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setEnabled(isRefreshEnabled());
		}
		emptyView = view.findViewById(R.id.fl_list_empty);
		LinearLayout emptyLayout = (LinearLayout) view
				.findViewById(R.id.ll_list_empty);
		// Subclasses can substitute their own empty layout here; setEmptyState then toggles the
		// returned view.
		this.emptyLayout = wrapEmptyLayout(emptyLayout);
		this.networkErrorLayout = view.findViewById(R.id.ll_list_empty_net);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setVerticalScrollBarEnabled(isScrollBarEnabled());
		recyclerView.setAdapter(adapter);
		loadingLayout = (FrameLayout) view.findViewById(R.id.fl_loading_layout);
		refreshButton = (TextView) view.findViewById(R.id.tv_refresh);
		// The refresh button runs the same onRefresh path as a pull-to-refresh.
		bindRefreshButton();
	}

	private void bindRefreshButton() {
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRefresh();

				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This flag is one of tryLoad's three conditions, so a visibility hint that arrives
		// earlier only loads once this point is reached.
		activityCreated = true;
		tryLoad();
	}

	/**
	 * A pager calls this as the page is shown or hidden; showing goes through onVisible to
	 * tryLoad, so the first load waits until the page is visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onHidden();
		}
	}

	@Override
	public void tryLoad() {
		if (getUserVisibleHint() && activityCreated && !dataLoaded) {
			loadData(loadCallback);
		}
	}

	protected void onHidden() {

	}

	protected void onVisible() {
		tryLoad();
	}

	protected void initLoadCallback() {
		loadCallback = new ResultCallback<T>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFail(KidException e) {
				if (destroyed || !isAdded()) {
					return;
				}
				finishRefresh();
			}

			// page and totalPage are stored before updateItems because updateAdapter reads them
			// through hasMore when it decides whether to enable load more.
			@Override
			public void onSuccess(int page, int totalPage, List<T> items) {
				if (destroyed || !isAdded()) {
					return;
				}
				loadedCount = page;
				totalCount = totalPage;
				updateItems(items);
				setEmptyState(false);
				finishRefresh();
				dataLoaded = true;
			}

		};
	}

	private void updateItems(List<T> items) {
		if (destroyed || !isAdded() || adapter == null) {
			return;
		}
		// loadCallback only delivers the first page (tryLoad, onRefresh), so earlier items are
		// replaced.
		adapter.getItems().clear();
		List<T> oldItems = new ArrayList<T>(adapter.getItems());
		if (items != null && !items.isEmpty()) {
			adapter.addItems(items);
		}
		// updateAdapter sets load more and rebinds the whole list before the ranged notification
		// below.
		updateAdapter(items);
		if (items != null && !items.isEmpty()) {
			// With 20 new items, start is 0 and the payload is 20.
			int start = oldItems.isEmpty() ? 0 : oldItems.size();
			// the payload carries the end index of the appended range
			adapter.notifyItemChanged(start, Integer.valueOf(start + items.size()));
		} else {
			// An empty or null page leaves the adapter empty; the full rebind lets the observer
			// call showContent.
			adapter.notifyDataSetChanged();
		}
	}

	protected boolean isScrollBarEnabled() {
		return false;
	}

	protected boolean isRefreshEnabled() {
		return false;
	}

	protected abstract LoadingView<T> createAdapter();

	protected abstract PagedLoader<T> createDataSource();

	/**
	 * Example: after page 1 of totalPage 3, 3 > 1 gives true; after page 3 of 3 it gives false.
	 */
	protected boolean hasMore() {
		return totalCount > loadedCount;
	}

	protected void setEmptyState(boolean empty) {
		if (empty) {
			showView(emptyLayout).hideView(networkErrorLayout);
		} else {
			showView(networkErrorLayout).hideView(emptyLayout);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fl_fragment_refresh_list;
	}

	/**
	 * Stops the pull indicator and shows list mode, fading views only while the fragment is
	 * resumed.
	 */
	protected void finishRefresh() {
		if (destroyed || !isAdded()) {
			return;
		}
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		showContent(true, isResumed());
	}

	/**
	 * Returns this for chaining. With the mode unchanged, only the recycler view and empty view
	 * are toggled by whether the adapter holds items. Otherwise showingList is updated and the
	 * chosen views are shown, and the view then hidden gets its animation started when keepAnim is
	 * true or cleared when it is false.
	 */
	public ItemListFragment<T> showContent(boolean isList, boolean keepAnim) {
		if (!isAdded()) {
			return ItemListFragment.this;
		}
		if (isList == this.showingList) {
			if (isList) {
				if ((adapter == null || adapter.getItems() == null || adapter
						.getItems().isEmpty())) {
					showView(recyclerView).hideView(emptyView);
				} else {
					showView(emptyView).hideView(recyclerView);
				}
			}
			return ItemListFragment.this;
		}
		showingList = isList;
		if (isList) {
			if (adapter == null || adapter.getItems() == null
					|| adapter.getItems().isEmpty()) {
				showView(loadingLayout).showView(recyclerView)
						.animateView(emptyView, keepAnim).hideView(emptyView);
			} else {
				showView(loadingLayout).showView(emptyView)
						.animateView(recyclerView, keepAnim)
						.hideView(recyclerView);
			}
		} else {
			showView(recyclerView).showView(emptyView)
					.animateView(loadingLayout, keepAnim).hideView(loadingLayout);
		}
		return ItemListFragment.this;
	}

	/**
	 * Each helper returns this so show, hide and animate calls chain in showContent.
	 */
	private ItemListFragment<T> hideView(View view) {
		FreshLegendUtils.setViewVisible(view, false);
		return ItemListFragment.this;
	}

	private ItemListFragment<T> showView(View view) {
		FreshLegendUtils.setViewVisible(view, true);
		return ItemListFragment.this;
	}

	/**
	 * true starts the platform fade_in animation, false clears any running animation, and a null
	 * view is skipped.
	 */
	private ItemListFragment<T> animateView(View view, boolean keepAnim) {
		if (view != null) {
			if (keepAnim) {
				view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in));
			} else {
				view.clearAnimation();
			}
		}
		return ItemListFragment.this;
	}

	/**
	 * Example with page size 20: a page of 10 or more items with totalCount > loadedCount enables
	 * load more, while a page of 9 disables it whatever hasMore says.
	 */
	protected void updateAdapter(List<T> items) {
		if (destroyed || !isAdded() || adapter == null) {
			return;
		}
		boolean mayTryLoadMore = items != null
				&& items.size() >= getPageSize() / 2;
		adapter.setLoadMoreEnabled(mayTryLoadMore && hasMore());
		adapter.notifyDataSetChanged();
	}

	protected void loadData(ResultCallback<T> cb) {
		// With the default isReloadFromStart of false this requests page 0.
		loadPage(isReloadFromStart() ? nextPage : firstPage, cb);
	}

	protected boolean isReloadFromStart() {
		return false;
	}

	protected int getPageSize() {
		return pageSize;
	}

	/**
	 * The limit comes from getPageSize, 20 unless overridden, not from defaultLimit.
	 */
	protected void loadPage(int page, ResultCallback<T> cb) {
		dataSource.load(page, getPageSize(), cb);
	}

	/**
	 * Unlike tryLoad it ignores dataLoaded, so a pull or the refresh button reloads data already
	 * shown, but only while visible and after the activity exists.
	 */
	@Override
	public void onRefresh() {
		if (getUserVisibleHint() && activityCreated) {
			loadData(loadCallback);
		}
	}

	@Override
	public boolean onItemLongClicked(View view, int position) {
		return onItemLongClick(position, getAdapter().getItem(position));
	}

	@Override
	public void onItemClicked(View view, int position) {
		onItemClick(position, getAdapter().getItem(position));
	}

	/**
	 * Default hooks for subclasses: a click does nothing and a long click returns false, leaving
	 * it unhandled.
	 */
	protected void onItemClick(int position, T item) {

	}

	protected boolean onItemLongClick(int position, T item) {
		return false;
	}

	protected boolean isDestroyed() {
		return destroyed;
	}

	protected RecyclerView getRecyclerView() {
		return recyclerView;
	}

	protected LoadingView<T> getAdapter() {
		return adapter;
	}

	protected View wrapEmptyLayout(LinearLayout emptyLayout) {
		return emptyLayout;
	}

	/**
	 * destroyed is set first so callbacks arriving later return early. The adapter is then
	 * detached and references dropped; the adapter is used without a null check, so it must have
	 * been created in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (adapterObserver != null) {
			adapter.unregisterAdapterDataObserver(adapterObserver);
		}
		if (recyclerView != null) {
			recyclerView.clearAnimation();
		}
		if (emptyView != null) {
			emptyView.clearAnimation();
		}
		if (loadingLayout != null) {
			loadingLayout.clearAnimation();
		}
		adapterObserver = null;
		adapter.setOnItemClickListener(null);
		adapter.setOnItemLongClickListener(null);
		if (recyclerView != null) {
			recyclerView.clearOnScrollListeners();
		}
		adapter = null;
		dataSource = null;
		recyclerView = null;
		refreshLayout = null;
	}
}
