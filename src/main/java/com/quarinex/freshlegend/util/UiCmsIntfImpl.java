/*
 * Supplies the order module's UI configuration with this app's back arrow, through a single
 * instance created lazily without locking.
 */
package com.quarinex.freshlegend.util;

import com.quarinex.kidsoder.OrderConfiguration;

public class UiCmsIntfImpl implements OrderConfiguration.UiCmsIntf{
    private static UiCmsIntfImpl uiCmsIntf;
    private UiCmsIntfImpl() {

    }

    public static UiCmsIntfImpl getInstance() {
        if(uiCmsIntf == null) {
            uiCmsIntf = new UiCmsIntfImpl();
        }
        return uiCmsIntf;
    }
    @Override
    public String getLeftBackArrow() {
        return FLUIUtils.getBackArrow();
    }
}
