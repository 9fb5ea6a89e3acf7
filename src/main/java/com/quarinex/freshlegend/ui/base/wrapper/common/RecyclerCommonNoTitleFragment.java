/*
 * List fragment base without a title bar. It inflates activity_recycler_notitle, and initView
 * resolves only the refresh layout, RecyclerView and empty view, which the getters hand to
 * RecyclerListFragment. All three are null until initView runs.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;

public abstract class RecyclerCommonNoTitleFragment<T> extends RecyclerListFragment<T> {
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;
    protected RefreshLayout refreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshLayout = findView(R.id.refresh);
        recyclerView = findView(R.id.recycler);
        emptyView = findView(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        // A different layout from RecyclerCommonFragment, so initView looks up no title_bar id.
        return R.layout.activity_recycler_notitle;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Each call returns a new vertical LinearLayoutManager on the inherited context.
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
