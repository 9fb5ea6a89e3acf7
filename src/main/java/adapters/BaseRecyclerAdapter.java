package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quarinex.freshlegend.view.footer.ILoadMoreFooter;
import com.quarinex.freshlegend.view.footer.LoadingMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter of the app: holds the items and a load-more footer shown after them while
 * showFooter() is on. The same class also goes by other package names, as a chain of empty
 * subclasses (recycleradapter, then recycler, adapter, base, app.base), ordered so that callers
 * can return a deeper name where a shallower one is declared.
 * <p>
 * Subclasses written against different generations name things differently, so the item list is
 * reachable as items / dataList / mDataList / mDatas, the context as context / mContext /
 * adapterContext and the inflater as inflater / mInflater (each pair is the same object), and a
 * subclass overrides one of the hook pairs onCreateItemViewHolder/onBindItemViewHolder,
 * createItemViewHolder/bindItemViewHolder or createItemHolder/bindItemHolder.
 * No method notifies the RecyclerView except where the name says so; callers notify.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -0x999;

    protected Context context;
    protected Context mContext;
    protected Context adapterContext;
    protected LayoutInflater inflater;
    protected LayoutInflater mInflater;

    protected final List<T> items = new ArrayList<>();
    protected final List<T> dataList = items;
    protected final List<T> mDataList = items;
    protected final List<T> mDatas = items;

    protected View footerView;
    private boolean showFooter;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.mContext = context;
        this.adapterContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
    }

    // ---- items ----

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    /**
     * Replaces the items with a copy of list; null is ignored.
     */
    public void setDataList(List<T> list) {
        if (list != null) {
            List<T> copy = new ArrayList<>(list);
            items.clear();
            items.addAll(copy);
        }
    }

    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void addDataList(List<T> list) {
        addAll(list);
    }

    public void add(T item) {
        addItem(item);
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
        }
    }

    public void addItem(int index, T item) {
        if (item != null) {
            items.add(index, item);
        }
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
    }

    public void clear() {
        items.clear();
    }

    public void clearData() {
        clear();
    }

    // ---- footer ----

    public View getFooterView() {
        return new LoadingMoreFooter(context);
    }

    public boolean isVisibleFooterView() {
        return true;
    }

    public void showFooter() {
        showFooter = true;
    }

    public void hideFooter() {
        showFooter = false;
    }

    public void addFooter() {
        showFooter();
    }

    public void removeFooter() {
        hideFooter();
    }

    /**
     * State is one of LoadingState's constants (0 loading, 1 complete, 2 no more).
     */
    public void setFooterState(int state) {
        if (footerView == null) {
            footerView = getFooterView();
        }
        if (footerView instanceof ILoadMoreFooter) {
            ((ILoadMoreFooter) footerView).setState(state);
        }
    }

    private boolean isFooterPosition(int position) {
        return showFooter && isVisibleFooterView() && position >= items.size();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return items.size() + (showFooter && isVisibleFooterView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return getItemViewTypeForData(position);
    }

    public int getItemViewTypeForData(int position) {
        return getViewTypeAt(position);
    }

    public int getViewTypeAt(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (footerView == null) {
                footerView = getFooterView();
            }
            // A footer still attached to an old holder's parent cannot be reused.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new SimpleViewHolder(footerView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleViewHolder) {
            return;
        }
        onBindItemViewHolder(holder, position);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no item holder");
    }

    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        throw new IllegalStateException(getClass().getName() + " binds no item holder");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            // The footer takes a whole row; other items keep the lookup set before.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder instanceof SimpleViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Holder of a fixed view (the footer, or headers in subclasses) that has nothing to bind.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
