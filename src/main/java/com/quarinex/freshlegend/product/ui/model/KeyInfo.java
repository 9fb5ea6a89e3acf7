/*
 * Plain data holder for five identifying values: a platform number plus department, SKU, app and
 * user codes. ShareKeyRequest nests it as its keyInfo. It has no logic, so whoever fills it
 * decides which fields are set.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class KeyInfo implements KidProguardBean {

    private int _platform_num;
    private String deptCode;
    private String skuId;
    private String appCode;
    private String uid;

    /**
     * No-argument constructor: every String stays null and the platform number stays 0 until the
     * setters are called.
     */
    public KeyInfo() {

    }

    /**
     * Sets all five fields at once in declaration order and stores the arguments as given, with no
     * null or range check.
     */
    public KeyInfo(int _platform_num, String deptCode, String skuId, String appCode, String uid) {
        this._platform_num = _platform_num;
        this.deptCode = deptCode;
        this.skuId = skuId;
        this.appCode = appCode;
        this.uid = uid;
    }

    public int get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(int _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
