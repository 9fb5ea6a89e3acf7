package paging;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page when a list, scrolled by the user, can no longer
 * scroll down.
 */
public class LoadMoreHelper extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private IPagingCallback onLoadMoreListener;

    public LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(IPagingCallback listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // dy > 0 means the list moved towards its end.
        if (dy > 0 && onLoadMoreListener != null && !recyclerView.canScrollVertically(1)) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
