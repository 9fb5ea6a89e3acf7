/*
 * Holds the data of one refund as a mutable bean: store fields, the refund's state, times,
 * requested and actual amounts, method, the products involved, a list of RecordListBean entries
 * and a list of CommandBean entries. Each value is stored and returned as given, and no getter
 * derives, formats or checks anything, so a caller reads exactly what was last written. Numeric
 * codes sit beside separate description strings. Whoever builds the object must fill both sides,
 * because changing one never updates the other.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;

import java.util.List;

public class FLRefundInfoModel implements FLProguardBean {

    private String storeName;
    private String storeLogo;
    private String storeCode;
    private String refundId;
    /**
     * Numeric code for the refund state; stateDesc holds its text separately, and nothing here
     * keeps the two consistent.
     */
    private int state;
    private String stateDesc;
    private String refundTimeDesc;
    /**
     * Raw time value kept apart from refundTimeDesc; the class never converts between them, so a
     * caller that sets only one leaves the other at null or 0.
     */
    private int refundTime;
    private int applyService;
    private String applyServiceDesc;
    /**
     * Requested and actual amounts each come as an int plus a pre-formatted string. The strings
     * are not computed from the ints, so updating an amount without its string leaves the
     * displayed text stale.
     */
    private int applyRefundAmount;
    private String formatApplyRefundAmount;
    private int actualRefundAmount;
    private String formatActualRefundAmount;
    private int refundMethod;
    private String refundMethodDesc;
    private List<ProductListBean> productList;
    private List<RecordListBean> recordList;
    /**
     * Each list field is null until set, so callers iterating productList, recordList or command
     * must handle null as well as an empty list.
     */
    private List<CommandBean> command;

    /**
     * Entry of the command list: three strings with no defaults, all null until set, and no check
     * that link is present for any given type.
     */
    public static class CommandBean {
        private String type;
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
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

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getRefundTimeDesc() {
        return refundTimeDesc;
    }

    public void setRefundTimeDesc(String refundTimeDesc) {
        this.refundTimeDesc = refundTimeDesc;
    }

    public int getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(int refundTime) {
        this.refundTime = refundTime;
    }

    public int getApplyService() {
        return applyService;
    }

    public void setApplyService(int applyService) {
        this.applyService = applyService;
    }

    public String getApplyServiceDesc() {
        return applyServiceDesc;
    }

    public void setApplyServiceDesc(String applyServiceDesc) {
        this.applyServiceDesc = applyServiceDesc;
    }

    public int getApplyRefundAmount() {
        return applyRefundAmount;
    }

    public void setApplyRefundAmount(int applyRefundAmount) {
        this.applyRefundAmount = applyRefundAmount;
    }

    public String getFormatApplyRefundAmount() {
        return formatApplyRefundAmount;
    }

    public void setFormatApplyRefundAmount(String formatApplyRefundAmount) {
        this.formatApplyRefundAmount = formatApplyRefundAmount;
    }

    public int getActualRefundAmount() {
        return actualRefundAmount;
    }

    public void setActualRefundAmount(int actualRefundAmount) {
        this.actualRefundAmount = actualRefundAmount;
    }

    public String getFormatActualRefundAmount() {
        return formatActualRefundAmount;
    }

    public void setFormatActualRefundAmount(String formatActualRefundAmount) {
        this.formatActualRefundAmount = formatActualRefundAmount;
    }

    public int getRefundMethod() {
        return refundMethod;
    }

    public void setRefundMethod(int refundMethod) {
        this.refundMethod = refundMethod;
    }

    public String getRefundMethodDesc() {
        return refundMethodDesc;
    }

    public void setRefundMethodDesc(String refundMethodDesc) {
        this.refundMethodDesc = refundMethodDesc;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<CommandBean> getCommand() {
        return command;
    }

    public void setCommand(List<CommandBean> command) {
        this.command = command;
    }

}
