/*
 * Base fragment for a paged, pull-to-refresh list of T items, set up once the view exists.
 * onViewCreated takes the list, layout manager, adapter, refresh layout and empty view from the
 * subclass and connects them. initData, onReload and onRefresh ask for the first page with
 * requestData, and the attached OnRecyclerScrollListener calls onLoadMore to ask for the next page
 * with requestDataLoadMore. The subclass answers each request with onRequestDataSuccess or
 * onRequestDataFail. Those calls update the adapter, page counter, footer and empty view, then
 * clear the refresh and load-more flags that otherwise block new requests.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarinex.kidsoder.ui.base.BaseFragment;
import com.quarinex.kidsoder.ui.base.wrapper.IConfigDelegate;
import com.quarinex.kidsoder.ui.base.wrapper.IRequestListener;
import com.quarinex.kidsoder.ui.base.wrapper.IViewDelegate;
import com.quarinex.kidsoder.ui.base.wrapper.OnLoadMoreListener;
import com.quarinex.kidsoder.ui.base.wrapper.OnRecyclerScrollListener;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.util.ImageLoaderUtils;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.footer.LoadingState;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

import java.util.List;

/**
 * 可刷新 列表请求基类
 */
public abstract class RecyclerListFragment<T> extends BaseFragment implements IRequestListener, IViewDelegate<T>, IConfigDelegate, RefreshLayout.OnRefreshListener, OnLoadMoreListener, EmptyViewLayout.OnReloadListener {


    protected RelativeLayout rootLayout;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerListAdapter<T> adapter;
    protected RefreshLayout refreshLayout;
    protected OnRecyclerScrollListener onRecyclerScrollListener;
    protected EmptyViewLayout emptyViewLayout;
    protected boolean isLoadOnce = true;//请求成功后为true 无数据时请求失败为false
    /**
     * 是否刷新中
     */
    private boolean isRefresh = false;
    /**
     * 是否更多中
     */
    private boolean isLoadMore = false;
    /**
     * 是否有更多
     */
    private boolean hasMore = true;
    /**
     * 页码
     */
    protected int currentPage;

