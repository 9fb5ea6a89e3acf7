/*
 * Reports to Monitor when this order list fragment becomes visible or stops being visible. Each
 * lifecycle and visibility callback first lets the superclass update its state, then calls
 * Monitor.onMonitorEnter on becoming visible or Monitor.onMonitorExit on becoming invisible. Each
 * call passes this instance, the class name twice, the callback name with its arguments and their
 * types, and the codes "59000", "10001", "001". The list behaviour comes from
 * FLTwoOrderListFragment; this subclass adds the fixed type 3.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.monitor.Monitor;

public class FLOrderWaitReceiveListFragment extends FLTwoOrderListFragment {
    public FLOrderWaitReceiveListFragment() {
    }

    /**
     * Builds a new instance on every call and sets no arguments on it.
     */
    public static FLOrderWaitReceiveListFragment getInstance() {
        return new FLOrderWaitReceiveListFragment();
    }

    /**
     * Fixed at 3, where the send-list sibling returns 2.
     */
    public int getType() {
        return 3;
    }

    public void onHiddenChanged(boolean hidden) {
        // Runs before reporting, so the superclass sees the change first.
        super.onHiddenChanged(hidden);
        // Unlike onResume and setUserVisibleHint, this branch checks neither the resumed state nor
        // the user-visible hint, so showing the fragment always reports an enter.
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "onHiddenChanged", false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "59000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "onHiddenChanged", false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0,
                    "59000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }

    }

    public void onPause() {
        super.onPause();
        // Reports an exit only if the fragment was counted as visible: shown and hinted visible,
        // the same test onResume uses for its enter.
        if (!this.isHidden() && this.getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "59000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }

    }

    public void onResume() {
        super.onResume();
        // Hidden or hint-invisible fragments are skipped here; onHiddenChanged or
        // setUserVisibleHint reports them once they become visible.
        if (!this.isHidden() && this.getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment", "onResume",
                    false, new Object[0], null, void.class, 0, "59000", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass stores the new hint, so the getUserVisibleHint calls below read the new
        // value rather than the old one.
        super.setUserVisibleHint(isVisibleToUser);
        // Example: while resumed, a hint change from false to true takes this branch and reports
        // an enter; if the fragment is not resumed, neither branch runs, and onResume reports it
        // later.
        if (this.getUserVisibleHint() && this.isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "59000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!this.getUserVisibleHint() && this.isResumed()) {
            // Reached only when resumed and the hint has just become false; isHidden is not
            // checked here.
            String[] ss = {""};
            Monitor.onMonitorExit(this,
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "com.quarinex.freshlegend.order.order.ui.fragment.FLOrderWaitReceiveListFragment",
                    "setUserVisibleHint", false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class,
                    0, "59000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }

    }
}
