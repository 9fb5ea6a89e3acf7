/*
 * Holds an after-sale application: the user id and skey, the order code, the requested amount,
 * route and reason codes with free text, the affected products as TradeInfoBean entries, and
 * picture references. It only stores values through plain getters and setters and validates
 * nothing. It implements FLProguardBean. The nested TradeInfoBean implements Serializable and
 * pairs a product id with a quantity.
 */
package com.quarinex.freshlegend.ui.refunds.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

public class FLApplyRefundRequestModel implements FLProguardBean{
    /***
     * 用户id
     */
    private long uid;
    private String skey;
    /**
     * 售后单对应订单编号
     */
    private String dealCode;
    /**
     * 申请售后金额
     */
    private int applyRefundAmount;
    /**
     * 售后方式
     */
    private int refundRoute;
    /**
     * 售后原因
     */
    private int refundReason;
    /**
     * 原因描述
     */
    private String refundReasonContent;
    /**
     * 售后信息
     */
    private List<TradeInfoBean> tradeInfo;
    /**
     * 退款图片信息
     */
    private List<String> refundPics;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public int getApplyRefundAmount() {
        return applyRefundAmount;
    }

    /**
     * Stored as an int with no range check, so zero or negative amounts are kept as given.
     */
    public void setApplyRefundAmount(int applyRefundAmount) {
        this.applyRefundAmount = applyRefundAmount;
    }

    public int getRefundRoute() {
        return refundRoute;
    }

    /**
     * The route is a bare int code; nothing here limits it to known values.
     */
    public void setRefundRoute(int refundRoute) {
        this.refundRoute = refundRoute;
    }

    public int getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(int refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundReasonContent() {
        return refundReasonContent;
    }

    public void setRefundReasonContent(String refundReasonContent) {
        this.refundReasonContent = refundReasonContent;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this request.
     */
    public List<TradeInfoBean> getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(List<TradeInfoBean> tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public List<String> getRefundPics() {
        return refundPics;
    }

    /**
     * Keeps the reference as passed, null included, since nothing checks it.
     */
    public void setRefundPics(List<String> refundPics) {
        this.refundPics = refundPics;
    }

    /**
     * One product line of the application; unlike the outer class it implements Serializable, and
     * both of its fields are plain ints.
     */
    public static  class TradeInfoBean implements Serializable {
        /**
         * 商品id
         */
        private int productId;
        /***
         * 售后商品数量
         */
        private int productAmount;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductAmount() {
            return productAmount;
        }

        public void setProductAmount(int productAmount) {
            this.productAmount = productAmount;
        }
    }
}
