/*
 * Carries four string values, billCode, billType, isApp and signKey, all supplied through the only
 * constructor. Because a constructor is declared, Java adds no no-argument one, so every instance
 * is built with all four values given, though any of them may be null. Each value can later be
 * replaced through its setter, and isApp is held as text rather than as a boolean.
 */
package com.quarinex.freshlegend.order.order.ui.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLWaterRequest implements FLProguardBean {

    private String billCode;
    private String billType;
    private String isApp;
    private String signKey;

    public FLWaterRequest(String billCode, String billType, String isApp, String signKey) {
        this.billCode = billCode;
        this.billType = billType;
        this.isApp = isApp;
        this.signKey = signKey;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getIsApp() {
        return isApp;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
