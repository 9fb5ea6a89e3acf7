/*
 * Gives a fragment a collapsible header, a tab strip with paged child fragments, and an optional
 * bottom area, all in one fixed layout. onCreateView binds the views, sets the collapsing mode and
 * tab colours, adds the header and bottom views from the hooks, and then connects the getAdapter
 * result to the pager and tabs. A page listener records the selected index and fragment and calls
 * onFragmentSelected. setAdapter swaps the pages and reselects the recorded index. The offset
 * listener is removed in onPause and added back in onResume.
 */
package com.quarinex.kidsoder.ui.base.wrapper.common;

import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.BaseFragment;
import com.quarinex.kidsoder.view.empty.EmptyViewLayout;
import com.quarinex.kidsoder.view.refresh.RefreshLayout;
import com.quarinex.kidsoder.view.title.TitleBarLayout;

import java.util.List;

public abstract class BaseHeaderViewPagerFragment extends ScrollCommonFragment
        implements AppBarLayout.OnOffsetChangedListener {

    protected TitleBarLayout titleBar;
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout mErrorLayout;
    protected RelativeLayout mHeaderView;
    protected ViewPager mViewPager;
    protected FrameLayout bottomLayout;
    protected AppBarLayout mAppBarLayout;
    protected FragmentStatePagerAdapter mAdapter;
    protected TabLayout mTabLayout;
    /**
     * Points at page 0 after each setup, or null for an empty adapter, and then at the getItem
     * result of each page the listener reports as selected.
     */
    protected Fragment mCurrentFragment;
    /**
     * Written only by the page listener and not reset by setup, so setAdapter can return to the
     * same position.
     */
    protected int currentIndex;

    /**
     * Called once during onCreateView. If it returns null, the pager stays empty until setAdapter
     * is given an adapter.
     */
    protected abstract FragmentStatePagerAdapter getAdapter();

    protected abstract View initHeaderView();

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        titleBar = (TitleBarLayout) findViewById(R.id.title_bar);
        if (showTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(false);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);
        // Must follow the binding of mAppBarLayout, because setEnableCollapsing returns early
        // while that field is null or the bar has no child.
        setEnableCollapsing(isEnableCollapsing());
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        mErrorLayout = (EmptyViewLayout) findViewById(R.id.empty_view);
        mHeaderView = (RelativeLayout) findViewById(R.id.header_view);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        mAdapter = getAdapter();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setSelectedTabIndicatorColor(getIndicatorColor());
        mTabLayout.setTabTextColors(getTextUnSelectColor(), getTextSelectedColor());

        //滑动切换的时候回调
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                mCurrentFragment = mAdapter.getItem(position);
                onFragmentSelected(position, mCurrentFragment);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        View headerView = initHeaderView();
        if (headerView != null) {
            mHeaderView.addView(headerView);
        }
        View bottomView = getBottomView();
        if (bottomView != null) {
            bottomLayout.addView(bottomView);
        }
        setupTabLayoutWithViewPager();
    }

    protected boolean isEnableCollapsing() {
        return true;
    }

    /**
     * With isEnable true, the bar's first child gets SCROLL and EXIT_UNTIL_COLLAPSED and scrolls
     * off down to its minimum height. With false, it keeps only SNAP, which does nothing without
     * SCROLL. It also posts an animated expand, so a collapsed bar opens again.
     */
    protected void setEnableCollapsing(boolean isEnable) {
        if (mAppBarLayout != null && mAppBarLayout.getChildAt(0) != null) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(0).getLayoutParams();
            lp.setScrollFlags(isEnable ?
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    : AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            if (!isEnable) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAppBarLayout.setExpanded(true, true);
                    }
                });
            }
        }
    }

    /**
     * Ignores null. The new adapter is set up, which resets mCurrentFragment to page 0, and then
     * the pager moves to currentIndex without animation. For example, if index 1 was selected, the
     * new pages open on index 1.
     */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            setupTabLayoutWithViewPager();
            mViewPager.setCurrentItem(currentIndex, false);
        }
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return mErrorLayout;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // This layout has to define every id looked up in onCreateView, otherwise the call made on
        // that missing view fails.
        return R.layout.order_activity_header_viewpager;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the removal in onPause, this confines offset callbacks to the resumed
        // state.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化自定义底部view
     */
    public View getBottomView() {
        return null;
    }

    public boolean showTitleBar() {
        return true;
    }

    public int getIndicatorColor() {
        return getResources().getColor(R.color.baselib_tablayout_line);
    }

    public int getTextUnSelectColor() {
        return getResources().getColor(R.color.baselib_tablayout_normal);
    }

    public int getTextSelectedColor() {
        return getResources().getColor(R.color.baselib_tablayout_selected);
    }

    protected void setupTabLayoutWithViewPager() {
        if (mAdapter != null) {
            mCurrentFragment = mAdapter.getCount() > 0 ? mAdapter.getItem(0) : null;
            if (mAdapter.getCount() > 0) {
                // A limit equal to the page count keeps all pages alive; for example, 3 pages give
                // a limit of 3. The call is skipped when there are no pages.
                mViewPager.setOffscreenPageLimit(mAdapter.getCount());
            }
            mViewPager.setAdapter(mAdapter);
            // Follows setAdapter on the pager, because the tabs are built from the pager's adapter
            // titles. initCustomTab comes after, once the tabs exist.
            mTabLayout.setupWithViewPager(mViewPager);
            initCustomTab();
        }
    }

    protected void initCustomTab() {
    }

    /**
     * Reached only through the page listener, so the page shown right after setup does not trigger
     * it.
     */
    protected void onFragmentSelected(int position, Fragment fragment) {
    }

    /**
     * Matches each fragment to the title at the same index. If titles is shorter than fragments,
     * getPageTitle throws for the extra positions.
     */
    public class ViewPagerTabAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public ViewPagerTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Matches on the fully qualified class name, not the simple name, and returns the first
         * hit, or null if none. A hit that is not a BaseFragment throws ClassCastException.
         */
        public BaseFragment getFragment(String fragmentName) {
            int count = getCount();
            BaseFragment baseFragment = null;
            for (int i = 0; i < count; i++) {
                Fragment fragment = getItem(i);
                if (fragment.getClass().getName().equals(fragmentName)) {
                    baseFragment = (BaseFragment) fragment;
                    break;
                }
            }
            return baseFragment;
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
