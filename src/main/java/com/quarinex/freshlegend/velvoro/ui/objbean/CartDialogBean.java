/*
 * Mutable holder built through its only constructor with type, desc, typestr and discount, while
 * gLimit, Progress, subId and PmTimes are filled by setters afterwards. Because no no-argument
 * constructor is declared, code creating it must pass all four values.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

public class CartDialogBean implements KidProguardBean {
    
    private double gLimit;
    private int type;
    private int Progress;
    private String desc;
    private String typestr;
    private double discount;
    private String subId;
    private int PmTimes;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getPmTimes() {
        return PmTimes;
    }

    public void setPmTimes(int pmTimes) {
        PmTimes = pmTimes;
    }

    /**
     * gLimit is returned as stored, with no division by 100 as getDiscount applies.
     */
    public double getgLimit() {
        return gLimit;
    }

    public void setgLimit(double gLimit) {
        this.gLimit = gLimit;
    }

    public CartDialogBean(int type, String desc, String typestr, double discount) {
        this.type = type;
        this.desc = desc;
        this.typestr = typestr;
        this.discount = discount;
    }

    /**
     * Returns the stored discount divided by 100, while setDiscount and the constructor store the
     * raw value, so a discount of 850 reads back as 8.5.
     */
    public double getDiscount() {
        return discount/100;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTypestr() {
        return typestr;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }
}
