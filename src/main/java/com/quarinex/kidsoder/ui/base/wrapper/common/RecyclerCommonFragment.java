/*
 * Binds the title bar, refresh layout, list and empty view from the fixed recycler layout for a
 * list fragment, and hands them to the base class through the getters. It also shows or hides the
 * title bar according to showTitleBar.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

public abstract class RecyclerCommonFragment<T> extends RecyclerListFragment<T> {

    protected TitleBarLayout titleBar;
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;
    protected RecyclerView recyclerView;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.empty_view);
        // Checked each time the view is created. GONE removes the bar so the list takes its space.
        if (showTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_recycler;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns a fresh vertical LinearLayoutManager on each call, built from mContext.
        return new LinearLayoutManager(mContext);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return emptyViewLayout;
    }

    /**
     * Shows the title bar by default; subclasses return false to hide it.
     */
    public boolean showTitleBar() {
        return true;
    }

}
