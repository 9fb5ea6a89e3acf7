/*
 * Adds a scroll listener to the list fragment that calls loadMore when a downward scroll reaches
 * the bottom. loadMore requests the next page through getPageData, using a wrapper around
 * getInitCallback, so appended pages are handled the same way as the first page.
 */
package com.quarinex.component.base;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * List screen with pull-to-refresh and paging: when the list is scrolled to its end and
 * hasMore() says there are further pages, page mCurrentPage + 1 is loaded and appended.
 */
public abstract class RefreshListFragment<T> extends ItemListFragment<T> {

    private boolean loadingMore;

    @Override
    protected boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the end of the list has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    protected void loadMore() {
        if (loadingMore || !mHasLoadOnce || !hasMore() || hasDestroyed()) {
            return;
        }
        // Set before the request and cleared in onSuccess and onError (onFail ends in onError
        // too), so repeated scroll events at the bottom produce only one request. The wrapper does
        // not forward onStart.
        loadingMore = true;
        final PageCallback<T> callback = getInitCallback();
        getPageData(mCurrentPage + 1, new PageCallback<T>() {
            @Override
            public void onSuccess(int currentPage, int totalPage, List<T> data) {
                loadingMore = false;
                callback.onSuccess(currentPage, totalPage, data);
            }

            @Override
            public void onError(KidException e) {
                loadingMore = false;
                callback.onError(e);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
