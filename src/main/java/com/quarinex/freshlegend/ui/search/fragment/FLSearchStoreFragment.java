/*
 * Shows a single-page-at-a-time list of stores that match a search keyword taken from the fragment
 * arguments, built on RecyclerCommonFragment. onViewCreated reads the keyword, creates the
 * SearchApi and sets up the empty view. requestData then sends one request per page and appends
 * the returned rows, or shows a toast and reports a load error. loadMore reuses requestData, and
 * onDestroy cancels the API. The visibility callbacks (hidden, pause/resume, user-visible hint)
 * report enter and exit events to Monitor.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.search.model.SearchShopRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;

import recycler.BaseRecyclerAdapter;

import search2.StoreListAdapter;

import app.search.api.SearchApi;

/**
 * 门店搜索Fragment
 */
public class FLSearchStoreFragment extends RecyclerCommonFragment<SearchShopResponseBean.StoreItem> {

    /**
     * Created in onViewCreated, so requestData and onDestroy only reach a live API after the view
     * exists; onDestroy checks for null in case the view was never created.
     */
    private SearchApi searchApi;
    /**
     * Set once from the "keyword" argument; a null or empty keyword makes requestData return
     * without a network call.
     */
    private String keyword;

    /**
     * The bundle must carry a "keyword" string, because onViewCreated reads it through
     * getArguments() without a null check on the arguments themselves.
     */
    public static FLSearchStoreFragment newInstance(Bundle bundle) {
        FLSearchStoreFragment fragment = new FLSearchStoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.fl_color_f7f7f7));
        // Adds a 10dp top padding, converted to pixels for the device density, above the list.
        view.setPadding(0, DensityUtil.dip2px(context, 10.0f),0,0);
        searchApi = new SearchApi();
        keyword = getArguments().getString("keyword");
        // The empty view is configured here, before any data arrives, so it already carries the
        // keyword when the first page comes back with no rows.
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText(String.format("抱歉，没有找到%s相关门店，换个词汇试试吧", "\""+keyword+"\""));
    }

    @Override
    public void requestData(boolean b) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A fresh request is built for every page, so only start and entity differ between calls
        // for the same keyword.
        SearchShopRequestBean request = new SearchShopRequestBean(keyword);
        // Converts the base class's page index into a row offset, which assumes pages count from
        // 1. For example, if getRows() is 10 and pageIndex is 3, start is 10 * 2 = 20.
        request.setStart(request.getRows() * (pageIndex - 1));
        // The request carries whatever store code StoreUtils holds when the page is requested, so
        // the results follow that store.
        request.setEntity(StoreUtils.getQzcStoreCode());
        searchApi.searchShop(request, new FLSearchRespCallBack<SearchShopResponseBean>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SearchShopResponseBean searchShopResponseBean, boolean b) {
                // Rows are appended, not replaced, so each later page extends the list already
                // shown.
                appendData(searchShopResponseBean.getContent().getRows());
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                // Lets the base class handle the failed load after the error message is shown.
                onLoadError();
            }
        });
    }

    @Override
    public void loadMore() {
        // The flag passed to requestData is not read there, so loading more is the same request
        // with the base class's current pageIndex.
        requestData(false);
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        // Each call builds a new StoreListAdapter bound to this fragment's context.
        return new StoreListAdapter(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchApi != null) {
            // Cancels the work started through searchApi when the fragment is destroyed.
            searchApi.cancel();
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        // With pull-to-refresh off, data arrives only through requestData calls from the base
        // class and loadMore.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing reports an enter event and hiding reports an exit event. The same event ids are
        // used in onResume, onPause and setUserVisibleHint.
        if (!hidden) {
            // Monitor takes parallel arrays: one parameter name "param" matched by one empty
            // value.
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "14210", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        } else {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "14210", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports an exit only when the fragment was actually on screen (not hidden and
        // user-visible), matching the condition onResume uses for its enter event.
        if (!isHidden() && getUserVisibleHint()) {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "14210", "10001", "001", new String[]{"param"}, values,
                    new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "14210", "10001", "001", new String[]{"param"}, values,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only while resumed; before that, onResume reports the enter event itself, so a
        // hint change on a paused fragment sends nothing.
        if (getUserVisibleHint() && isResumed()) {
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "14210", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchStoreFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "14210", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        }
    }
}
