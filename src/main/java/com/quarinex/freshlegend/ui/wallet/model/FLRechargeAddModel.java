/*
 * Bean that carries one string, the recharge order number, through a plain getter and setter.
 */
package com.quarinex.freshlegend.ui.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLRechargeAddModel implements FLProguardBean{
    private String rechargeNo; // 充值单号

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
