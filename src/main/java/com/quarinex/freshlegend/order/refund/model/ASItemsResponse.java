/*
 * Adds an ASItemsModel payload to AfterSalesBaseResponseModel; data stays null until setData is
 * called.
 */
package com.quarinex.freshlegend.order.refund.model;

public class ASItemsResponse extends AfterSalesBaseResponseModel {
    private ASItemsModel data;

    public ASItemsModel getData() {
        return data;
    }

    public void setData(ASItemsModel data) {
        this.data = data;
    }
}
