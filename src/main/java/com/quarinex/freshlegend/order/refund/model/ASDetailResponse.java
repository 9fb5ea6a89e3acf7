/*
 * Adds an ASDetailModel payload to AfterSalesBaseResponseModel; data stays null until setData is
 * called.
 */
package com.quarinex.freshlegend.order.refund.model;

public class ASDetailResponse extends AfterSalesBaseResponseModel {

    private ASDetailModel data;

    public ASDetailModel getData() {
        return data;
    }

    public void setData(ASDetailModel data) {
        this.data = data;
    }
}
