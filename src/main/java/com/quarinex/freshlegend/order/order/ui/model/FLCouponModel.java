/*
 * Pairs a list of CSelectedBean with a separate num count; num is not kept equal to the list size,
 * so the two can disagree unless both are set together.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class FLCouponModel implements FLProguardBean {
    private List<CSelectedBean> mCouponList ;
    private int num ;

    public List<CSelectedBean> getmCouponList() {
        return mCouponList;
    }

    public void setmCouponList(List<CSelectedBean> mCouponList) {
        this.mCouponList = mCouponList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
