/*
 * Builds its pager and indicator in code in the constructor. setBannerAdapter sets the adapter
 * first and binds the indicator afterwards, so the indicator counts the pages of that adapter.
 */
package com.quarinex.component.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Picture banner: a ViewPager of {@link BannerAdapter} pages with a {@link CircleIndicator} at the bottom.
 */
public class BannerLayout extends FrameLayout {

    private final ViewPager viewPager;
    private final CircleIndicator indicator;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        // 20 dp in pixels, for example 40 px at density 2.0, with the fraction truncated by the
        // cast.
        int height = (int) (20 * context.getResources().getDisplayMetrics().density);
        // The indicator strip spans the full width at the bottom and draws above the pager because
        // it is added after it.
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setBannerAdapter(BannerAdapter<?> adapter) {
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    public CircleIndicator getIndicator() {
        return indicator;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
