/*
 * Holds the account in static fields, so every screen reads and writes the same values without an
 * instance; a field stays null until something assigns it.
 */
package com.chinaums.pppay.model;

/**
 * The signed-in plugin account, shared by all screens (set at token login, cleared on exit).
 */
public class AccountInfo {

    public static String accBalance;
    public static String accountId;
    public static String accountNo;
    public static String accountSecret;
    public static String accountToken;
    public static String accountType;
    public static String balance;
    public static String bankCode;
    public static String bankName;
    public static String cardNum;
    public static String cardType;
    public static String certNo;
    public static String channelCode;
    public static String forbiddenSign;
    /**
     * AddBankCardActivity falls back to this when its launching intent has no mobile extra.
     */
    public static String mobile;
    public static String payMethod;
    public static String realName;
    public static String userId;
    public static String userName;
    public static String userSysId;
    public static String userTel;
    /**
     * usrSysId, usrsysId and usrsysid are separate fields, and assigning one leaves the others
     * unchanged.
     */
    public static String usrSysId;
    public static String usrsysId;
    public static String usrsysid;
}
