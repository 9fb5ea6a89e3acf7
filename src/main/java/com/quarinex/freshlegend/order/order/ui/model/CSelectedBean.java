/*
 * Plain holder for one selected coupon entry, used in BlockListBean's CSelected list and in
 * FLCouponModel's list, with fields returned exactly as set.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class CSelectedBean implements FLProguardBean {

    private int CAmt;
    private String CName;
    private int CType;
    private String Code;
    /**
     * num is stored on its own and is not tied to CAmt or to any list size, and it reads 0 until
     * set.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public int getCType() {
        return CType;
    }

    public void setCType(int CType) {
        this.CType = CType;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public int getCAmt() {
        return CAmt;
    }

    public void setCAmt(int CAmt) {
        this.CAmt = CAmt;
    }
}
