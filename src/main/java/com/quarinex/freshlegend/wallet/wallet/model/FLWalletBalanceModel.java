package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * Wallet balance in yuan, as the server formats it (e.g. "12.50").
 */
public class FLWalletBalanceModel implements FLProguardBean {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
