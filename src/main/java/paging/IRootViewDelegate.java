package paging;

/**
 * Switches of a paged list page: pull-to-refresh, load-more, the "no more" footer, and the index
 * of its first page.
 */
public interface IRootViewDelegate {

    boolean isRefreshEnable();

    boolean isLoadMoreEnable();

    boolean isEnableFooterFinish();

    int getFirstPageIndex();
}
