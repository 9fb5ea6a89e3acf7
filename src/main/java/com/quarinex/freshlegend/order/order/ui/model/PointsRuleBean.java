/*
 * Holds four long point values, each behind a plain getter and setter, with no logic linking them.
 * Any rule such as capping the points used by the account balance must be computed by the caller.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.component.base.KidProguardBean;

/**
 * Unlike the neighbouring beans it implements KidProguardBean. MaxPointsPay keeps a capital
 * initial while the other three fields start lowercase.
 */
public class PointsRuleBean  implements KidProguardBean {

    private long MaxPointsPay;
    private long maxCanUse;
    private long exchangeRate;
    private long accountPoints;

    public long getMaxPointsPay() {
        return MaxPointsPay;
    }

    public void setMaxPointsPay(long MaxPointsPay) {
        this.MaxPointsPay = MaxPointsPay;
    }

    public long getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(long exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public long getMaxCanUse() {
        return maxCanUse;
    }

    public void setMaxCanUse(long maxCanUse) {
        this.maxCanUse = maxCanUse;
    }

    public long getAccountPoints() {
        return accountPoints;
    }

    public void setAccountPoints(long accountPoints) {
        this.accountPoints = accountPoints;
    }

}