    /**
     * First page number after onViewCreated. Comparing currentPage with it tells a success whether
     * to replace the list or append, and it keeps rollbacks from going below the first page.
     */
    private int firstPageIndex = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no activity, or one that is finishing, nothing is wired and the view fields stay
        // null. initData applies the same check and makes no request.
        if (getActivity() != null && getActivity().isFinishing() == false) {
            currentPage = firstPageIndex = getFirstPageIndex();

            recyclerView = getRecyclerView();

            layoutManager = getLayoutManager();
            recyclerView.setLayoutManager(getLayoutManager());

            adapter = getRecyclerAdapter();
            recyclerView.setAdapter(adapter);

            onRecyclerScrollListener = new OnRecyclerScrollListener(recyclerView);
            onRecyclerScrollListener.setOnLoadMoreListener(this);
            recyclerView.addOnScrollListener(onRecyclerScrollListener);

            //滑动的时候暂停加载图片
            recyclerView.addOnScrollListener(ImageLoaderUtils.createPauseOnRecyclerScrollListener());

            refreshLayout = getRefreshLayout();
            // Pull-to-refresh is disabled until the first result comes back through resetState.
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(this);

            emptyViewLayout = getEmptyViewLayout();
            emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);//第一次进入 先loading动画
            emptyViewLayout.setOnReloadListener(this);
        }
    }

    @Override
    public void initData() {
        if (getActivity() != null && getActivity().isFinishing() == false) {
            requestData(false);
        }
    }


    /**
     * 重新加载
     */
    @Override
    public void onReload(int currentState) {
        emptyViewLayout.setState(EmptyViewLayout.STATE_LOADING);//loading
        requestData(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to the first page makes the coming success clear the adapter. A second pull
        // during a running refresh is ignored.
        if (isRefresh == false) {
            currentPage = firstPageIndex;
            isRefresh = true;
            requestData(true);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // A load-more runs only when no refresh or other load-more is in flight and the last later
        // page was not empty.
        if (isLoadMoreEnable() && isRefresh == false && isLoadMore == false && hasMore) {
            adapter.setFooterState(LoadingState.STATE_LOADING);//加载更多中
            // currentPage is incremented before requestDataLoadMore, so the request reads the page
            // it should fetch. Refresh is disabled so a pull cannot move the counter back
            // mid-load.
            currentPage++;
            isLoadMore = true;
            refreshLayout.setEnabled(false);
            adapter.showFooterView();
            notifyDataSetChanged();
            requestDataLoadMore();
        }
    }

    /**
     * 请求数据成功回调
     *
     * @param dataList
     */
    protected void onRequestDataSuccess(List<T> dataList) {
        // This method is not final here, so an override must still call through to it. Otherwise
        // resetState never runs, and refresh and load-more stay blocked.
        isLoadOnce = true;

        if (currentPage == firstPageIndex) {
            adapter.clear();
        }
        // With a first page of 1, an empty answer for page 4 moves currentPage back to 3 and sets
        // hasMore to false, which stops onLoadMore until a later success with data sets it true
        // again.
        if ((dataList == null || dataList.size() == 0) && currentPage > firstPageIndex) {
            currentPage--;//当前页数-1
            hasMore = false;
            if (isEnableFooterFinish()) {
                adapter.showFooterView();
                adapter.setFooterState(LoadingState.STATE_NOMORE);//没有更多
            } else {
                adapter.hideFooterView();
            }
        } else {
            hasMore = true;
            adapter.addAll(dataList);
            adapter.hideFooterView();
        }
        //如果当前页 数据列表为空 显示空视图
        boolean isCanRefresh = true;
        // The empty state appears only when the adapter has no items at all, for example after an
        // empty first page.
        if (adapter.getItemCount() == 0) {
            isCanRefresh = false;
            emptyViewLayout.setState(EmptyViewLayout.STATE_EMPTY);//空数据
        } else {
            emptyViewLayout.setState(EmptyViewLayout.STATE_HIDE);//正常显示
        }
        notifyDataSetChanged();
        resetState(isCanRefresh);
    }

    /**
     * 请求失败回调
     */
    protected void onRequestDataFail() {
        boolean isCanRefresh = true;
        // A failed load-more rolls currentPage back so the same page is requested again.
        if (isLoadMore && currentPage > firstPageIndex) {
            currentPage--;
        }
        // A failure with nothing on screen shows the error view and marks isLoadOnce false. A
        // failure with items already loaded keeps them and just drops the footer.
        if (adapter.getItemCount() == 0) {
            isLoadOnce = false;
            isCanRefresh = false;
            emptyViewLayout.setState(EmptyViewLayout.STATE_ERROR);//失败
        } else {
            adapter.hideFooterView();
            notifyDataSetChanged();
            emptyViewLayout.setState(EmptyViewLayout.STATE_HIDE);//正常显示
        }
        resetState(isCanRefresh);
    }

    /**
     * Shared by both outcomes: stops the spinner, re-enables pull-to-refresh from isRefreshEnable
     * and clears both in-flight flags.
     */
    private void resetState(boolean isCanRefresh) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(isRefreshEnable());
        isRefresh = false;
        isLoadMore = false;
    }

    private void notifyDataSetChanged() {
        if (recyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //是否可以刷新
    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    //是否可以加载更多
    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    //如果设置显示footer的化 是否显示没有更多
    @Override
    public boolean isEnableFooterFinish() {
        return true;
    }

    //首页页码 默认从1开始 只在onViewCreated时读取
    @Override
    public int getFirstPageIndex() {
        // Read only once, before the field is overwritten, so the default yields 1. Overriding it
        // moves the first page, for example to 0.
        return firstPageIndex;
    }

}
