package com.quarinex.component.view.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when a banner page is tapped: the pager, the page view, its position and its item.
 */
public interface OnBannerItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, int position, T item);
}
