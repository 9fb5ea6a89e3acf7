/*
 * Makes its BottomTabView children into a tab bar that shows the selection through icon alpha and
 * can follow a ViewPager. initTabs collects the tabs and hooks the click listeners and a page
 * listener. It runs from setViewPager, or lazily on the first use of another public method. A
 * click sets the alpha at once, notifies the OnTabChangedListener and jumps the pager without
 * animation, while pager scrolls crossfade the two neighbouring icons. Both paths write
 * currentIndex, which is also saved and restored with the view state.
 */
package com.quarinex.freshlegend.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab控制栏layout
 */
public class BottomTabLayout extends LinearLayout {

    private static final String STATE_KEY = "instance_state";
    private static final String ITEM_KEY = "state_item";

    private OnTabChangedListener tabChangedListener;
    private ViewPager viewPager;
    private int tabCount;
    private List<BottomTabView> tabViews;
    private boolean initialized;
    private int currentIndex = 0;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Runs initTabs even when the layout is already initialized, so the tab list is rebuilt
        // from the current children.
        initTabs();

    }

    public void setOnTabChangedListner(OnTabChangedListener listner) {
        tabChangedListener = listner;
        ensureInitialized();
    }

    /**
     * 获取当前选中view
     */
    public BottomTabView getCurrentItemView() {
        ensureInitialized();
        return tabViews.get(currentIndex);
    }

    public BottomTabView getTabView(int pos) {
        ensureInitialized();
        return tabViews.get(pos);
    }

    /**
     * 恢复所有tab状态
     */
    public void resetTabs() {
        ensureInitialized();
        for (BottomTabView tabView : tabViews) {
            tabView.reset();
        }
    }

    private void ensureInitialized() {
        if (!initialized) {
            initTabs();
        }
    }

    private void initTabs() {
        initialized = true;
        tabViews = new ArrayList<>();
        tabCount = getChildCount();
        // A pager without an adapter leaves tabViews empty while initialized stays true, so index
        // lookups throw IndexOutOfBoundsException until setViewPager runs again.
        if (viewPager != null && viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager != null) {
            // The tab count must equal the adapter's page count, because page positions index
            // straight into tabViews.
            if (viewPager.getAdapter().getCount() != tabCount) {
                throw new IllegalArgumentException("tabView and ViewPager size is not equal");
            }
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
        for (int i = 0; i < tabCount; i++) {
            if (!(getChildAt(i) instanceof BottomTabView)) {
                throw new IllegalArgumentException("tabLayout child view must be tabView");
            }
            BottomTabView tabView = (BottomTabView) getChildAt(i);
            tabViews.add(tabView);
            tabView.setOnClickListener(new TabClickListener(i));
        }
        // Lights the tab at currentIndex; with zero children this get throws
        // IndexOutOfBoundsException.
        tabViews.get(currentIndex).setIconAlpha(1.0f);
    }

    private void resetAlpha() {
        for (int i = 0; i < tabCount; i++) {
            tabViews.get(i).setIconAlpha(0);
        }
    }


    private class TabClickListener implements OnClickListener {
        private int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clears every icon before lighting the clicked one, so only one tab looks selected.
            resetAlpha();
            tabViews.get(position).setIconAlpha(1.0f);
            if (tabChangedListener != null) {
                tabChangedListener.onTabChanged(position);
            }
            if (viewPager != null) {
                // Passing false skips the scroll animation; if the page changes, onPageSelected
                // fires as well and repeats the alpha update.
                viewPager.setCurrentItem(position, false);
            }
            currentIndex = position;
        }

    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // For example, moving from page 1 toward page 2 at offset 0.3 gives tab 1 alpha 0.7
            // and tab 2 alpha 0.3. An offset of 0 means the page has settled, so position + 1 is
            // not read then.
            if (positionOffset > 0) {
                tabViews.get(position).setIconAlpha(1 - positionOffset);
                tabViews.get(position + 1).setIconAlpha(positionOffset);
            }
            // During a drag, position is the page at the left edge, so currentIndex follows that
            // page until onPageSelected settles it.
            currentIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            resetAlpha();
            tabViews.get(position).setIconAlpha(1.0f);
            currentIndex = position;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state in a Bundle so the selected index survives recreation.
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_KEY, super.onSaveInstanceState());
        bundle.putInt(ITEM_KEY, currentIndex);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Depends on tabViews having been built by an earlier init call; otherwise the list is
            // still null here.
            currentIndex = bundle.getInt(ITEM_KEY);

            resetAlpha();
            tabViews.get(currentIndex).setIconAlpha(1);

            super.onRestoreInstanceState(bundle.getParcelable(STATE_KEY));
            return;
        }
        // State that is not a Bundle goes straight to the superclass.
        super.onRestoreInstanceState(state);
    }
}
