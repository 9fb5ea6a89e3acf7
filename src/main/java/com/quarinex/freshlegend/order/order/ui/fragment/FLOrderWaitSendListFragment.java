/*
 * Reports to Monitor when this order list fragment, the one of type 2, becomes visible or stops
 * being visible. Showing, resuming or being hinted visible calls Monitor.onMonitorEnter, and
 * hiding, pausing or being hinted invisible calls Monitor.onMonitorExit. Each call comes after the
 * superclass call, so state checks read the new values. It uses the same arguments as the
 * receive-list sibling except for the code "58000".
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

public class FLOrderWaitSendListFragment extends FLTwoOrderListFragment {
    public FLOrderWaitSendListFragment() {
    }

    /**
     * Returns a new instance each time, with no arguments set.
     */
    public static FLOrderWaitSendListFragment getInstance() {
        return new FLOrderWaitSendListFragment();
    }

    public int getType() {
        // Constant type 2, where the receive-list sibling uses 3.
        return 2;
    }

    public void onHiddenChanged(boolean hidden) {
        // Must stay ahead of the report so the superclass has handled the change first.
        super.onHiddenChanged(hidden);
        // Reports on the hidden flag alone; the resumed state and the hint are not consulted.
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "58000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "58000", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }

    }

    public void onPause() {
        super.onPause();
        // Mirrors the test in onResume, so an exit is paired only with a visit that onResume could
        // have entered.
        if (!this.isHidden() && this.getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "58000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }

    }

    public void onResume() {
        super.onResume();
        // A resume while hidden or hinted invisible reports nothing; the later show or hint change
        // reports the enter.
        if (!this.isHidden() && this.getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "58000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores the new hint first; getUserVisibleHint below then returns isVisibleToUser.
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches need isResumed, so hint changes before resume report nothing, and onResume
        // reports the enter later.
        if (this.getUserVisibleHint() && this.isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "58000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!this.getUserVisibleHint() && this.isResumed()) {
            // Resumed and no longer hinted visible: reports an exit whether or not the fragment is
            // hidden.
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitSendListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "58000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }

    }
}
