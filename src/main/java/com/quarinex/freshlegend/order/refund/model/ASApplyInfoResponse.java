/*
 * Adds an ASApplyInfoModel payload to AfterSalesBaseResponseModel; data stays null until setData
 * is called.
 */
package com.quarinex.freshlegend.order.refund.model;

public class ASApplyInfoResponse extends AfterSalesBaseResponseModel {

    private ASApplyInfoModel data;

    public ASApplyInfoModel getData() {
        return data;
    }

    public void setData(ASApplyInfoModel data) {
        this.data = data;
    }
}
