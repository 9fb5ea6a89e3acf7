/*
 * Supplies the widgets a refreshable list screen is built from: a RefreshLayout, an
 * EmptyViewLayout, a RecyclerView with its layout manager, and a RecyclerListAdapter. The
 * adapter's item type is tied to T, so the screen and its adapter agree on what one row holds.
 */
package com.quarinex.kidsoder.ui.base.wrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

public interface IViewDelegate<T> {

    /**
     * 获取刷新控件
     *
     * @return 刷新控件
     */
    RefreshLayout getRefreshLayout();

    /**
     * 获取空View
     *
     * @return 空View
     */
    EmptyViewLayout getEmptyViewLayout();

    /**
     * 获取RecyclerView
     *
     * @return RecyclerView
     */
    RecyclerView getRecyclerView();

    /**
     * 获取布局管理器
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获取RecyclerAdapter适配器
     */
    RecyclerListAdapter<T> getRecyclerAdapter();
}
