/*
 * Callbacks to request list data, taking a boolean flag, or to request the next batch of data.
 */
package com.quarinex.freshlegend.ui.base.wrapper;

public interface IRequestListener {
    void requestData(boolean front);

    void requestDataLoadMore();
}
