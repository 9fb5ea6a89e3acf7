/*
 * Gathers payment inputs into one mutable object. They cover the order code, pay type, platform
 * and partner ids, and the price. They also include the amounts split across card, wallet and
 * other methods with their display names, plus discount, event, instalment, card, auth-code and
 * extra option strings. One positional constructor sets all values at once, and matching getters
 * and setters then read or replace them one at a time. No method derives or checks anything.
 */
package com.quarinex.appcashier.model;

import base.Model;

/**
 * @desc : 完成支付的参数
 */
public class PayModel implements Model {
    private String orderCode;
    private int payType;
    private int platformId;
    /**
     * totalPrice, needPay and the three split amounts are plain ints, and nothing here checks that
     * they agree. For example, card 300, wallet 200 and other 0 with needPay 400 is stored exactly
     * as given.
     */
    private int totalPrice;
    private String partnerId;
    /**
     * Stored and returned as given; getPwd hands back the same reference the constructor or setter
     * received.
     */
    private String pwd;
    private int cardPayAmount;
    private int walletPayAmount;
    private int otherPayAmount;
    /**
     * Three name strings, one for each split amount field, but set independently of those amounts.
     */
    private String payCardName;
    private String payWalletName;
    private String payOtherName;
    /**
     * Unlike walletPayAmount, this is a String, so it must be parsed before any arithmetic with
     * the int amounts.
     */
    private String walletAmount;
    private String discountId;
    private int eventId;
    private int needPay;
    private String cardId;
    private String authCode;
    private int instalment;
    private String kwOption;
    private String promotionCfs;

    /**
     * Its accessors are getxBParam and setxBParam with a lower-case x, so lookups by the name
     * getXBParam will not find them.
     */
    private String xBParam;

    private String seType;

    /**
     * Takes all 23 values by position, so argument order matters. Many neighbouring parameters
     * share a type; for example, cardPayAmount, walletPayAmount and otherPayAmount are all int.
     * Swapping two such arguments compiles silently and stores each value in the wrong field. No
     * argument is checked: nulls and zeros are stored as they are.
     */
    public PayModel(String orderCode, int payType, int platformId, int totalPrice, String partnerId,
                    String pwd, int cardPayAmount, int walletPayAmount, int otherPayAmount, String payCardName,
                    String payWalletName, String payOtherName, String walletAmount, String discountId,
                    int eventId, int needPay, String cardId, String authCode, int instalment, String kwOption,
                    String promotionCfs, String xBParam, String seType) {
        this.orderCode = orderCode;
        this.payType = payType;
        this.platformId = platformId;
        this.totalPrice = totalPrice;
        this.partnerId = partnerId;
        this.pwd = pwd;
        this.cardPayAmount = cardPayAmount;
        this.walletPayAmount = walletPayAmount;
        this.otherPayAmount = otherPayAmount;
        this.payCardName = payCardName;
        this.payWalletName = payWalletName;
        this.payOtherName = payOtherName;
        this.walletAmount = walletAmount;
        this.discountId = discountId;
        this.eventId = eventId;
        this.needPay = needPay;
        this.cardId = cardId;
        this.authCode = authCode;
        this.instalment = instalment;
        this.kwOption = kwOption;
        this.promotionCfs = promotionCfs;
        this.xBParam = xBParam;
        this.seType = seType;
    }

    /**
     * Every field also has a setter, so values fixed by the constructor can still change later;
     * any holder of an instance can alter it.
     */
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getCardPayAmount() {
        return cardPayAmount;
    }

    public void setCardPayAmount(int cardPayAmount) {
        this.cardPayAmount = cardPayAmount;
    }

    public int getWalletPayAmount() {
        return walletPayAmount;
    }

    public void setWalletPayAmount(int walletPayAmount) {
        this.walletPayAmount = walletPayAmount;
    }

    public int getOtherPayAmount() {
        return otherPayAmount;
    }

    public void setOtherPayAmount(int otherPayAmount) {
        this.otherPayAmount = otherPayAmount;
    }

    public String getPayCardName() {
        return payCardName;
    }

    public void setPayCardName(String payCardName) {
        this.payCardName = payCardName;
    }

    public String getPayWalletName() {
        return payWalletName;
    }

    public void setPayWalletName(String payWalletName) {
        this.payWalletName = payWalletName;
    }

    public String getPayOtherName() {
        return payOtherName;
    }

    public void setPayOtherName(String payOtherName) {
        this.payOtherName = payOtherName;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getInstalment() {
        return instalment;
    }

    public void setInstalment(int instalment) {
        this.instalment = instalment;
    }

    public String getKwOption() {
        return kwOption;
    }

    public void setKwOption(String kwOption) {
        this.kwOption = kwOption;
    }

    public String getPromotionCfs() {
        return promotionCfs;
    }

    public void setPromotionCfs(String promotionCfs) {
        this.promotionCfs = promotionCfs;
    }

    public String getxBParam() {
        return xBParam;
    }

    public void setxBParam(String xBParam) {
        this.xBParam = xBParam;
    }

    public String getSeType() {
        return seType;
    }

    public void setSeType(String seType) {
        this.seType = seType;
    }
}
