package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * One bound card (or account) as the pay screens use it: bank, masked number, type, pay medium and its pay seed.
 */
public class BankCardInfo implements Serializable {

    public String accountNo;
    public String bankCode;
    public String bankName;
    public String cardFlag;
    public String cardId;
    public String cardNo;
    public String cardNum;
    public String cardSerialNo;
    public String cardType;
    public String channelType;
    public String display;
    public String expDate;
    public String mobile;
    public String obfuscatedId;
    public String payChannel;
    public String paymentMedium;
    public String requiredFactor;
    public String salesCode;
    public String salesId;
    public String saveTime;
    public String savedTime;
    public String seed;
    public String seedId;
    public String seedValue;
    public String usrSysId;
    public String usrsysId;
    public String usrsysid;
}
