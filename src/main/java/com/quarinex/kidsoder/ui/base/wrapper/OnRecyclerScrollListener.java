/*
 * Load-more is checked on two scroll events: a downward drag (dy above zero) and the list coming
 * to rest. Both run one check, which finds the last visible adapter position and calls the
 * listener when it is the final item. The listener can be called again on every further downward
 * scroll or stop at the end, so the receiver has to cope with repeated calls while a load is
 * running.
 */
package com.quarinex.kidsoder.ui.base.wrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener of a list: asks its {@link OnLoadMoreListener} for more when the list scrolls
 * down to its last item or comes to rest there.
 */
public class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;

    public OnRecyclerScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // The idle check catches a list that reaches its end without a later positive dy, for
        // example after a fling settles.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Upward scrolls (negative dy) and purely horizontal ones (dy 0) never ask for more.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Without a listener or layout manager there is nothing to check, and an empty list never
        // asks for more.
        if (onLoadMoreListener == null || manager == null || manager.getItemCount() == 0) {
            return;
        }
        // Stays -1 for any other layout manager, and -1 is below every count-minus-one here, so
        // such lists never load more.
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest is the furthest
            // item shown; spans ending at 8 and 9 of 10 items give 9, which equals 10 - 1, so more
            // is loaded.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        if (last >= manager.getItemCount() - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
