/*
 * Historical red-packet list. It reuses FLRedPacketListActivity and changes only the title bar and
 * the flag: "0" goes into both the query and the adapter, where the parent uses "1". Its page
 * monitor calls use their own codes.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.monitor.Monitor;

public class FLRedPacketHistoryListActivity extends FLRedPacketListActivity {

    /**
     * Does not call super, so the title bar gets this title and the parent's "历史红包" action is not
     * added.
     */
    @Override
    protected void hideLoading() {
        FreshLegendUtils.setupTitleBar(this, titleBar, "历史红包");
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));
    }

    @Override
    protected String getFlag() {
        return "0";
    }

    @Override
    public void onPause() {
        // super.onPause runs FLRedPacketListActivity's override first, so that exit call, with the
        // parent's name and codes, runs before this one; onResume chains the same way.
        super.onPause();
        String[] paramValues = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity", "onPause", false,
                new Object[0], null, void.class, 0, "64510", "10001", "001", new String[]{"param"}, paramValues,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] paramValues = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity", "onResume", false,
                new Object[0], null, void.class, 0, "64510", "10001", "001", new String[]{"param"}, paramValues,
                new String[]{""});
    }
}
