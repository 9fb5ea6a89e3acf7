/*
 * Summarises one after-sales record for a list: deal code, store, the brefundId, type, amount,
 * refund state, a combined description and the items as ItemListBean. It implements Serializable
 * rather than FLProguardBean, so instances can go through Java serialization. getStoreName is the
 * only getter that alters a value.
 */
package com.quarinex.freshlegend.order.refund.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it for previously serialized data.
 */
public class RefundListBean implements Serializable {

    private String dealCode;
    private String storeName;
    private String storeLogo;
    private long brefundId;
    private int aftersalesType;
    private long aftersalesAmount;
    private int refundState;
    private String typeAndStateDesc;
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    /**
     * Maps null to an empty string so callers always get a non-null result; an empty stored name
     * is returned as is.
     */
    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public long getBrefundId() {
        return brefundId;
    }

    public void setBrefundId(long brefundId) {
        this.brefundId = brefundId;
    }

    public int getAftersalesType() {
        return aftersalesType;
    }

    public void setAftersalesType(int aftersalesType) {
        this.aftersalesType = aftersalesType;
    }

    public long getAftersalesAmount() {
        return aftersalesAmount;
    }

    public void setAftersalesAmount(long aftersalesAmount) {
        this.aftersalesAmount = aftersalesAmount;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getTypeAndStateDesc() {
        return typeAndStateDesc;
    }

    public void setTypeAndStateDesc(String typeAndStateDesc) {
        this.typeAndStateDesc = typeAndStateDesc;
    }

}
