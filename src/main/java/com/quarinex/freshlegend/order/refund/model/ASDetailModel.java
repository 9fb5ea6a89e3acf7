/*
 * Gathers the data for one after-sales detail: a long id, an applied amount and a second amount,
 * route and state codes, express company and express id fields, receiver name, address and phone,
 * deal code, store name and logo, and three lists of records, command items and goods items. Every
 * accessor stores or returns its field as is, with no checks, defaults or copies. Lists therefore
 * come back as the same references that were set, and they stay null until set. The nested
 * CommandItem pairs an int type with a text.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class ASDetailModel implements FLProguardBean {

    private long brefundId;
    private int aftersalesType;
    /**
     * Both amounts are longs with no stated unit; the model neither compares them nor checks that
     * one stays within the other.
     */
    private long aftersalesApplyAmount;
    private long aftersalesAmount;
    /**
     * Route and state are plain int codes that default to 0; this class defines no constants for
     * their values.
     */
    private int refundRoute;
    private int refundState;
    /**
     * A long id kept beside a separate name string; nothing here keeps the two consistent.
     */
    private long expressCompanyId;
    private String expressCompanyName;
    /**
     * Kept as a String rather than a number, so leading zeros and letters survive.
     */
    private String expressId;
    /**
     * Receiver name, address and phone are free strings with no format checks.
     */
    private String refundRecvName;
    private String refundRecvAddr;
    private String refundRecvPhone;
    private String dealCode;
    private String storeName;
    private String storeLogo;

    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<RecordListBean> recordList;

    /**
     * Holds instances of the CommandItem class nested at the end of this class.
     */
    private List<CommandItem> commandList;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<ItemListBean> itemList;

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getStoreName() {
        return storeName;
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

    public long getAftersalesApplyAmount() {
        return aftersalesApplyAmount;
    }

    public void setAftersalesApplyAmount(long aftersalesApplyAmount) {
        this.aftersalesApplyAmount = aftersalesApplyAmount;
    }

    public long getAftersalesAmount() {
        return aftersalesAmount;
    }

    public void setAftersalesAmount(long aftersalesAmount) {
        this.aftersalesAmount = aftersalesAmount;
    }

    public int getRefundRoute() {
        return refundRoute;
    }

    public void setRefundRoute(int refundRoute) {
        this.refundRoute = refundRoute;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public long getExpressCompanyId() {
        return expressCompanyId;
    }

    public void setExpressCompanyId(long expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getRefundRecvName() {
        return refundRecvName;
    }

    public void setRefundRecvName(String refundRecvName) {
        this.refundRecvName = refundRecvName;
    }

    public String getRefundRecvAddr() {
        return refundRecvAddr;
    }

    public void setRefundRecvAddr(String refundRecvAddr) {
        this.refundRecvAddr = refundRecvAddr;
    }

    public String getRefundRecvPhone() {
        return refundRecvPhone;
    }

    public void setRefundRecvPhone(String refundRecvPhone) {
        this.refundRecvPhone = refundRecvPhone;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public List<CommandItem> getCommandList() {
        return commandList;
    }

    public void setCommandList(List<CommandItem> commandList) {
        this.commandList = commandList;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Static nested, so items can be created without an outer ASDetailModel instance.
     */
    public static class CommandItem {
        /**
         * Int code that defaults to 0; text holds the string paired with it, and nothing here
         * checks that the two match.
         */
        private int type;
        private String text;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
