/*
 * Adds an ASListModel payload to AfterSalesBaseResponseModel; data stays null until setData is
 * called.
 */
package com.quarinex.freshlegend.order.refund.model;

public class ASListResponse extends AfterSalesBaseResponseModel {

    private ASListModel data;

    public ASListModel getData() {
        return data;
    }

    public void setData(ASListModel data) {
        this.data = data;
    }
}
