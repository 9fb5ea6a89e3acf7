/*
 * Types the COUPONS reply by binding KWIMChatTResponse's type parameter to List<CouponInfo>, so
 * the base class's typed payload is a list of coupons. CouponInfo holds sixteen string fields,
 * each with a getter and a setter, and parses none of them.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.KWIMChatTResponse;

import java.util.List;

/**
 * Reply of COUPONS: the coupons the user can send into a chat.
 */
public class KWIMCouponResponse extends KWIMChatTResponse<List<KWIMCouponResponse.CouponInfo>> {

    /**
     * Being a static nested class, it can be created without an outer KWIMCouponResponse instance,
     * and every value in it is kept as a String, including the ones that look numeric.
     */
    public static class CouponInfo {

        /**
         * The amount is text, so a reader converts it, for example "5.00" with new BigDecimal, and
         * must handle null or empty strings, because no arithmetic is possible on the raw string.
         */
        private String amount;
        private String couponBid;
        private String useCondition;
        private String couponName;
        private String couponType;
        private String descr;
        private String giveState;
        private String useState;
        private String useScene;
        /**
         * startTime and failureTime are strings with no fixed format here, and comparing them as
         * text orders them correctly only when both use one fixed-width format, such as two
         * yyyy-MM-dd values.
         */
        private String startTime;
        private String failureTime;
        private String jumpUrl;
        /**
         * isCash is a String, not a boolean, so getIsCash returns text and a reader must compare
         * it with whatever value marks true instead of testing it directly.
         */
        private String isCash;
        private String source;
        private String sourceName;
        /**
         * packageTotal is text too, so parse it before any counting, for example "3" into 3.
         */
        private String packageTotal;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCouponBid() {
            return couponBid;
        }

        public void setCouponBid(String couponBid) {
            this.couponBid = couponBid;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public void setUseCondition(String useCondition) {
            this.useCondition = useCondition;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getGiveState() {
            return giveState;
        }

        public void setGiveState(String giveState) {
            this.giveState = giveState;
        }

        public String getUseState() {
            return useState;
        }

        public void setUseState(String useState) {
            this.useState = useState;
        }

        public String getUseScene() {
            return useScene;
        }

        public void setUseScene(String useScene) {
            this.useScene = useScene;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getFailureTime() {
            return failureTime;
        }

        public void setFailureTime(String failureTime) {
            this.failureTime = failureTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getIsCash() {
            return isCash;
        }

        public void setIsCash(String isCash) {
            this.isCash = isCash;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getPackageTotal() {
            return packageTotal;
        }

        public void setPackageTotal(String packageTotal) {
            this.packageTotal = packageTotal;
        }
    }
}
