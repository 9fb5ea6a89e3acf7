/*
 * Supplies the pieces a list screen is assembled from: a layout manager, an adapter, an
 * empty-state view, a refresh container and the RecyclerView itself. The type parameter ties the
 * RecyclerListAdapter to the screen's item class, so the adapter returned must hold items of type
 * T.
 */
package com.quarinex.freshlegend.ui.base.wrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;

public interface IViewDelegate<T> {

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerListAdapter<T> getRecyclerAdapter();

    EmptyViewLayout getEmptyViewLayout();

    RefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

}
