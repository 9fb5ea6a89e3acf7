/*
 * Callback that receives the zero-based position of the tab a user clicked.
 */
package com.quarinex.freshlegend.view.tab;

/**
 * tab 切换接口
 */
public interface OnTabChangedListener {

    void onTabChanged(int position);
}
