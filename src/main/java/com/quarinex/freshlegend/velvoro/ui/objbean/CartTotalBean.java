/*
 * Mutable holder for cart totals: the sale and reduced prices are stored as strings and passed
 * through unchanged, while num is a double, so callers must parse the strings before comparing or
 * adding them.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

public class CartTotalBean implements KidProguardBean {

    private String totalSalePrice;
    private String totalReducedPrice;
    private double num;

    public String getTotalSalePrice() {
        return totalSalePrice;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public void setTotalSalePrice(String totalSalePrice) {
        this.totalSalePrice = totalSalePrice;
    }

    public String getTotalReducedPrice() {
        return totalReducedPrice;
    }

    public void setTotalReducedPrice(String totalReducedPrice) {
        this.totalReducedPrice = totalReducedPrice;
    }
}
