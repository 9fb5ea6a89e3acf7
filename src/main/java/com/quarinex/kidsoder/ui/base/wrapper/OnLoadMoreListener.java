/*
 * A single callback that is invoked when more list items should be loaded.
 */
package com.quarinex.kidsoder.ui.base.wrapper;

public interface OnLoadMoreListener {
    void onLoadMore();
}
