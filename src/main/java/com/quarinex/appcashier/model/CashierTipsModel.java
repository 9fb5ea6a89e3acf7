/*
 * Holds one tips string as a list item that reports order 1, the lowest among the item models
 * here.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class CashierTipsModel implements ItemPlaceHolder {
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int getOrder() {
        return 1;
    }

}
