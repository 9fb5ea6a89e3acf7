/*
 * Bean holding four member card figures as strings: exchange money, total count, account points
 * and balance. It implements FLProguardBean, and MemberInfoResponse carries it as its data.
 * CodePayPresenter hands the getter values straight to the view without converting them.
 */
package com.quarinex.freshlegend.wallet.membercard.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLMemberInfoModel implements FLProguardBean {

    private String exchangeMoney;
    private String totalNum;
    private String accountpoints;
    private String balance;


    public String getExchangeMoney() {
        return exchangeMoney;
    }

    public void setExchangeMoney(String exchangeMoney) {
        this.exchangeMoney = exchangeMoney;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getAccountpoints() {
        return accountpoints;
    }

    public void setAccountpoints(String accountpoints) {
        this.accountpoints = accountpoints;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
