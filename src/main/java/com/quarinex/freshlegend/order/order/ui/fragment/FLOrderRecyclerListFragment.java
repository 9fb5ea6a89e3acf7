/*
 * A tab of the order list that reuses FLTwoOrderListFragment with type 5 and logs its visibility
 * to Monitor. Becoming visible, by being unhidden, resumed while visible, or given a true hint
 * while resumed, sends onMonitorEnter, and the opposite transitions send onMonitorExit. Every call
 * carries this class name twice, the callback name, its arguments and types, and a fixed set of
 * code strings beginning with 61000.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

/**
 * 回收站。
 */
public class FLOrderRecyclerListFragment  extends FLTwoOrderListFragment {

    public static FLOrderRecyclerListFragment getInstance() {
        return new FLOrderRecyclerListFragment();
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The base handling runs before logging; an unhidden tab logs an enter and a hidden one
        // logs an exit.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "61000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "61000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips logging when the tab is hidden or its visible hint is false, so only a tab
        // actually on show counts as entered.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "61000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as onResume, so every enter logged there gets a matching exit here.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "61000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The check uses the stored hint after super updates it, and only fires for a resumed
        // fragment; a fragment not yet resumed is logged later by onResume.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "61000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderRecyclerListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "61000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }
    }
}
