/*
 * Variant of the red-packet list that shows past red packets, titled "历史红包", without the base
 * list's header action.
 */
package com.quarinex.freshlegend.ui.wallet;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.FLUIUtils;

public class FLRedPacketHistoryListActivity extends FLRedPacketListActivity{

    @Override
    protected void initTitle() {
        FLUIUtils.setDefaultTitle(this, titleBar, "历史红包");
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
    }

    /**
     * Replaces the base flag "1". Both the query's flag parameter and the adapter are built from
     * this value.
     */
    @Override
    protected String getRedType() {
        return "0";
    }
}
