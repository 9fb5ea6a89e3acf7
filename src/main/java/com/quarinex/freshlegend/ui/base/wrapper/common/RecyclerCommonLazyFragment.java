/*
 * Lazy-fragment variant of the list base on activity_recycler. initView resolves the title bar,
 * refresh layout, RecyclerView and empty view through findViewInRoot, and the getters pass them to
 * RecyclerListLazyFragment, returning null until then. The title bar is found, but its visibility
 * is left as the layout sets it.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public abstract class RecyclerCommonLazyFragment<T> extends RecyclerListLazyFragment<T> {
    protected TitleBarLayout titleBar;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;
    protected RefreshLayout refreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewInRoot(R.id.title_bar);
        refreshLayout = findViewInRoot(R.id.refresh);
        recyclerView = findViewInRoot(R.id.recycler);
        emptyView = findViewInRoot(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Uses attachedContext, unlike the non-lazy bases; each call builds a new vertical
        // LinearLayoutManager.
        return new LinearLayoutManager(attachedContext);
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
