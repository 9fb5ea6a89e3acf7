/*
 * Callbacks for a refresh indicator: pull progress, each pull stage, refreshing and reset.
 */
package com.quarinex.freshlegend.view.refresh;

public interface IRefreshStatus {

    void pullProgress(float distance, float fraction);


    void pullToRefresh();


    void releaseToRefresh();


    void refreshing();


    void reset();
}
