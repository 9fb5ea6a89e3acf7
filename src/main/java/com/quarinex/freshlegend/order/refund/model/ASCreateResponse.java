/*
 * Adds an ASCreateModel payload to AfterSalesBaseResponseModel; data stays null until setData is
 * called.
 */
package com.quarinex.freshlegend.order.refund.model;

public class ASCreateResponse extends AfterSalesBaseResponseModel {

    private ASCreateModel data;

    public ASCreateModel getData() {
        return data;
    }

    public void setData(ASCreateModel data) {
        this.data = data;
    }
}
