/*
 * Shows a paged list of article search results for the keyword passed in the fragment arguments.
 * onViewCreated reads the keyword, creates the SearchApi and sets up the empty view. loadData
 * builds a request whose start offset comes from pageIndex, then either appends the returned rows
 * or shows a toast and the load-error state. Pull-to-refresh and the title bar are turned off, and
 * onDestroy cancels the request object.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.callback.FLSearchRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentResponseBean;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ToastUtils;

import recycler.BaseRecyclerAdapter;

import app.search.api.SearchApi;

import search2.ArticleListAdapter;

public class FLArticleListFragment extends RecyclerCommonFragment<SearchDocumentResponseBean.ArticleItem> {

    public static FLArticleListFragment newInstance(Bundle args){
        FLArticleListFragment fragment = new FLArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SearchApi searchApi;
    private String keyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.fl_color_f7f7f7));
        view.setPadding(0, DensityUtil.dip2px(mContext, 10.0F), 0, 0);
        searchApi = new SearchApi();
        keyword = getArguments().getString("keyword");
        emptyView.setEmptyImageRes(R.mipmap.fl_search_no_data);
        emptyView.setEmptyText(String.format("抱歉，没有找到%s相关内容，换个词汇试试吧", "\"" + keyword + "\""));
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // With a null or empty keyword no request is sent and the list is left as it is.
        if (TextUtils.isEmpty(keyword)) return;
        SearchDocumentRequestBean request = new SearchDocumentRequestBean(keyword);
        // Offset of the first row of the page. For example, if getRows() returned 10, pageIndex 1
        // gives start 0 and pageIndex 3 gives start 20.
        request.setStart((pageIndex - 1) * request.getRows());
        request.setFls("id,titleText,coverPath,amskeyWordStr");
        searchApi.searchDocument(request, new FLSearchRespCallBack<SearchDocumentResponseBean>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SearchDocumentResponseBean result, boolean cache) {
                // A response without content counts as a failure. It goes through onFail with the
                // server's error code, so the toast and onLoadError run just as for a network
                // failure.
                if (result.getContent() == null) {
                    onFail(new KidException(result.getErrorCode()));
                } else {
                    appendData(result.getContent().getRows());
                }
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                onLoadError();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Delegates to loadData; the page requested is whatever pageIndex holds at that moment.
        loadData(false);
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        return new ArticleListAdapter(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onViewCreated has created the SearchApi.
        if (searchApi != null) {
            searchApi.cancel();
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }
}
