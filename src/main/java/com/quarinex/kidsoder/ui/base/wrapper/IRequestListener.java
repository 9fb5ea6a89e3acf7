/*
 * Data-fetch callbacks: requestData with a refresh flag, and requestDataLoadMore.
 */
package com.quarinex.kidsoder.ui.base.wrapper;

public interface IRequestListener {
    void requestData(boolean refresh);

    void requestDataLoadMore();
}
