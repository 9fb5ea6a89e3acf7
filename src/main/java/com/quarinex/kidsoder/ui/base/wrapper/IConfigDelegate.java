/*
 * Settings a list screen reports about refresh, load-more, footer finishing and its first page
 * index.
 */
package com.quarinex.kidsoder.ui.base.wrapper;

/**
 * List config params
 */
public interface IConfigDelegate {
    boolean isRefreshEnable();

    boolean isLoadMoreEnable();

    boolean isEnableFooterFinish();

    int getFirstPageIndex();

}
