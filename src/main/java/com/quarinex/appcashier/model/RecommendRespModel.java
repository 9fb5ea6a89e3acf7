/*
 * Extends RespModel with a recommendation list, its count and a message id, and nests several
 * helper types. PaymentRecordItem carries price, time, order code, payment and discount ints, plus
 * optional red-packet share, coupon and guide-card objects. SeparatorItem and CouponTipItem carry
 * no data. These three row classes implement OrderedItem, and each reports a fixed order number.
 * RedShareInfo is a plain holder of strings referenced by the payment record.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.OrderedItem;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.view.recommend.RecommendModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendRespModel extends RespModel {

    /**
     * count is stored as received and is not kept in step with rmdlist's size; read the list
     * itself for the real number of entries.
     */
    private int count;
    private String msgid;
    private List<RecommendModel> rmdlist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Never returns null. An unset list yields a fresh empty ArrayList on each call, so items
     * added to that returned list are lost. A set list is returned directly, so changes made to it
     * are kept.
     */
    public List<RecommendModel> getRmdlist() {
        return rmdlist == null ? new ArrayList<RecommendModel>() : rmdlist;
    }

    /**
     * Accepts null, in which case getRmdlist substitutes an empty list.
     */
    public void setRmdlist(List<RecommendModel> rmdlist) {
        this.rmdlist = rmdlist;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }


    /**
     * This is the only row type here that carries data. Its three object fields may each be null
     * when never set, so readers must check them before use. Nothing checks payment or discount
     * against price.
     */
    public static class PaymentRecordItem implements OrderedItem {
        private int price;
        private long time;
        private String ordercode;
        private int payment;
        private int discount;
        private RedShareInfo redShareInfo; //红包分享
        private CashierSiteInfoModel.BannerModel couponInfo;
        private CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel;

        /**
         * Fixed order 9; the other rows in this file report 11 and 12, and the cashier items in
         * the model package use 3, 4 and 7.
         */
        @Override
        public int getOrder() {
            return 9;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public RedShareInfo getRedShareInfo() {
            return redShareInfo;
        }

        public void setRedShareInfo(RedShareInfo redShareInfo) {
            this.redShareInfo = redShareInfo;
        }

        public CashierSiteInfoModel.BannerModel getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(CashierSiteInfoModel.BannerModel couponInfo) {
            this.couponInfo = couponInfo;
        }

        public CashierPaySuccessDianZongModel getCashierPaySuccessDianZongModel() {
            return cashierPaySuccessDianZongModel;
        }

        public void setCashierPaySuccessDianZongModel(CashierPaySuccessDianZongModel cashierPaySuccessDianZongModel) {
            this.cashierPaySuccessDianZongModel = cashierPaySuccessDianZongModel;
        }
    }

    /**
     * Carries no data and exists only to report order 12.
     */
    public static class SeparatorItem implements OrderedItem {
        @Override
        public int getOrder() {
            return 12;
        }
    }

    /**
     * Carries no data and reports order 11, one below the separator's 12.
     */
    public static class CouponTipItem implements OrderedItem {

        @Override
        public int getOrder() {
            return 11;
        }

    }

    /**
     * A plain holder with eight String fields and no checks. Unlike PaymentRecordItem, it
     * implements neither OrderedItem nor Model.
     */
    public static class RedShareInfo {
        private String bigIcon;
        private String cid;
        private String token;
        private String link;
        private String title;
        private String content;
        private String icon;
        private String image;

        public String getBigIcon() {
            return bigIcon;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
