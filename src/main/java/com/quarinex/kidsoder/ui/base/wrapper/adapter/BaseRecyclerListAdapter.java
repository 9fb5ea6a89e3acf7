/*
 * Holds the data list behind a RecyclerView adapter, and getItemCount reports its size.
 * RecyclerListAdapter and RecyclerListHeaderAdapter add footer and header rows on top of this
 * list. None of the mutators notify the adapter, so callers trigger the redraw.
 */
package com.quarinex.kidsoder.ui.base.wrapper.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mItemList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public List<T> getDataList() {
        return mItemList;
    }

    /**
     * Copies the elements into the owned list. A null argument is ignored rather than treated as a
     * request to clear.
     */
    public void setDataList(List<T> mItemList) {
        if (mItemList != null) {
            this.mItemList.clear();
            this.mItemList.addAll(mItemList);
        }
    }

    /**
     * Null items are dropped, so addItem never puts a null into the list.
     */
    public void addItem(T item) {
        if (item != null) {
            this.mItemList.add(item);
        }
    }

    public void addItem(int index, T item) {
        if (item != null) {
            this.mItemList.add(index, item);
        }
    }

    public void addAll(List<T> list) {
        if (list != null) {
            this.mItemList.addAll(list);
        }
    }

    /**
     * 移除某条数据
     *
     * @param index 数据下标
     */
    public void removeItem(int index) {
        // Indexes outside 0 to getItemCount minus one are silently ignored. Subclasses override
        // getItemCount to include extra rows.
        if (index >= 0 && index < getItemCount()) {
            mItemList.remove(index);
        }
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
