/*
 * A tab of the order list that reuses FLTwoOrderListFragment with type 4 and tells Monitor when
 * the tab comes into and goes out of view. Unhiding, resuming while visible, and a true hint while
 * resumed each send onMonitorEnter; hiding, pausing while visible, and a false hint while resumed
 * each send onMonitorExit. Every call passes this class name twice, the name of the callback, that
 * callback's arguments and their types, and a fixed group of code strings starting with 60000.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

/**
 * 待评价订单。
 */
public class FLOrderWaitEvaluteListFragment extends FLTwoOrderListFragment {

    public static FLOrderWaitEvaluteListFragment getInstance() {
        return new FLOrderWaitEvaluteListFragment();
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super is called first so the base fragment sees the change before it is logged; hidden
        // false means the tab has become visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "onHiddenChanged", false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "60000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "onHiddenChanged", false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "60000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab resumed while hidden, or while its visible hint is false, is not logged as
        // entered.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment", "onResume",
                    false, new Object[0], null, void.class, 0, "60000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the onResume test, so a logged enter on resume is always paired with an exit
        // here.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "60000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks the hint as stored by super and only while resumed, since an unresumed fragment
        // gets its enter from onResume later.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "60000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitEvaluteListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "60000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }
    }
}
