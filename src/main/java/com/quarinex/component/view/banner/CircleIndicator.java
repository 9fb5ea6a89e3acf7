/*
 * Draws one dot per page of the bound ViewPager and keeps the dots in step through three
 * listeners. A page change moves the selection, an adapter change moves the data observer to the
 * new adapter, and a data change rebuilds the dots. No dots appear until setViewPager is called,
 * and setting either background rebuilds them. A dot with no background resource gets a drawn
 * oval, white when selected and half-transparent white otherwise.
 */
package com.quarinex.component.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the bound ViewPager; the dot of the current page uses the
 * selected background.
 */
public class CircleIndicator extends LinearLayout {

    public enum Gravity {
        CENTER
    }

    private ViewPager viewPager;
    /**
     * The adapter the data observer is registered on, kept so the observer can be unregistered
     * when the pager's adapter changes.
     */
    private PagerAdapter observedAdapter;
    private int indicatorBackground;
    private int indicatorSelectedBackground;
    private final int dotSize;
    private final int dotMargin;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            createIndicators();
        }
    };

    /**
     * Unregisters from the previous adapter before registering on the new one, so a replaced
     * adapter's changes no longer rebuild the dots; a null adapter leaves nothing registered.
     */
    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp rounded to pixels, for example 6 * 1.5 + 0.5 = 9.5, truncated to 9 px at density
        // 1.5.
        dotSize = (int) (6 * density + 0.5f);
        dotMargin = (int) (4 * density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        // The listeners are removed from a previously bound pager first, so it no longer drives
        // these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        // The new pager must not be null here.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        observeAdapter(viewPager.getAdapter());
        createIndicators();
    }

    public void setIndicatorLayoutGravity(Gravity gravity) {
        setGravity(android.view.Gravity.CENTER);
    }

    public void setIndicatorBackground(int resId) {
        indicatorBackground = resId;
        createIndicators();
    }

    public void setIndicatorSelectedBackground(int resId) {
        indicatorSelectedBackground = resId;
        createIndicators();
    }

    private void createIndicators() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // No pager or no adapter gives a count of zero, so no dots are drawn.
        int count = adapter == null ? 0 : adapter.getCount();
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            addView(dot, params);
        }
        // The loop has just added count dots, so the current item's index marks exactly one of
        // them.
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == position;
            // A resource of 0 means none was set, and the drawn oval is used instead.
            int res = selected ? indicatorSelectedBackground : indicatorBackground;
            View dot = getChildAt(i);
            if (res != 0) {
                dot.setBackgroundResource(res);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                // 0x80FFFFFF is white with alpha 0x80, about half opaque.
                circle.setColor(selected ? Color.WHITE : 0x80FFFFFF);
                dot.setBackground(circle);
            }
        }
    }
}
