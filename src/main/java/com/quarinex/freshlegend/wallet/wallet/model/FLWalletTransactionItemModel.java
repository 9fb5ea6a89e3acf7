/*
 * Holds one transaction list row with every field as text: order and source numbers, operation
 * type and name, order status, amount and creation time. Nothing is parsed, so each getter returns
 * exactly the text that was set.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * One row of the wallet's transaction list, as the server formats it.
 */
public class FLWalletTransactionItemModel implements FLProguardBean {
    private String orderNo;
    private String operateType;
    private String operateName;
    private String orderStatus;
    /**
     * Text, not a number, so summing or comparing rows needs parsing first.
     */
    private String amount;
    /**
     * A time string, not a timestamp, so unlike FLWalletRedPacketModel.expireDatetime it cannot be
     * compared as a number.
     */
    private String createDatetime;
    private String sourceNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }
}
