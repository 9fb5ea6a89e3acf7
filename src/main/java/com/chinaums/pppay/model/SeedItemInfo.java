package com.chinaums.pppay.model;

/**
 * One pay seed: the card (or account) it pays with, how it pays, and what it requires.
 */
public class SeedItemInfo {

    public String bankCode;
    public String bankName;
    public String cardNum;
    public String cardType;
    public String display;
    public String expDate;
    public String obfuscatedId;
    public String payChannel;
    public String paymentMedium;
    public String requiredFactor;
    public String seed;
    public String seedId;
    public String seedValue;
    public String signFlag;
    public String status;
}
