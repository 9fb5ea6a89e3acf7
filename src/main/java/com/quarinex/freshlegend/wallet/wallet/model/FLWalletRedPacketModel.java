package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * One wallet red packet. amount and balance are yuan texts; expireDatetime is a timestamp in
 * milliseconds, 0 for no expiry. status (history list): "01" expired, "02" taken back, "03" used.
 */
public class FLWalletRedPacketModel implements FLProguardBean {
    private String activityName;
    private String amount;
    private String balance;
    private long expireDatetime;
    private String status;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getExpireDatetime() {
        return expireDatetime;
    }

    public void setExpireDatetime(long expireDatetime) {
        this.expireDatetime = expireDatetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
