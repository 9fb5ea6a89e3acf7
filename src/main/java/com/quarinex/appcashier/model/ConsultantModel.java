package com.quarinex.appcashier.model;

/**
 * What the pay success page loads first: whether coupons are waiting and the user's consultants.
 */
public class ConsultantModel {

    private boolean hasCoupon;
    private CashierConsultantInfoModelResp cashierConsultantInfoModelResp;

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public CashierConsultantInfoModelResp getCashierConsultantInfoModelResp() {
        return cashierConsultantInfoModelResp;
    }

    public void setCashierConsultantInfoModelResp(CashierConsultantInfoModelResp cashierConsultantInfoModelResp) {
        this.cashierConsultantInfoModelResp = cashierConsultantInfoModelResp;
    }
}
