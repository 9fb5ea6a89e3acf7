package com.chinaums.pppay.model;

/**
 * One bound card as the server lists it (card lists, quick pay); selected marks the chosen row.
 */
public class BankCardInfo2 {

    public String accountType;
    public String bankCode;
    public String bankName;
    public String cardFlag;
    public String cardId;
    public String cardNo;
    public String cardNum;
    public String cardSerialNo;
    public String cardType;
    public String expDate;
    public String mobileNumber;
    public String obfuscatedId;
    public String payChannel;
    public String paymentMedium;
    public String salesCode;
    public String salesId;
    public String seedId;
    public String seedValue;
    public String userId;
    public boolean selected;
}
