/*
 * Holds one recharge number as a plain string through a getter and setter; it stays null until
 * set.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLRechargeAddModel implements FLProguardBean {

    private String rechargeNo;

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
