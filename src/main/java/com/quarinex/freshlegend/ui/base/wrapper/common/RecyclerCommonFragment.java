/*
 * Fragment base for a list screen on the activity_recycler layout. initView resolves the title
 * bar, refresh layout, RecyclerView, empty view and the img_xf image, then shows or hides the
 * title bar by isTitleBarVisible. The overridden getters pass those views to RecyclerListFragment,
 * so they return null until initView runs.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public abstract class RecyclerCommonFragment<T> extends RecyclerListFragment<T> {
    protected TitleBarLayout titleBar;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;
    protected RefreshLayout refreshLayout;
    protected ImageView imageXf;

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findView(R.id.title_bar);
        refreshLayout = findView(R.id.refresh);
        recyclerView = findView(R.id.recycler);
        emptyView = findView(R.id.empty_view);
        imageXf = findView(R.id.img_xf);


        // GONE rather than INVISIBLE, so a hidden title bar takes no space.
        if (isTitleBarVisible()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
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
     * A new vertical LinearLayoutManager on the inherited context is created at each call.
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

    /**
     * Override to return false to hide the title bar; it is read once in initView.
     */
    public boolean isTitleBarVisible() {
        return true;
    }
}
