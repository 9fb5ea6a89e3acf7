/*
 * Describes one order in detail as plain state: a status block, a delivery address, store info,
 * times, money figures with display strings, a product list and a list of command entries. Each
 * accessor reads or writes one field with no validation, so nothing keeps raw amounts and their
 * format* text in step, and whoever fills the model must set both. Object fields read null and
 * numbers 0 until set. OrderState, OrderAddress and CommandBean are static nested types built on
 * their own and attached through setState, setAddress and setCommand.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.io.Serializable;
import java.util.List;

public class FLTwoOrderDetailModel implements KidProguardBean {

    private OrderState state;
    private OrderAddress address;
    /**
     * Kept apart from storeOrderId below; the model stores both ids and never derives one from the
     * other.
     */
    private String orderId;
    /**
     * Times stay as the text that was set; no parsing or ordering between tradeTime, pickTime and
     * sendTime is enforced.
     */
    private String tradeTime;
    private String pickTime;
    private String sendTime;
    /**
     * Freight is text here, and formatFreight holds its display form; the two are set separately
     * and can disagree.
     */
    private String freight;
    private String note;
    /**
     * A type code and its display text in sendTypeText, stored independently; nothing checks that
     * they match.
     */
    private String sendType;
    private String sendTypeText;
    /**
     * An int, unlike the long packMoney, scoreFee and totalBonus and the text totalMoney and
     * bonus, so combining money fields needs handling per field.
     */
    private int chargeMoney;
    /**
     * Not derived from productList; a caller that changes the list must update this count itself,
     * as getTotalCount only returns what was set.
     */
    private int totalCount;
    private String storeName;
    private String storeLogo;
    private String storeCode;
    private String storeAddress;
    private String totalMoney;
    private String bonus;
    private String orderTimeStamp;
    /**
     * Null until set; the getter returns this same list, so edits made through it change the
     * model.
     */
    private List<ProductListBean> productList;
    /**
     * Ordered list of text and type pairs; null until set, so check before iterating.
     */
    private List<CommandBean> command;
    private String cancelExpectTime;
    private long packMoney;
    /**
     * Text as set; this class never compares it with the current time.
     */
    private String lastPayTime;
    private String payText;
    /**
     * scoreFee and its display text formatScoreFee are independent; setting one leaves the other
     * unchanged.
     */
    private long scoreFee;
    private String formatScoreFee;
    private String score;
    private String storeOrderId;
    /**
     * Two bonus figures exist, the text bonus and this long totalBonus, each with its own format*
     * text; none is computed from another here.
     */
    private long totalBonus;
    private String formatTotalBonus;
    private String payType;
    private String formatBonus;
    private String formatFreight;
    private String formatChargeMoney;
    private String formatTotalMoney;

    public String getCancelExpectTime() {
        return cancelExpectTime;
    }

    public void setCancelExpectTime(String cancelExpectTime) {
        this.cancelExpectTime = cancelExpectTime;
    }

    public long getPackMoney() {
        return packMoney;
    }

    public void setPackMoney(long packMoney) {
        this.packMoney = packMoney;
    }

    public String getLastPayTime() {
        return lastPayTime;
    }

    public void setLastPayTime(String lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public String getPayText() {
        return payText;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    public long getScoreFee() {
        return scoreFee;
    }

    public void setScoreFee(long scoreFee) {
        this.scoreFee = scoreFee;
    }

    public String getFormatScoreFee() {
        return formatScoreFee;
    }

    public void setFormatScoreFee(String formatScoreFee) {
        this.formatScoreFee = formatScoreFee;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStoreOrderId() {
        return storeOrderId;
    }

    public void setStoreOrderId(String storeOrderId) {
        this.storeOrderId = storeOrderId;
    }

    public long getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(long totalBonus) {
        this.totalBonus = totalBonus;
    }

    public String getFormatTotalBonus() {
        return formatTotalBonus;
    }

    public void setFormatTotalBonus(String formatTotalBonus) {
        this.formatTotalBonus = formatTotalBonus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFormatBonus() {
        return formatBonus;
    }

    public void setFormatBonus(String formatBonus) {
        this.formatBonus = formatBonus;
    }

    public String getFormatFreight() {
        return formatFreight;
    }

    public void setFormatFreight(String formatFreight) {
        this.formatFreight = formatFreight;
    }

    public String getFormatChargeMoney() {
        return formatChargeMoney;
    }

    public void setFormatChargeMoney(String formatChargeMoney) {
        this.formatChargeMoney = formatChargeMoney;
    }

    public String getFormatTotalMoney() {
        return formatTotalMoney;
    }

    public void setFormatTotalMoney(String formatTotalMoney) {
        this.formatTotalMoney = formatTotalMoney;
    }

    public OrderState getState() {
        return state;
    }

    public void setState(OrderState state) {
        this.state = state;
    }

    public OrderAddress getAddress() {
        return address;
    }

    public void setAddress(OrderAddress address) {
        this.address = address;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public int getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getOrderTimeStamp() {
        return orderTimeStamp;
    }

    public void setOrderTimeStamp(String orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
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
     * Status block of the order: type, icon, title, description and ware code, all text.
     */
    public static class OrderState {
        private String type;
        private String icon;
        private String title;
        private String desc;
        private String wareCode;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * The accessor pair is named getGetWareCode and setGetWareCode while the field itself is
         * wareCode.
         */
        public String getGetWareCode() {
            return wareCode;
        }

        public void setGetWareCode(String wareCode) {
            this.wareCode = wareCode;
        }
    }

    /**
     * Recipient name, phone and address detail as text, plus an int addressType that reads 0 when
     * never set.
     */
    public static class OrderAddress {
        private String name;
        private String phone;
        private String addressDetail;
        private int addressType;

        public int getAddressType() {
            return addressType;
        }

        public void setAddressType(int addressType) {
            this.addressType = addressType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }
    }

    /**
     * The only nested type here that implements Serializable, so a command entry can go through
     * Java serialization on its own, while OrderState and OrderAddress cannot.
     */
    public static class CommandBean implements Serializable {

        private String text;
        private String type;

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
    }
}
