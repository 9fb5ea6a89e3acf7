/*
 * Callbacks for the stages of a pull-to-refresh gesture: reset, pull progress, pull start, refresh
 * and release.
 */
package com.quarinex.freshlegend.view.refresh;

/**
 * 下拉回调
 */

public interface SwipeStateListener {

    void onReset();

    void onPull(float percent, float duration);

    void onPullStart();

    void onRefresh();

    void onRelease();

}
