package com.chinaums.pppay.model;

/**
 * One bank in the supported-bank list: code, name, card type, list order and whether it is supported.
 */
public class BankInfo {

    public String bankCode;
    public String bankName;
    public String cardType;
    public String indexNum;
    public String supported;
}
