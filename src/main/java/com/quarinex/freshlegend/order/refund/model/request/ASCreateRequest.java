/*
 * Groups the fields of an after-sales request on a deal: type, amount, reason code, remarks,
 * source, picture strings and the chosen items. The item list reuses the ItemBean type nested in
 * ASApplyRequest rather than ItemListBean, so both request classes share one item shape. Every
 * accessor stores and returns values unchanged, so all fields default to null or 0 until a caller
 * sets them.
 */
package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class ASCreateRequest implements FLProguardBean {

    private String dealCode;
    private int aftersalesType;
    /**
     * A long, unlike the int amounts in FLRefundInfoModel; no unit or range is checked here.
     */
    private long aftersalesAmount;
    private int refundReason;
    private String remarks;
    private String aftersalesSource;
    private List<String> pictureList;
    private List<ASApplyRequest.ItemBean> itemList;

    public String getAftersalesSource() {
        return aftersalesSource;
    }

    public void setAftersalesSource(String aftersalesSource) {
        this.aftersalesSource = aftersalesSource;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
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

    public int getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(int refundReason) {
        this.refundReason = refundReason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public List<ASApplyRequest.ItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ASApplyRequest.ItemBean> itemList) {
        this.itemList = itemList;
    }

}
