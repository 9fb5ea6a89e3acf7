package com.chinaums.pppay.model;

/**
 * One advertised offer of a park card (from the card's ad data, entries split by ","): its text.
 */
public class CouponInfo {

    public String text;

    public static CouponInfo parse(String entry) {
        CouponInfo info = new CouponInfo();
        info.text = entry == null ? "" : entry.trim();
        return info;
    }
}
