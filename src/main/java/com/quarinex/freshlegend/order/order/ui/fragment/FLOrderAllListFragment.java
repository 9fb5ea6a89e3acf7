/*
 * A tab of the order list that reuses FLTwoOrderListFragment, passes it type 0, and reports to
 * Monitor when the tab starts and stops being visible. onMonitorEnter is sent when the tab is
 * shown, resumed while visible, or made visible while resumed, and onMonitorExit is sent in the
 * mirror cases. Every call passes this class name twice, the callback name, that callback's
 * arguments and their types, and the same fixed code strings.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

/**
 * 全部订单。
 */
public class FLOrderAllListFragment extends FLTwoOrderListFragment {
    public static FLOrderAllListFragment getInstance() {
        return new FLOrderAllListFragment();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super runs first so the base fragment handles the change before it is logged. hidden
        // false counts as entering and true as leaving.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "56000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "56000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as entering only when the tab is both not hidden and flagged visible, so a
        // resumed tab that is hidden or has a false visible hint is not logged.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "56000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same test as onResume, so an enter logged on resuming is matched by an exit on
        // pausing.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "56000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, and reports only while resumed; before that,
        // onResume does the logging instead.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "56000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderAllListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "56000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }
}
