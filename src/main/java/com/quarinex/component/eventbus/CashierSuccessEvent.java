package com.quarinex.component.eventbus;

/**
 * Posted by the cashier after a payment went through. jumpLink is the partner's success page
 * (may be null).
 */
public class CashierSuccessEvent extends BaseEvent {
    private String dealCode;
    private int payFee;
    private long dealTime;
    private String partnerId;
    private String skuName;
    private String jumpLink;
    private int payment;
    private int discount;

    public CashierSuccessEvent(int eventid, String dealCode, int payFee, long dealTime, String partnerId,
                               String skuName, String jumpLink, int payment, int discount) {
        super(eventid);
        this.dealCode = dealCode;
        this.payFee = payFee;
        this.dealTime = dealTime;
        this.partnerId = partnerId;
        this.skuName = skuName;
        this.jumpLink = jumpLink;
        this.payment = payment;
        this.discount = discount;
    }

    public String getJumpLink() {
        return jumpLink;
    }
}
