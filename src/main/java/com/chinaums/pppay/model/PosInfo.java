package com.chinaums.pppay.model;

/**
 * The card-terminal (POS) data of a park card payment: card, amounts, discount info, module number, versions.
 */
public class PosInfo {

    public String parkCardNo;
    public String parkCardSign;
    public String payAmount;
    public String posCurrentTime;
    public String posVersionNum;
    public String salesDiscountInfo;
    public String securityModuleNum;
}
