/*
 * Carries the index of a tab the user selected; NetBottomTabView posts it over EventBus.
 */
package com.quarinex.freshlegend.view.tab;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class TabSelectEvent implements FLProguardBean {
    private int index;

    public int getIndex() {
        return index;
    }

    public TabSelectEvent(int index) {
        this.index = index;
    }
}
