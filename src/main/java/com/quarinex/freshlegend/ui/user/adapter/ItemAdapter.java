/*
 * Keeps a list of items for a RecyclerView and can add a trailing footer row, leaving row types,
 * holder creation and binding to subclasses. When the footer is on, getItemCount adds one and
 * getItemViewType returns 999 for that extra position. onCreateViewHolder inflates the load-more
 * footer for type 999; otherwise it asks the subclass for a holder and attaches the adapter's
 * click listeners to it. The list mutators only change the list and none of them calls a notify
 * method, so callers must notify the RecyclerView themselves. Binding is passed straight to the
 * subclass for every position, the footer included.
 */
package com.quarinex.freshlegend.ui.user.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.freshlegend.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * The list is created at construction and is never replaced. getItems returns this same list,
     * so changes made through it show up here.
     */
    private List<T> mItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private boolean mShowFooter;

    public ItemAdapter() {
        this(null, null);
    }

    public ItemAdapter(OnItemClickListener itemClickListener) {
        this(itemClickListener, null);
    }

    public ItemAdapter(OnItemLongClickListener itemLongClickListener) {
        this(null, itemLongClickListener);
    }

    public ItemAdapter(OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        mItemClickListener = itemClickListener;
        mItemLongClickListener = itemLongClickListener;
    }

    /**
     * This only changes the count and the view type of the last position, so the caller must
     * notify the RecyclerView after toggling it.
     */
    public void showFooterView(boolean show) {
        mShowFooter = show;
    }

    /**
     * Holders receive the listener only when they are created. A listener set here later reaches
     * only holders created after that, and the same holds for the long-click setter.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        mItemLongClickListener = itemLongClickListener;
    }

    public void clear() {
        mItems.clear();
    }

    public void addItem(T item) {
        mItems.add(item);
    }
    public void addItem(T item, int position) { mItems.add(position, item);}
    public void addItemAll(List<T> item, int position) { mItems.addAll(position, item);}
    /**
     * Removes the first element that equals item. An item that is not in the list is ignored.
     */
    public void removeItem(T item) {
        if (mItems.contains(item)) {
            mItems.remove(item);
        }
    }

    public void removeItem(int index) {
        mItems.remove(index);
    }
    public void removeItemAll(List<T> item) { mItems.removeAll(item);}

    /**
     * Replaces the first stored item that equals item, or appends item when none matches. For
     * example, with [a, b] and an item equal to b, the list becomes [a, item]. The comparison
     * calls equals on each stored item, so stored items must be non-null.
     */
    public void resetItem(T item) {
        int index = -1;
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i).equals(item)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            mItems.add(item);
        } else {
            mItems.set(index, item);
        }
    }

    public void addItems(List<T> items) {
        mItems.addAll(items);
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * The position must be from 0 to size-1. The footer position lies outside this range.
     */
    public final T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (mShowFooter ? 1 : 0);
    }

    /**
     * Example: with 3 items and the footer on, the count is 4, positions 0 to 2 go to the
     * subclass, and position 3 maps to 999.
     */
    @Override
    public final int getItemViewType(int position) {
        // 999 is the footer view type
        return position >= mItems.size() ?
                999 : onGetItemViewType(position);
    }

    /**
     * The default type is 0, for subclasses that have a single row type.
     */
    protected int onGetItemViewType(int position) {
        return 0;
    }

    protected abstract ViewHolder onCreateViewHolder(int itemType, ViewGroup parent);

    protected abstract void onBindViewHolder(int position, ViewHolder holder);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 999) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new FooterViewHolder(inflater.inflate(R.layout.recycleview_footer_loadmore, parent, false));

        } else {
            holder = onCreateViewHolder(viewType, parent);

            // Listeners are copied into the holder only here. The footer branch attaches none.
            holder.setItemClickListener(mItemClickListener);
            holder.setItemLongClickListener(mItemLongClickListener);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // The footer position is passed on as well, so subclasses must check the holder type
        // before calling getItem.
        onBindViewHolder(position, holder);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    static class FooterViewHolder extends ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Base holder that forwards item clicks and long clicks, together with the holder's adapter
     * position at the moment of the event.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener mItemClickListener;
        private OnItemLongClickListener mItemLongClickListener;

        public ViewHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not tied to an adapter position right now,
                    // for example while a removal is pending, and such clicks are dropped.
                    if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false when there is no listener or no position, so the long click is
                    // not consumed. Otherwise the listener's return value decides.
                    return mItemLongClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION
                            && mItemLongClickListener.onItemLongClick(v, getAdapterPosition());
                }
            });
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
            mItemLongClickListener = itemLongClickListener;
        }
    }
}
