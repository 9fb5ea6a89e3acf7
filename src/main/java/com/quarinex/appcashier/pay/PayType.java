/*
 * Holds the integer codes that name payment channels, which PaymentDispatcher switches on to pick
 * a channel. Codes that its switch does not list do nothing there.
 */
package com.quarinex.appcashier.pay;

public class PayType {

    public static final int PAY_CODE_BASE = 10000;
    public static final int PAY_CODE_SUB_BASE = 1000;
    /**
     * Codes 2 and 9 both take the Alipay SDK path, and 30 and 31 both open PufaActivity.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_UNIONPAY = 3;
    public static final int PAY_TYPE_ALIPAY_SDK = 9;

    public static final int PAY_TYPE_PUFA = 30;
    public static final int PAY_TYPE_PUFA_ALT = 31;
    public static final int PAY_TYPE_32 = 32;
    public static final int PAY_TYPE_SHARE = 103;

    public static final int PAY_TYPE_CMB = 33;
    public static final int PAY_TYPE_EB = 34;
    public static final int PAY_TYPE_CCB = 35;

    public static final int PAY_TYPE_60 = 60;
    public static final int PAY_TYPE_66 = 66;
    public static final int PAY_TYPE_68 = 68;

    public static final int PAY_TYPE_UNIONPAY_EXTRA = 15;
    public static final int PAY_TYPE_THIRD_PARTY = 16;

    public static final int PAY_TYPE_41 = 41;
    public static final int PAY_TYPE_44 = 44;
    public static final int PAY_TYPE_45 = 45;
    public static final int PAY_TYPE_63 = 63;

}
