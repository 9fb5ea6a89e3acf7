package paging;

/**
 * Requests of a page: loadData loads the first page (refresh true when started by a pull),
 * loadMoreData the next one. Pages written against older names implement one of the other
 * methods instead; each default passes the call on to the next name.
 */
public interface LoadingView {

    default void loadData(boolean refresh) {
        requestData(refresh);
    }

    default void requestData(boolean refresh) {
        sendRequestData(refresh);
    }

    default void sendRequestData(boolean refresh) {
        onPullRefresh(refresh);
    }

    default void onPullRefresh(boolean refresh) {
        requestProducts(refresh);
    }

    default void requestProducts(boolean refresh) {
        onScrollEnabledChanged(refresh);
    }

    default void onScrollEnabledChanged(boolean refresh) {
    }

    default void loadMoreData() {
        loadMore();
    }

    default void loadMore() {
        reload();
    }

    default void reload() {
    }
}
