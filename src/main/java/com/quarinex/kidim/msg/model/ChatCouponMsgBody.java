/*
 * Coupon body that carries couponId. It shows its content, or [优惠券].
 */
package com.quarinex.kidim.msg.model;

public class ChatCouponMsgBody extends ChatMsgBody {

    public String couponId;

    @Override
    protected String label() {
        return "[优惠券]";
    }
}
