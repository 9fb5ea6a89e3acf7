/*
 * Holds one wallet transaction's detail as received: name, amount and order number as plain text,
 * plus an ordered list of title/value pairs. Each field is only read and written through its
 * getter and setter, and nothing is parsed or checked.
 */
package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * Detail of one wallet transaction: its name, amount, order number and the title/value rows to
 * list.
 */
public class FLTransactionInfoModel implements FLProguardBean {
    private String operateName;
    /**
     * Kept as text, so any arithmetic or comparison on it needs parsing first.
     */
    private String amount;
    private String orderNo;
    /**
     * Each InfoItem is one title/value pair, kept in the list's order.
     */
    private List<InfoItem> showInfo;

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<InfoItem> getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(List<InfoItem> showInfo) {
        this.showInfo = showInfo;
    }

    public static class InfoItem implements FLProguardBean {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
