/*
 * A tab of the order list that reuses FLTwoOrderListFragment with type 1 and logs to Monitor each
 * time the tab enters or leaves view. onMonitorEnter fires when the tab is unhidden, resumed while
 * visible, or shown while resumed, and onMonitorExit fires in the reverse cases. Each call passes
 * this class name twice, the callback name, that callback's arguments and types, and a fixed list
 * of code strings beginning with 57000.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

/**
 * 待支付订单。
 */
public class FLOrderWaitPayListFragment extends FLTwoOrderListFragment {
    public static FLOrderWaitPayListFragment getInstance() {
        return new FLOrderWaitPayListFragment();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The base reacts first, then the change is logged: false as entering, true as leaving.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "57000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "57000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an enter only when the tab is unhidden and its visible hint is true, so a resumed
        // but unseen tab is left out.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "57000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shares the onResume test, so each enter from resuming is closed by an exit from pausing.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "57000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the value super has just stored, and reports only for a resumed fragment; a
        // fragment resumed later is logged by onResume instead.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "57000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitPayListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "57000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }
}
