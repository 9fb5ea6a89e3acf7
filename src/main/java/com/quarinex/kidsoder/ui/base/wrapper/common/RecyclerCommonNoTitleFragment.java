/*
 * List fragment that uses the recycler layout variant without a title bar, so it binds only the
 * refresh layout, the list and the empty view, and returns them through the getters.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;

public abstract class RecyclerCommonNoTitleFragment<T> extends RecyclerListFragment<T> {

    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyViewLayout;
    protected RecyclerView recyclerView;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyViewLayout = (EmptyViewLayout) findViewById(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_recycler_notitle;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Each call yields a new vertical LinearLayoutManager built from mContext.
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

}
