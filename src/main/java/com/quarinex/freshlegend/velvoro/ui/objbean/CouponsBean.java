/*
 * Mutable pair of a BatchId string and an int Num, held in PmAcBean's Coupons list; Num reads 0
 * until set.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

public class CouponsBean implements KidProguardBean{

    private String BatchId;
    private int Num;

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String BatchId) {
        this.BatchId = BatchId;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }
}
