/*
 * Base RecyclerView adapter that keeps items in an ArrayList and offers null-safe add and replace
 * helpers. The item count is the list size, and subclasses create and bind the holders. None of
 * the mutators notify RecyclerView, so callers must trigger a refresh after changing data.
 */
package com.quarinex.freshlegend.ui.base.wrapper.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mItemList = new ArrayList<T>();

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public List<T> getDataList() {
        return mItemList;
    }

    public void setDataList(List<T> list) {
        if (list != null) {
            mItemList.clear();
            mItemList.addAll(list);
        }
    }

    public void addItem(T item) {
        if (item != null) {
            mItemList.add(item);
        }
    }

    /**
     * Null items are skipped, but an index outside 0..size still throws from List.add.
     */
    public void addItem(int index, T item) {
        if (item != null) {
            mItemList.add(index, item);
        }
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mItemList.addAll(list);
        }
    }

    /**
     * Out-of-range indexes are ignored rather than throwing. For example, removeItem(3) on a
     * 3-item list does nothing.
     */
    public void removeItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            return;
        }
        mItemList.remove(index);
    }

    public T getItem(int position) {
        return mItemList.get(position);
    }

    public void clear() {
        mItemList.clear();
    }

    public boolean isEmpty() {
        return mItemList == null || mItemList.isEmpty();
    }


}
