/*
 * Bean that holds three wallet amounts: the current balance, the red-packet balance and the
 * recharge balance. All are strings, so callers must parse them before doing arithmetic. Each
 * stays null until its setter runs.
 */
package com.quarinex.freshlegend.ui.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLWalletInitModel implements FLProguardBean{
    private String balance; // 当前余额
    private String bonus_balance; // 红包余额
    private String recharge_balance; // 充值余额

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
