/*
 * Shows the refund and after-sales screen as a two-tab pager, with one tab for applications and
 * one for records. initView reads which tab to open from the launching intent and builds the
 * fragment adapter. It then calls the base class's initView, styles the title bar, sets the empty
 * view state and selects the starting tab.
 */
package com.quarinex.freshlegend.order.refund.actiivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.fragment.ASBaseListFragment;
import com.quarinex.freshlegend.order.refund.fragment.ASFinishedFragment;
import com.quarinex.freshlegend.ui.base.wrapper.common.BaseHeaderViewPagerActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款/售后
 */
public class FLRefundsListActivity extends BaseHeaderViewPagerActivity {
    /**
     * Returned by createAdapter. It stays null until initView assigns it, which happens before
     * super.initView is called.
     */
    private BaseHeaderViewPagerActivity.FragmentTabAdapter pagerAdapter;

    /**
     * Pager position to open. Only initView sets it, so onNewIntent leaves the current tab
     * unchanged.
     */
    private int initialIndex = 0;

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        return null;
    }

    @Override
    protected FragmentStatePagerAdapter createAdapter() {
        return pagerAdapter;
    }

    @Override
    public int getIndicatorColor() {
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    @Override
    public int getTextSelectedColor() {
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    @Override
    public int getTextUnSelectColor() {
        return getResources().getColor(R.color.fl_color_333333);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            initialIndex = 0;
        } else {
            // A missing "codeType" extra falls back to 0, the first tab, just as having no extras
            // at all does.
            initialIndex = bundle.getInt("codeType", 0);
        }
        // Titles line up with fragmentList by position: index 0 is ASBaseListFragment and index 1
        // is ASFinishedFragment.
        String[] titles = {"售后申请","售后记录"};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add( new ASBaseListFragment());
        fragmentList.add( new ASFinishedFragment());
        pagerAdapter = new BaseHeaderViewPagerActivity.FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titles);
        super.initView(savedInstanceState);
        FreshLegendUtils.setupTitleBar(this, titleBar, "退款/售后");
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));
        emptyView.setState(4);
        viewPager.setCurrentItem(initialIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
