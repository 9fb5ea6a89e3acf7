/*
 * Fragment counterpart of BaseHeaderViewPagerActivity, built on the same activity_header_viewpager
 * layout and view ids. initView resolves the views through findView and applies the app bar scroll
 * flags. It asks subclasses for the adapter, header and bottom views, and finishes by binding the
 * adapter so the TabLayout gets one tab per page. currentPosition and currentFragment track the
 * selected page through a pager listener, and setAdapter can replace the adapter while returning
 * to that page.
 */
package com.quarinex.freshlegend.ui.base.wrapper.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.util.List;

/**
 * 嵌套ViewPager的基类
 */

public abstract class BaseHeaderViewPagerFragment extends ScrollCommonFragment implements AppBarLayout.OnOffsetChangedListener {

    protected TitleBarLayout titleBar;
    protected EmptyViewLayout emptyView;
    protected RefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;
    protected RelativeLayout headerView;
    protected ViewPager viewPager;
    protected FragmentStatePagerAdapter adapter;
    protected TabLayout tabLayout;
    protected FrameLayout bottomLayout;

    /**
     * Page 0 after every bind, null for an empty adapter, then whichever page the pager last
     * selected.
     */
    protected Fragment currentFragment;
    protected int currentPosition = 0;


    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findView(R.id.title_bar);
        // Hidden with GONE, so a false isTitleBarVisible removes the bar from layout instead of
        // leaving a blank gap.
        if (isTitleBarVisible()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        CollapsingToolbarLayout collapsingToolbarLayout = findView(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout = findView(R.id.appBarLayout);
        // Paired with removeOnOffsetChangedListener in onPause and repeated in onResume.
        appBarLayout.addOnOffsetChangedListener(this);

        // Placed after appBarLayout is assigned; an earlier call would hit the null guard and
        // leave the layout's own flags unchanged.
        updateScrollFlags(isScrollable());

        refreshLayout = findView(R.id.refresh);
        emptyView = findView(R.id.empty_view);
        headerView = findView(R.id.header_view);
        viewPager = findView(R.id.view_pager);
        bottomLayout = findView(R.id.bottom_layout);

        // Created here but attached only in updateAdapter, after the tabs have their colours.
        adapter = createAdapter();

        tabLayout = findView(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(getIndicatorColor());
        tabLayout.setTabTextColors(getTextUnSelectColor(), getTextSelectedColor());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentFragment = adapter.getItem(position);
                onFragmentSelected(position, currentFragment);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View headerViewBody = createHeaderView();
        if (headerViewBody != null) {
            headerView.addView(headerViewBody);
        }
        View bottomLayoutBody = getBottomView();
        if (bottomLayoutBody != null) {
            bottomLayout.addView(bottomLayoutBody);
        }
        updateAdapter();
    }

    /**
     * Scrollable sets SCROLL with EXIT_UNTIL_COLLAPSED on the app bar's first child, letting it
     * scroll off until only its minimum height remains. Otherwise it sets SNAP alone, which
     * without SCROLL keeps the child fixed. Nothing happens before initView has found the app bar.
     */
    protected void updateScrollFlags(boolean isScrollable) {
        if (appBarLayout != null && appBarLayout.getChildAt(0) != null) {
            ((AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams()).setScrollFlags(isScrollable ?
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            if (!isScrollable) {
                //展开
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(true, true);
                    }
                });
            }
        }
    }

    /**
     * tab选中状态的和字体颜色
     */
    public int getIndicatorColor() {
        // Fragment.getResources needs an attached context, so these colour getters throw
        // IllegalStateException if called while the fragment is detached.
        return getResources().getColor(R.color.baselib_tablayout_line);
    }

    public int getTextUnSelectColor() {
        return getResources().getColor(R.color.baselib_tablayout_normal);
    }

    public int getTextSelectedColor() {
        return getResources().getColor(R.color.baselib_tablayout_selected);
    }


    protected void onFragmentSelected(int position, Fragment fragment) {
    }

    protected abstract View createHeaderView();

    public View getBottomView() {
        return null;
    }

    protected abstract FragmentStatePagerAdapter createAdapter();

    /**
     * Null is ignored. A new adapter is bound through updateAdapter, then the pager moves straight
     * to currentPosition without animation, e.g. to index 1 if the second tab was open before the
     * swap.
     */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        updateAdapter();
        viewPager.setCurrentItem(currentPosition, false);
    }

    /**
     * Empty hook for subclasses; the offset runs from 0 when expanded to negative values while
     * collapsing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    /**
     * 是否可滑动
     */
    protected boolean isScrollable() {
        return true;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return emptyView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_header_viewpager;
    }

    /**
     * 适配器绑定后执行
     */
    protected void onAdapterBound() {
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skipped while adapter is null. For N pages the offscreen limit is set to N, so with 4 pages
     * none are torn down by swiping; with 0 pages the limit stays as it was. currentPosition is
     * not reset here.
     */
    protected void updateAdapter() {
        if (adapter != null) {
            currentFragment = adapter.getCount() > 0 ? adapter.getItem(0) : null;
            if (adapter.getCount() > 0) {
                viewPager.setOffscreenPageLimit(adapter.getCount());
            }
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            onAdapterBound();
        }
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    /**
     * Holds the caller's fragment list itself, not a copy, plus a title array read by index. A
     * title array shorter than the list makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    public class FragmentTabAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        /**
         * 页卡标题
         */
        private String[] titles;

        public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Compares Class.getName, the package-qualified name, and returns the first match cast to
         * BaseFragment. A match of another fragment type throws ClassCastException, and no match
         * returns null.
         */
        public BaseFragment findFragment(String clazz) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                Fragment fragment = getItem(i);
                if (fragment.getClass().getName().equals(clazz)) {
                    return (BaseFragment) fragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
