package com.quarinex.kidsoder.view.refresh;

/**
 * Callbacks a pull-to-refresh indicator receives as a drag moves through its phases.
 */
public interface IRefreshStatus {
    void pullToRefresh();

    void releaseToRefresh();

    void refreshing();

    void pullProgress(float offset, float p);

    void reset();
}
