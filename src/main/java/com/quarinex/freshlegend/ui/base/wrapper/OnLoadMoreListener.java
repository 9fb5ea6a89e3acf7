/*
 * Single callback run when more items are wanted for a list.
 */
package com.quarinex.freshlegend.ui.base.wrapper;

public interface OnLoadMoreListener {

    void onLoadMore();
}
