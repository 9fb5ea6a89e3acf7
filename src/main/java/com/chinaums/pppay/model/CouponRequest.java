package com.chinaums.pppay.model;

/**
 * What the merchant request allows on the pay screens (each flag "0"/"1"): adding, removing and switching cards, settings, help.
 */
public class CouponRequest {

    public String bindCardSwitch;
    public String changeCardFlag;
    public String payFlag;
    public String paySettingSwitch;
    public String showForgetPwd;
    public String showMicroFreePwd;
    public String showModifyPwd;
    public String status;
    public String supportAddCard;
    public String supportMultiCard;
    public String supportPayHelp;
    public String supportRemoveCard;
    public String unbindCardSwitch;
}
