/*
 * Activity base for a list screen: initView looks up the title bar, refresh layout, RecyclerView
 * and empty view in activity_recycler and stores them, and the overridden getters hand those views
 * to RecyclerListActivity. The title bar is only found here, not configured. The getters return
 * null until initView has run.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public abstract class RecyclerCommonActivity<T> extends RecyclerListActivity<T> {
    protected TitleBarLayout titleBar;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;
    protected RefreshLayout refreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Builds a new vertical LinearLayoutManager on the inherited context at each call.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return emptyView;
    }
}
