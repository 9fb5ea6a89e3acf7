package com.chinaums.pppay.model;

/**
 * The card holder account as the server answers it: who the user is, the card(s) it pays with and
 * what the bank asks for when binding.
 */
public class CardInfo {

    public String accountNo;
    public String custId;
    public String mobile;
    public String realName;
    public String seedData;
    public String userId;
    public String userName;
    public String usrSysId;
    public String usrsysId;
    public String usrsysid;
    public String cardPhone;
    public String cardExpire;
    public String cvn2;
    public String bankCardPin;
    public String certNo;
    public String bankCode;
    public String cardListInfo;
    public String seedList;
    public String seedInfo;
    public String saveInfoFlag;
    public String userKey;
    public String defaultCard;
    public String mobileNo;
    public String cardNumber;
    public String cardNum;
    public String bankName;
    public String bankId;
}
