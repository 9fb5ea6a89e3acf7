package paging;

/**
 * Told by LoadMoreHelper when a list has been scrolled to its end and the next page is due.
 */
public interface IPagingCallback {

    void onLoadMore();

    /** A page of the list has finished loading. */
    default void onLoadComplete() {
    }
}
