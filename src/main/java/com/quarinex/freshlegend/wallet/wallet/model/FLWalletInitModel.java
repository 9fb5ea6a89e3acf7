/*
 * Carries three wallet amounts (balance, bonus_balance and recharge_balance) as strings, each with
 * a plain getter and setter.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLWalletInitModel implements FLProguardBean {

    /**
     * Amounts are kept as strings, not numbers, so callers must parse them and handle null when a
     * field was never set.
     */
    private String balance;
    private String bonus_balance;
    private String recharge_balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBonus_balance() {
        return bonus_balance;
    }

    public void setBonus_balance(String bonus_balance) {
        this.bonus_balance = bonus_balance;
    }

    public String getRecharge_balance() {
        return recharge_balance;
    }

    public void setRecharge_balance(String recharge_balance) {
        this.recharge_balance = recharge_balance;
    }
}
