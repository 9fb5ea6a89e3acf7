/*
 * Bean for one shopping bag option offered with an order: its SKU, title, unit price, stock and
 * the user's choice. FLOrderModel keeps only bags with stock above zero and, for each checked one,
 * charges selectNum times multiprice.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.component.base.KidProguardBean;

public class FLOrderShoppingBagsModel implements KidProguardBean {

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Starts at 1, so a bag that is checked without changing the count is charged once.
     */
    private int selectNum = 1;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;
    private String skutitle;

    public String getSkutitle() {
        return skutitle;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    public long getMultiprice() {
        return multiprice;
    }

    public void setMultiprice(long multiprice) {
        this.multiprice = multiprice;
    }

    private long multiprice;

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    private int stockNum;//剩余的库存；

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    private long skuId;
}
