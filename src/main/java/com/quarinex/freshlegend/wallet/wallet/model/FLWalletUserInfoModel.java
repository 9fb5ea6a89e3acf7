/*
 * Holds two status values for a wallet user, enableScanpayFlag and realNameStatus, as plain
 * strings with getters and setters.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLWalletUserInfoModel implements FLProguardBean {

    /**
     * Both fields are strings, so any flag test is a string comparison, and each is null until
     * set.
     */
    private String enableScanpayFlag;
    private String realNameStatus;

    public String getEnableScanpayFlag() {
        return enableScanpayFlag;
    }

    public void setEnableScanpayFlag(String enableScanpayFlag) {
        this.enableScanpayFlag = enableScanpayFlag;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
