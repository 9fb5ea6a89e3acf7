/*
 * Holds one order row: store, state, times, delivery and payment texts, amounts, products and
 * commands. Most values are kept as the Strings they arrive in, so callers must parse numbers and
 * times themselves. The getters return the stored lists themselves, not copies, and both lists
 * stay null until they are set.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order list (orderQuery): store, state, amounts, its products and the commands
 * (buttons) the server allows for it. orderTime is in seconds, cancelExpectTime in minutes.
 */
public class FLTwoOrderListMode implements FLProguardBean {
    private String orderId;
    private String storeName;
    private String storeLogo;
    /**
     * The state is a String here, while the list query filters by a numeric mask; this class does
     * no mapping between the two.
     */
    private String state;
    private String stateText;
    /**
     * Both time fields are raw Strings. A caller that computes a countdown from orderTime and
     * cancelExpectTime must parse them and convert the minutes, e.g. 15 minutes is 900 seconds.
     */
    private String orderTime;
    private String orderTimeStr;
    private String cancelExpectTime;
    private String sendType;
    private String sendTypeText;
    private String payText;
    /**
     * A plain int count, 0 until set; it is stored separately and not computed from productList.
     */
    private int totalCount;
    /**
     * Already formatted text, stored as received; this class does no arithmetic on money.
     */
    private String formatChargeMoney;
    /**
     * An int flag rather than a boolean; the value is stored exactly as set.
     */
    private int isOverTime;
    private List<ProductListBean> productList;
    /**
     * Each entry's type is a String, so codes must be compared as Strings, e.g.
     * "104".equals(type), not as numbers.
     */
    private List<CommandBean> command;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTimeStr() {
        return orderTimeStr;
    }

    public void setOrderTimeStr(String orderTimeStr) {
        this.orderTimeStr = orderTimeStr;
    }

    public String getCancelExpectTime() {
        return cancelExpectTime;
    }

    public void setCancelExpectTime(String cancelExpectTime) {
        this.cancelExpectTime = cancelExpectTime;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSendTypeText() {
        return sendTypeText;
    }

    public void setSendTypeText(String sendTypeText) {
        this.sendTypeText = sendTypeText;
    }

    public String getPayText() {
        return payText;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getFormatChargeMoney() {
        return formatChargeMoney;
    }

    public void setFormatChargeMoney(String formatChargeMoney) {
        this.formatChargeMoney = formatChargeMoney;
    }

    public int getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(int isOverTime) {
        this.isOverTime = isOverTime;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<CommandBean> getCommand() {
        return command;
    }

    public void setCommand(List<CommandBean> command) {
        this.command = command;
    }

    /**
     * A button of the order: its type code (101 pay, 103 pick-up code, 104, 106 evaluate,
     * 107 confirm receipt, 108 remind / delete, 110 countdown, 111 cancel, 116 delete) and text.
     */
    public static class CommandBean implements Serializable {
        /**
         * Type code as a String, e.g. "104". It is paired with the button text the server
         * supplies.
         */
        private String type;
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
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
