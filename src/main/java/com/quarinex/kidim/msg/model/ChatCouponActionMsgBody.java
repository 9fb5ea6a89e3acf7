package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[优惠券]" when it has none.
 */
public class ChatCouponActionMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[优惠券]";
    }
}
