/*
 * Hosts two tabs in a pager on top of BaseHeaderViewPagerActivity: the refund application list and
 * the refund record list. onCreateView builds the tab adapter, runs the base setup, then selects
 * the starting tab from the "codeType" extra. The getter overrides supply the adapter, the tab
 * text colors and the indicator color, with no header view and no empty view. A new intent
 * carrying FROM_REFUND_INFO as true jumps back to the first tab.
 */
package com.quarinex.freshlegend.ui.refunds.actiivty;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.common.BaseHeaderViewPagerActivity;
import com.quarinex.freshlegend.ui.refunds.fragment.FLRefundApplyListFragment;
import com.quarinex.freshlegend.ui.refunds.fragment.FLRefundsRecordListFragment;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;

import java.util.ArrayList;
import java.util.List;

public class FLRefundsListActivity extends BaseHeaderViewPagerActivity {

    private BaseHeaderViewPagerActivity.ViewPagerTabAdapter mViewPagerTabAdapter;

    /**
     * Starting tab index: 0 is the application list and 1 the record list, matching the order the
     * fragments are added.
     */
    private int currentType = 0;
    /**
     * Extra key also written as a literal by FLRefundsInfoActivity for the routes opened by
     * command types "203" and "115".
     */
    public static final String FROM_REFUND_INFO = "fromRefundInfo";


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Missing extras and a missing "codeType" key both fall back to tab 0.
        if (bundle == null) currentType = 0;
        else
            currentType = bundle.getInt("codeType", 0);
        String[] str_array = new String[]{
                "退款申请",
                "退款记录"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FLRefundApplyListFragment());
        fragments.add(new FLRefundsRecordListFragment());
        // Assigned before super.onCreateView because getAdapter returns this field as it is, and
        // it is null until this line.
        mViewPagerTabAdapter = new BaseHeaderViewPagerActivity.ViewPagerTabAdapter(getSupportFragmentManager(), fragments, str_array);


        super.onCreateView(savedInstanceState);

        FLUIUtils.setDefaultTitle(this, titleBar, "退款申请");
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
        mErrorLayout.setState(4);

        // E.g. a "codeType" of 1 opens the screen on the record list.
        mViewPager.setCurrentItem(currentType);
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        return mViewPagerTabAdapter;
    }

    @Override
    protected View initHeaderView() {
        return null;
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
    public EmptyViewLayout getEmptyViewLayout() {
        return null;
    }

    @Override
    public int getIndicatorColor() {
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tab 0 is selected only when the flag is present and true; any other new intent leaves
        // the current tab as it is.
        if (intent.getBooleanExtra(FROM_REFUND_INFO, false)) {
            mViewPager.setCurrentItem(0);
        }
    }
}
