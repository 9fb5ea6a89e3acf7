/*
 * Bean that holds two wallet status values as strings: the wallet state flag and the real-name
 * status. Neither has a default, so both stay null until set.
 */
package com.quarinex.freshlegend.ui.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLWalletUserInfoModel implements FLProguardBean{
    private String enableScanpayFlag; // 钱包状态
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
