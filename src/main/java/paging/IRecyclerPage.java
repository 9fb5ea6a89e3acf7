package paging;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;

import adapters.BaseRecyclerAdapter;

/**
 * The views and adapter a paged list page supplies; T is the item type.
 */
public interface IRecyclerPage<T> {

    RecyclerView getRecyclerView();

    RecyclerView.LayoutManager getLayoutManager();

    BaseRecyclerAdapter<T> getRecyclerAdapter();

    RefreshLayout getRefreshLayout();

    EmptyViewLayout getEmptyViewLayout();
}
