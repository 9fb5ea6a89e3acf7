/*
 * Coupon card body in which every field, amounts and times included, is a string taken as is from
 * the JSON. Its digest is [优惠券] followed by couponName, for example "[优惠券]满减" for couponName 满减.
 * Content is never used.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class ChatCouponNewMsgBody extends ChatMsgBody {

    public String amount;
    public String couponBid;
    public String useCondition;
    public String couponName;
    public String couponType;
    public String descr;
    public String giveState;
    public String useState;
    public String useScene;
    public String startTime;
    public String failureTime;
    public String jumpUrl;
    public String isCash;
    public String source;
    public String sourceName;
    public String packageTotal;

    @Override
    public String digest() {
        return TextUtils.isEmpty(couponName) ? "[优惠券]" : "[优惠券]" + couponName;
    }
}
