/*
 * Request model pairing a business code, source type and platform number with a nested KeyInfo.
 * KeyInfo carries its own _platform_num, so the request and its key hold two separate platform
 * numbers that callers must fill independently.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class ShareKeyRequest implements KidProguardBean {

    private String busCode;
    /**
     * Int code whose values are not defined here; it reads 0 when unset.
     */
    private int sourceType;
    private int _platform_num;
    /**
     * Null until set. The object is held by reference, so later changes to the same KeyInfo show
     * through this request.
     */
    private KeyInfo keyInfo;

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(int _platform_num) {
        this._platform_num = _platform_num;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }
}
