/*
 * Defines the coupon query with two request shapes and one response. CouponInfoRequestBuilder
 * reports function code 71000646 through code() alone. Request2 also hands its own functionCode
 * and msgType fields to code(), so their values feed into the code it reports. The Response holds
 * coupons in several lists (usable, used, expired and unavailable) alongside counts and info
 * strings.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The user's coupons: usable, used and expired. Function code 71000646.
 */
public class GetCouponInfoAction {

    public static final String FUNCTION_CODE = "71000646";

    public static class CouponInfoRequestBuilder extends BaseRequest {
        public String businessType;
        public String channelType;
        public String extraInfo;
        public String orderInfo;
        public String queryType;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE);
        }
    }

    /**
     * Carries paging as pageNo, pageNum, pageSize and countPerPage, and filters such as
     * couponType, statusFilter and payAmount.
     */
    public static class Request2 extends BaseRequest {
        public String bizNo;
        public String cardId;
        public String cardNoSuffix;
        public String channelCode;
        public String channelId;
        public String countPerPage;
        public String couponType;
        /**
         * This is only a data field, separate from the getFunctionCode method, and its value is
         * one of those handed to code() below.
         */
        public String functionCode;
        public String msgType;
        public String pageNo;
        public String pageNum;
        public String pageSize;
        public String partnerIsvId;
        public String payAmount;
        public String queryType;
        public String salesDiscountInfo;
        public String securityModuleNum;
        public String statusFilter;
        public String usrSysId;
        /**
         * usrSysId and usrsysId differ only in case, so Java keeps them as two separate fields.
         */
        public String usrsysId;

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, functionCode, msgType);
        }
    }

    /**
     * Counts such as totalCount and usedCount are strings, so a reader has to parse them before
     * doing arithmetic.
     */
    public static class Response extends BaseResponse {
        public ArrayList<Coupon> couponList;
        public String enabledCount;
        public ArrayList<Coupon> enabledCoupons;
        public String enabledCouponsInfo;
        public ArrayList<Coupon> expiredCouponList;
        public ArrayList<Coupon> expiredCoupons;
        public String expiredCouponsInfo;
        public String respCode;
        public String responseCode;
        public String resultCode;
        public String returnCode;
        public String totalCount;
        public String totalExpiredNum;
        public String totalUsedNum;
        public String unavailableCount;
        public ArrayList<Coupon> unavailableCouponList;
        public ArrayList<Coupon> unavailableCoupons;
        public String unavailableCouponsInfo;
        public String usedCount;
        public ArrayList<Coupon> usedCouponList;
    }
}
