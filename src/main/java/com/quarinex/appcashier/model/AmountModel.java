package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * Instalment total row (view type 4): total amount and interest text.
 */
public class AmountModel implements ItemPlaceHolder {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int getOrder() {
        return 4;
    }
}
