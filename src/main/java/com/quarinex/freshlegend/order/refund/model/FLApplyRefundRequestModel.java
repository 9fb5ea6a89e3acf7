/*
 * Gathers the fields of a refund application: service type, user id, skey, deal code, amount,
 * route, reason code and text, a list of TradeInfoBean lines, and picture strings. The accessors
 * assign and return values directly, so the lists are shared with the caller, not copied. The
 * nested TradeInfoBean gives one product's type, id and amount.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

public class FLApplyRefundRequestModel implements FLProguardBean {
    /**
     服务单类型
     */
    private int serviceType;

    /**
     * Stored as a long and defaults to 0 until set.
     */
    private long uid;

    /**
     * Plain string passed through unchanged, with no check for null or empty.
     */
    private String skey;

    /**
     订单号
     */
    private String dealCode;

    /**
     申请金额
     */
    private int applyRefundAmount;

    /**
     退款途径
     */
    private int refundRoute;
    /**
     退款原因
     */
    private int refundReason;
    /**
     退款原因内容
     */
    private String refundReasonContent;
    /**
     订单信息
     */
    private List<TradeInfoBean> tradeInfo;

    /**
     退款图片
     */
    private List<String> refundPics;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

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
     * An int, so values above 2147483647 cannot be held, while the models above keep amounts as
     * longs; no range check happens here.
     */
    public void setApplyRefundAmount(int applyRefundAmount) {
        this.applyRefundAmount = applyRefundAmount;
    }

    public int getRefundRoute() {
        return refundRoute;
    }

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

    public List<TradeInfoBean> getTradeInfo() {
        return tradeInfo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this request.
     */
    public void setTradeInfo(List<TradeInfoBean> tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public List<String> getRefundPics() {
        return refundPics;
    }

    /**
     * Same sharing as tradeInfo: the list reference is kept, not copied.
     */
    public void setRefundPics(List<String> refundPics) {
        this.refundPics = refundPics;
    }


    /**
     * Implements Serializable; being static nested, it needs no outer request instance.
     */
    public static class TradeInfoBean implements Serializable {
        /**
         * 申请类型
         */
        private int productType;
        /**
         * 商品id
         */
        private long productId;

        /**
         * 商品退款金额
         */
        private int productAmount;

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getProductAmount() {
            return productAmount;
        }

        /**
         * Also an int; nothing here checks that the per-product amounts add up to
         * applyRefundAmount.
         */
        public void setProductAmount(int productAmount) {
            this.productAmount = productAmount;
        }
    }
}
