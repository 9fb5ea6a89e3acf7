/*
 * Holds the cashier's answer to a pay request as a plain bean. The status fields come from
 * RespModel; this class adds the payment id, the discount and cash amounts, and a PayEntity with
 * the channel's start-up data. PayEntity gathers the fields of several outside channels in one
 * flat object, so a reader takes the group that matches the channel it asked for and ignores the
 * rest. Nothing here validates or converts values: setters store what they are given and getters
 * return it unchanged.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.RespModel;

/**
 * Answer of cashier_request.php. errno 0: the order was taken; for the shop's own settlement
 * (wallet, cards, credit) it is paid, for an outside channel data carries what that channel needs
 * to start (WeChat PayReq fields, the UnionPay tn or gateway sign fields, an Alipay order string
 * or a bank's html form in content). coupon and cash are the discount and the cash paid (fen),
 * reserve the payment id the pay result is reported with.
 */
public class PayRespModel extends RespModel {

    /**
     * No default is assigned, so this stays null when the answer carries no payment id.
     */
    private String reserve;
    /**
     * Both amounts are ints, so a value the answer leaves out reads as 0, and 0 cannot tell "no
     * discount" from "not sent". An int in fen reaches at most 2,147,483,647 fen, about
     * 21,474,836.47 yuan.
     */
    private int coupon;
    private int cash;
    /**
     * Null when the answer has no data object, which the shop's own settlement can leave out, so
     * null-check it before reading any channel field.
     */
    private PayEntity data;

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it show in this answer.
     */
    public PayEntity getData() {
        return data;
    }

    public void setData(PayEntity data) {
        this.data = data;
    }

    /**
     * One flat holder for the start-up data of every outside channel. Fields a channel does not
     * send stay null, or 0 for needPay.
     */
    public static class PayEntity {
        /**
         * appid through sign form the WeChat group. timestamp is a String here, not a number, so
         * it is passed on exactly as it was received.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a reserved word in Java, so the WeChat package value is held under
         * packageValue, the same name the WeChat SDK's PayReq uses.
         */
        private String packageValue;
        private String sign;
        private String tn;
        /**
         * One field serves two channels, so the channel that was asked for decides how to read it,
         * not the text itself.
         */
        private String content;
        private String orderId;
        private String partId;
        /**
         * The only numeric channel field. Unlike the String fields it has no null state, so an
         * answer without it reads as 0.
         */
        private int needPay;
        /**
         * version through signature form the UnionPay gateway group. All of them, txnAmt and
         * txnTime included, are kept as text, because turning them into numbers could change their
         * form, for example by dropping a leading zero, so they would no longer match the values
         * that were signed.
         */
        private String version;
        private String encoding;
        private String certId;
        private String txnType;
        private String txnSubType;
        private String bizType;
        private String backUrl;
        private String signMethod;
        private String accessType;
        private String merId;
        private String txnTime;
        private String payTimeout;
        private String txnAmt;
        private String currencyCode;
        private String defaultPayType;
        private String reqReserved;
        private String frontUrl;
        private String channelType;
        /**
         * This is the gateway group's signature. It is separate from sign above, which belongs to
         * the WeChat group, and the two are not interchangeable.
         */
        private String signature;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPartId() {
            return partId;
        }

        public void setPartId(String partId) {
            this.partId = partId;
        }

        public int getNeedPay() {
            return needPay;
        }

        public void setNeedPay(int needPay) {
            this.needPay = needPay;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getTxnType() {
            return txnType;
        }

        public void setTxnType(String txnType) {
            this.txnType = txnType;
        }

        public String getTxnSubType() {
            return txnSubType;
        }

        public void setTxnSubType(String txnSubType) {
            this.txnSubType = txnSubType;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getSignMethod() {
            return signMethod;
        }

        public void setSignMethod(String signMethod) {
            this.signMethod = signMethod;
        }

        public String getAccessType() {
            return accessType;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getMerId() {
            return merId;
        }

        public void setMerId(String merId) {
            this.merId = merId;
        }

        public String getTxnTime() {
            return txnTime;
        }

        public void setTxnTime(String txnTime) {
            this.txnTime = txnTime;
        }

        public String getPayTimeout() {
            return payTimeout;
        }

        public void setPayTimeout(String payTimeout) {
            this.payTimeout = payTimeout;
        }

        public String getTxnAmt() {
            return txnAmt;
        }

        public void setTxnAmt(String txnAmt) {
            this.txnAmt = txnAmt;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getDefaultPayType() {
            return defaultPayType;
        }

        public void setDefaultPayType(String defaultPayType) {
            this.defaultPayType = defaultPayType;
        }

        public String getReqReserved() {
            return reqReserved;
        }

        public void setReqReserved(String reqReserved) {
            this.reqReserved = reqReserved;
        }

        public String getFrontUrl() {
            return frontUrl;
        }

        public void setFrontUrl(String frontUrl) {
            this.frontUrl = frontUrl;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
