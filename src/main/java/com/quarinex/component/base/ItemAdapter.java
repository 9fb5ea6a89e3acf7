/*
 * Holds the rows in its own list and maps RecyclerView's callbacks onto the subclass hooks.
 * getItemViewType marks the extra last position as the footer when footerShown is set.
 * onCreateViewHolder either builds the footer itself or asks the subclass, and wires the click
 * listeners onto each holder once. onBindViewHolder skips the footer and hands placeholders over
 * as null. Row positions and list indexes are the same, because the footer can only sit after the
 * last row. The list mutators and showFooterView only change state and make no notify call, so the
 * caller must tell the RecyclerView what changed.
 */
package com.quarinex.component.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of rows, with an optional "loading more" footer and item
 * click/long-click listeners. Subclasses create and bind holders through the protected
 * onCreateViewHolder(viewType, parent) / onBindViewHolder(position, holder); a view type they do
 * not know may yield a null holder, which then shows as an empty row and is bound as null.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * Reserved view type for the footer. If a subclass's onGetItemViewType returns
     * Integer.MIN_VALUE for an ordinary row, that row is built as a footer view and then bound as
     * null, because isFooter is false for it.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final List<T> items = new ArrayList<>();
    private boolean footerShown;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class PlaceHolder extends ViewHolder {
        PlaceHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract ViewHolder onCreateViewHolder(int viewType, ViewGroup parent);

    protected abstract void onBindViewHolder(int position, ViewHolder holder);

    protected int onGetItemViewType(int position) {
        return 0;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (40 * parent.getResources().getDisplayMetrics().density)));
            footer.setGravity(Gravity.CENTER);
            footer.setText(R.string.base_loading_more);
            return new PlaceHolder(footer);
        }
        ViewHolder holder = onCreateViewHolder(viewType, parent);
        // A null from the subclass becomes an empty placeholder row, so RecyclerView never
        // receives a null holder. Listeners are still wired to the placeholder, so clicking the
        // empty row reports its position.
        holder = holder != null ? holder : new PlaceHolder(new View(parent.getContext()));
        bindListeners(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        if (isFooter(position)) {
            return;
        }
        onBindViewHolder(position, holder instanceof PlaceHolder ? null : holder);
    }

    /**
     * Listeners are attached only when a holder is created, so a listener set later reaches only
     * holders created after that. The null checks inside cover a listener that is cleared
     * afterwards.
     */
    private void bindListeners(final ViewHolder holder) {
        // A row whose holder already handles clicks on its root (e.g. the cashier's "more" row) keeps its own.
        if (onItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is reused for other rows. A click that reads NO_POSITION, such as
                    // on a row being removed, is dropped.
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION && !isFooter(position)) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    // A skipped long-click returns false, so the view's normal long-press handling
                    // carries on.
                    return onItemLongClickListener != null && position != RecyclerView.NO_POSITION && !isFooter(position)
                            && onItemLongClickListener.onItemLongClick(v, position);
                }
            });
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : onGetItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The footer takes one position past the rows; for example, 5 rows with the footer shown
        // give a count of 6, and the footer sits at position 5.
        return items.size() + (footerShown ? 1 : 0);
    }

    private boolean isFooter(int position) {
        return footerShown && position == items.size();
    }

    public void showFooterView(boolean show) {
        footerShown = show;
    }

    public T getItem(int position) {
        // Any out-of-range position, including the footer's, returns null, which is the same value
        // a null row returns.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        // Returns the backing list itself, so any change made through it changes the adapter's
        // rows.
        return items;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addItemAll(Collection<? extends T> list, int index) {
        if (list != null) {
            // The index is clamped into 0..size; for example, on 3 rows, index 10 inserts at 3 and
            // index -2 inserts at 0.
            items.addAll(Math.max(0, Math.min(index, items.size())), list);
        }
    }

    public void removeItemAll(Collection<? extends T> list) {
        if (list != null) {
            // Removes every row that equals any element of list, compared with equals.
            items.removeAll(list);
        }
    }

    public void clear() {
        items.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }
}
