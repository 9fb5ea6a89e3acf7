package com.quarinex.freshlegend.view.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelView 中Item 的缓存处理
 */
public class ItemRecycler {

	/**
	 * Both lists stay null until addToList first creates them. Until then getItem and getEmptyItem
	 * return null.
	 */
	private List<View> itemsCache;
	private List<View> emptyItemsCache;
	private WheelView wheelView;

	public ItemRecycler(WheelView wheel) {
		this.wheelView = wheel;
	}

	/**
	 * 清楚所有除range中以外的view
	 * 
	 * @param layout 容器
	 * @param firstItem 
	 * @param range 不缓存的range
	 * @return the new first item number
	 */
	public int recycleItems(LinearLayout layout, int firstItem, WheelRange range) {
		// index is the item number of child i. It advances every pass, but i advances only when a
		// child is kept, because a removal shifts the next child into slot i.
		int index = firstItem;
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				// Only removals at slot 0 move the first visible number forward. Example:
				// firstItem 2, range 3..5, children 2..6: child 2 is removed and 3 is returned,
				// and child 6 is removed from slot 3.
				if (i == 0) { // first item
					firstItem++;
				}
			} else {
				i++; // go to next item
			}
			index++;
		}
		return firstItem;
	}

	/**
	 * 返回itemCache 数据
	 * 
	 * @return the cached view
	 */
	public View getItem() {
		return takeFirst(itemsCache);
	}

	/**
	 * 返回 emptyItemsCache 数据
	 * 
	 * @return the cached empty view
	 */
	public View getEmptyItem() {
		return takeFirst(emptyItemsCache);
	}

	/**
	 * 清楚 所有
	 */
	public void clearAll() {
		if (itemsCache != null) {
			itemsCache.clear();
		}
		if (emptyItemsCache != null) {
			emptyItemsCache.clear();
		}
	}

	/**
	 * 添加到list中
	 * 
	 * @param view the view to add
	 * @param cache the cache list
	 * @return the cache list
	 */
	private List<View> addToList(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	/**
	 * Adds view to cache. Determines view type (item view or empty one) by index
	 * 
	 * @param view
	 *            the view to cache
	 * @param index
	 *            the index of view
	 */
	private void recycleView(View view, int index) {
		int count = wheelView.getViewAdapter().getItemsCount();

		// Out-of-range numbers go to the empty cache only for a non-cyclic wheel. A cyclic wheel
		// wraps every number into the item cache.
		if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
			// empty view
			emptyItemsCache = addToList(view, emptyItemsCache);
		} else {
			// Example: count 5 and index -7 become -2, then 3, and 3 % 5 is 3.
			while (index < 0) {
				index = count + index;
			}
			index %= count;
			itemsCache = addToList(view, itemsCache);
		}
	}

	/**
	 * Returns first item from list and removes it from there
	 * 
	 * @param list
	 *            the list to take from
	 * @return the first item or <code>null</code> if there is no items
	 */
	private View takeFirst(List<View> list) {
		View view = null;
		if (null != list && list.size() > 0) {
			view = list.get(0);
			list.remove(0);
		}
		return view;
	}
}
