/*
 * Holds an amount string and a remaining time for one list item. Through ItemPlaceHolder it
 * reports order 2, which sits between the tips item (1) and the switch item (11).
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class AmountTimeModel implements ItemPlaceHolder {
    private String amount;
    private long timeLeft;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    @Override
    public int getOrder() {
        return 2;
    }

}
