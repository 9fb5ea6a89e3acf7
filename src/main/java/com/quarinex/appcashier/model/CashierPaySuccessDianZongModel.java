/*
 * Wraps a single CashierConsultantInfoModelResp.CashierConsultantInfoModel reference behind a
 * getter and setter. It is null until set, and it is the type PaymentRecordItem holds in its
 * cashierPaySuccessDianZongModel field.
 */
package com.quarinex.appcashier.model;

import base.Model;

/**
 * @desc : 收银台-点赠引导卡片
 */
public class CashierPaySuccessDianZongModel implements Model {

    private CashierConsultantInfoModelResp.CashierConsultantInfoModel cashierConsultantInfoModel;

    public CashierConsultantInfoModelResp.CashierConsultantInfoModel getCashierConsultantInfoModel() {
        return cashierConsultantInfoModel;
    }

    public void setCashierConsultantInfoModel(CashierConsultantInfoModelResp.CashierConsultantInfoModel cashierConsultantInfoModel) {
        this.cashierConsultantInfoModel = cashierConsultantInfoModel;
    }
}
