/*
 * Keeps its own list of the values, so later changes to the caller's list do not reach the pager.
 * instantiateItem asks the subclass for a page, adds it to the container when it has no parent,
 * and destroyItem removes it again. Each page view is itself the key object the pager tracks.
 */
package com.quarinex.component.view.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a {@link BannerLayout}, one per value. getView builds a page and adds it to the pager itself.
 */
public abstract class BannerAdapter<T> extends PagerAdapter {

    protected List<T> values = new ArrayList<>();
    protected OnBannerItemClickListener<T> onItemClickListener;

    public BannerAdapter(OnBannerItemClickListener<T> onItemClickListener) {
        this(null, onItemClickListener);
    }

    public BannerAdapter(List<T> values, OnBannerItemClickListener<T> onItemClickListener) {
        if (values != null) {
            this.values.addAll(values);
        }
        this.onItemClickListener = onItemClickListener;
    }

    public void setValues(List<T> values) {
        this.values.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return values.get(position);
    }

    public abstract View getView(ViewGroup parent, int position, T value);

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position, values.get(position));
        // A subclass may already have added the page in getView, and adding it a second time would
        // throw because a view can have only one parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged,
        // so setValues shows the new values even when the count is unchanged.
        return POSITION_NONE;
    }
}
