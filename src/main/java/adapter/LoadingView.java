/*
 * Keeps a list of items behind a RecyclerView and, while load-more is on, appends one extra row
 * holding a bare ProgressBar after them. Subclasses give each item a view type, create its holder
 * and bind it, and the base wires click and long-click handling onto every item holder, reporting
 * adapter positions to the listeners. addItems and setLoadMoreEnabled only change state, so the
 * owner must notify the RecyclerView afterwards.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item adapter of the paged list fragments: holds the items, reports item clicks and long clicks, and
 * shows a loading row at the end while more pages may follow (setLoadMoreEnabled). Subclasses create and
 * bind the item rows.
 */
public abstract class LoadingView<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for the loading row, so a subclass's getItemType must never return
     * Integer.MIN_VALUE or its rows would be taken for the loading row.
     */
    private static final int TYPE_LOADING = Integer.MIN_VALUE;

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private boolean loadMoreEnabled;

    protected abstract int getItemType(int position);

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int itemType);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    /**
     * Returns the live list, not a copy; edits made through it show after the next notify.
     */
    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // With 10 items and load-more on, the count is 11 and position 10 is the loading row.
        return items.size() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? TYPE_LOADING : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        final RecyclerView.ViewHolder holder = onCreateItemHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because a
                // recycled holder moves between positions; NO_POSITION means the holder is being
                // removed or not laid out yet.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClicked(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener this returns false, so the long click is not consumed.
                return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && itemLongClickListener.onItemLongClicked(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (position < items.size()) {
            onBindItem(holder, position);
        }
    }

    protected View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(View view, int position);
    }
}
