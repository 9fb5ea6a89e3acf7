/*
 * Paged list base for BaseLazyFragment, with the same flow as the plain fragment version.
 * onViewCreated wires the list, adapter, refresh layout and empty view, initData asks loadData for
 * the first page, and the subclass replies through appendData or onLoadError. pageIndex is reset
 * by refresh, advanced by load-more and stepped back after an empty or failed load-more. The
 * loading and loadingMore flags keep a refresh and a load-more apart. hasMore, finishRefresh and
 * notifyAdapter are private here, so subclasses drive loads through loadData and loadMoreData and
 * the two reporting methods.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.ui.base.BaseLazyFragment;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;

import paging.IRootViewDelegate;
import paging.LoadMoreHelper;
import paging.LoadingView;
import paging.IPagingCallback;
import paging.IRecyclerPage;

import adapters.BaseRecyclerAdapter;

import java.util.List;

/**首次进界面显示loading
 * @param <T> 列表数据类型
 */
public abstract class RecyclerListLazyFragment<T> extends BaseLazyFragment implements
        EmptyViewLayout.OnReloadListener, RefreshLayout.OnRefreshListener, IRootViewDelegate, LoadingView, IRecyclerPage<T>, IPagingCallback {

    protected int pageIndex;
    protected boolean initialLoad = true;

    protected RecyclerView recyclerView;
    protected BaseRecyclerAdapter<T> adapter;
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;
    protected LoadMoreHelper loadMoreHelper;


    protected RecyclerView.LayoutManager layoutManager;


    private int firstPageIndex = 1;
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Only appendData changes it: false after an empty load-more page, true after any other
     * result.
     */
    private boolean hasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity, or with a finishing one, nothing is set up and the fields stay null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        pageIndex = getFirstPageIndex();
        firstPageIndex = pageIndex;
        recyclerView = getRecyclerView();
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);

        recyclerView.addOnScrollListener(loadMoreHelper);
        recyclerView.addOnScrollListener(ImageLoaderUtils.createPauseOnFlingListener());

        refreshLayout = getRefreshLayout();
        // Refresh starts disabled. finishRefresh enables it after the first load ends, if
        // isRefreshEnable allows.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this);

        emptyViewLayout = getEmptyViewLayout();
        // State 1 shows until the first appendData or onLoadError replaces it; onReload sets it
        // again.
        emptyViewLayout.setState(1);
        emptyViewLayout.setOnReloadListener(this);
    }

    @Override
    public void initData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        loadData(false);
    }

    @Override
    public void onReload(int status) {
        emptyViewLayout.setState(1);
        // Reloads with pageIndex unchanged, which is the page requested last.
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // Drops a pull that arrives while a refresh is still loading.
        if (loading) {
            return;
        }
        pageIndex = firstPageIndex;
        loading = true;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMoreEnable() || loading || loadingMore || !hasMore) {
            return;
        }
        adapter.setFooterState(0);
        // Advanced before loadMoreData so the subclass fetches the new page: page 1 becomes 2.
        pageIndex++;
        loadingMore = true;

        refreshLayout.setEnabled(false);
        adapter.showFooter();//先展示下loading吧

        notifyAdapter();

        loadMoreData();
    }

    protected void appendData(List<T> data) {
        initialLoad = false;
        // A first-page result clears the old items before adding.
        if (pageIndex == firstPageIndex) adapter.clear();

        int state;
        boolean hasData;
        // Example: pageIndex 4 returning no items steps back to 3 and sets hasMore to false.
        // Footer state 2 shows if isEnableFooterFinish allows.
        if ((data == null || data.size() == 0) && pageIndex > firstPageIndex) {
            //加载更多没有数据时回退页码，不再加载更多
            --pageIndex;
            hasMore = false;
            if (isEnableFooterFinish()) {
                adapter.showFooter();
                adapter.setFooterState(2);
            } else {
                adapter.hideFooter();
            }
        } else {
            hasMore = true;
            adapter.addAll(data);
            adapter.hideFooter();
        }

        // Based on the total item count, so an empty load-more after earlier pages still gives
        // state 4.
        if (adapter.getItemCount() == 0) {
            hasData = false;
            state = 2;
        } else {
            hasData = true;
            state = 4;
        }
        emptyViewLayout.setState(state);
        notifyAdapter();
        finishRefresh(hasData);
    }

    protected void onLoadError() {
        boolean hasData;
        int state;
        // A failed load-more rolls pageIndex back so the same page is requested again.
        if (loadingMore && pageIndex > firstPageIndex) {
            --pageIndex;
        }
        // An empty list gets state 3 and initialLoad set to true. Otherwise the items on screen
        // stay and only the footer is hidden.
        if (adapter.getItemCount() == 0) {
            initialLoad = true;
            hasData = false;
            state = 3;
        } else {
            hasData = true;
            adapter.hideFooter();
            notifyAdapter();
            state = 4;
        }
        emptyViewLayout.setState(state);
        finishRefresh(hasData);
    }

    /**
     * Clears both flags so the next refresh or load-more can start.
     */
    private void finishRefresh(boolean hasData) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(isRefreshEnable());
        loading = false;
        loadingMore = false;
    }

    private void notifyAdapter() {
        if (recyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getFirstPageIndex() {
        return firstPageIndex;
    }

    @Override
    public boolean isEnableFooterFinish() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

}
