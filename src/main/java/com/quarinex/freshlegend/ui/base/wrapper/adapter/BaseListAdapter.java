/*
 * Base for ListView-style adapters that keeps its items in one ArrayList and answers count, item
 * and id lookups from it, leaving getView to subclasses.
 */
package com.quarinex.freshlegend.ui.base.wrapper.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> mItemList = new ArrayList<T>();

	@Override
	public int getCount() {
		return mItemList.size();
	}

	/**
	 * Returns the live backing list, so edits made through it change the adapter's contents
	 * directly.
	 */
	public List<T> getDataList() {
		return mItemList;
	}

	/**
	 * A null list leaves the current items untouched instead of clearing them, while a non-null
	 * one replaces them. None of the mutators call notifyDataSetChanged, so the caller must do
	 * that after changing data.
	 */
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

	/**
	 * The id is just the position, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
