/*
 * Keeps the items of a ListView-style BaseAdapter in one owned ArrayList. getCount, getItem and
 * getItemId read that list. The mutators change only the list and never call notifyDataSetChanged,
 * so callers must refresh the view themselves.
 */
package com.quarinex.kidsoder.ui.base.wrapper.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mItemList = new ArrayList<T>();

    @Override
    public int getCount() {
        return mItemList.size();
    }

    public List<T> getDataList() {
        return mItemList;
    }

    /**
     * Copies the elements into the owned list instead of keeping the caller's reference. A null
     * argument leaves the current items untouched rather than clearing them.
     */
    public void setDataList(List<T> mItemList) {
        if (mItemList != null) {
            this.mItemList.clear();
            this.mItemList.addAll(mItemList);
        }
    }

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

    @Override
    public T getItem(int position) {
        return mItemList.get(position);
    }

    public void clear() {
        mItemList.clear();
    }

    @Override
    public boolean isEmpty() {
        return mItemList == null || mItemList.isEmpty();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }
}
