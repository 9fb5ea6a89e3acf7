/*
 * Holds the settings the order module reads at run time: an account callback, a UI resource
 * callback, navigation commands, the request URLs for each order operation and the visible tab
 * list. Values are gathered through the nested Builder's chained setters and are checked only in
 * build(), which then hands the Builder to the constructor to copy every field. The resulting
 * object has getters and no setters, so changing a value means building a new instance.
 * OrderHelper keeps one instance, set through its init method, and forwards its getters to it.
 */
package com.quarinex.kidsoder;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单配置
 */
public class OrderConfiguration {
    /**
     * Required: build() throws when it is null, so getAccountManager() on an instance made by
     * build() never returns null.
     */
    private AccountManager accountManager;
    /**
     * Optional: build() does not check it, so getUiCmsIntf() may return null.
     */
    private UiCmsIntf uiCmsIntf;
    private String loginCmd;
    private String orderCommentCmd;
    private String cashierCmd;
    private String orderListUrl;
    private String orderDetailsUrl;
    private String orderDeleteUrl;
    private String orderDeleteForeverUrl;
    private String orderConfirmUrl;
    private String orderCancelUrl;
    private String orderRecoverUrl;
    private String customerServiceUrl;
    private String orderServicePhoneUrl;
    /**
     * Comma-separated single-digit tab codes. The Builder defaults it to "0,1,2,3,4"; if a caller
     * sets it to null or "", that value is stored as given with no format check.
     */
    private String orderTabs;
    private String applyRefundCmd;

    /**
     * Stored exactly as passed to the Builder constructor, with no null check and no conversion to
     * another Context.
     */
    private Context context;

    /**
     * Copies every Builder field without any checks. All validation lives in Builder.build(), so
     * calling this constructor directly skips it.
     */
    public OrderConfiguration(Builder builder) {
        this.context = builder.context;
        this.accountManager = builder.accountManager;
        this.uiCmsIntf = builder.uiCmsIntf;
        this.loginCmd = builder.loginCmd;
        this.orderCommentCmd = builder.orderCommentCmd;
        this.cashierCmd = builder.cashierCmd;
        this.orderListUrl = builder.orderListUrl;
        this.orderDetailsUrl = builder.orderDetailsUrl;
        this.orderDeleteUrl = builder.orderDeleteUrl;
        this.orderDeleteForeverUrl = builder.orderDeleteForeverUrl;
        this.orderConfirmUrl = builder.orderConfirmUrl;
        this.orderCancelUrl = builder.orderCancelUrl;
        this.orderRecoverUrl = builder.orderRecoverUrl;
        this.customerServiceUrl = builder.customerServiceUrl;
        this.orderServicePhoneUrl = builder.orderServicePhoneUrl;
        this.orderTabs = builder.orderTabs;
        this.applyRefundCmd = builder.applyRefundCmd;
    }

    public String getOrderCommentCmd() {
        return orderCommentCmd;
    }

    public String getCashierCmd() {
        return cashierCmd;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    public UiCmsIntf getUiCmsIntf() {
        return uiCmsIntf;
    }

    public String getLoginCmd() {
        return loginCmd;
    }

    /**
     * Returns the Context given to the Builder constructor, unchanged.
     */
    public Context getApplicationContext() {
        return context;
    }

    public String getOrderListUrl() {
        return orderListUrl;
    }

    public String getOrderDetailsUrl() {
        return orderDetailsUrl;
    }

    public String getOrderDeleteUrl() {
        return orderDeleteUrl;
    }

    public String getOrderDeleteForeverUrl() {
        return orderDeleteForeverUrl;
    }

    public String getOrderConfirmUrl() {
        return orderConfirmUrl;
    }

    public String getOrderCancelUrl() {
        return orderCancelUrl;
    }

    public String getOrderRecoverUrl() {
        return orderRecoverUrl;
    }

    public String getOrderServicePhoneUrl() {
        return orderServicePhoneUrl;
    }

    /**
     * May be null or empty if the caller cleared it; otherwise it has passed the pattern check in
     * build().
     */
    public String getOrderTabs() {
        return orderTabs;
    }

    public String getApplyRefundCmd() {
        return applyRefundCmd;
    }

    /**
     * Callback supplied by the host app that reports login state and the current uid and skey.
     * OrderConfiguration only stores it and calls none of its methods.
     */
    public interface AccountManager {
        boolean isLogin();

        String getUid();

        String getSkey();
    }

    public interface UiCmsIntf {
        /**
         * 获取返回箭头资源
         */
        String getLeftBackArrow();
    }

    /**
     * Each setter returns this, so calls can be chained in any order before build(). A setter
     * called twice keeps the last value.
     */
    public static class Builder {
        private Context context;
        private AccountManager accountManager;
        private UiCmsIntf uiCmsIntf;
        private String loginCmd;
        private String orderCommentCmd;
        private String cashierCmd;
        private String orderListUrl;
        private String orderDetailsUrl;
        private String orderDeleteUrl;
        private String orderDeleteForeverUrl;
        private String orderConfirmUrl;
        private String orderCancelUrl;
        private String orderRecoverUrl;
        private String customerServiceUrl;
        private String orderServicePhoneUrl;
        /**
         * Used when orderTabs(...) is never called; this default passes the format check in
         * build().
         */
        private String orderTabs = "0,1,2,3,4";
        private String applyRefundCmd;

        /**
         * Only the context is taken here; every other value comes from a setter.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder accountManager(AccountManager accountManager) {
            this.accountManager = accountManager;
            return this;
        }

        public Builder uiCmsIntf(UiCmsIntf uiCmsIntf) {
            this.uiCmsIntf = uiCmsIntf;
            return this;
        }

        public Builder loginCmd(String loginCmd) {
            this.loginCmd = loginCmd;
            return this;
        }

        public Builder orderCommentCmd(String orderCommentCmd) {
            this.orderCommentCmd = orderCommentCmd;
            return this;
        }

        public Builder cashierCmd(String cashierCmd) {
            this.cashierCmd = cashierCmd;
            return this;
        }

        public Builder orderListUrl(String orderListUrl) {
            this.orderListUrl = orderListUrl;
            return this;
        }

        public Builder orderDetailsUrl(String orderDetailsUrl) {
            this.orderDetailsUrl = orderDetailsUrl;
            return this;
        }

        public Builder orderDeleteUrl(String orderDeleteUrl) {
            this.orderDeleteUrl = orderDeleteUrl;
            return this;
        }

        public Builder orderDeleteForeverUrl(String orderDeleteForeverUrl) {
            this.orderDeleteForeverUrl = orderDeleteForeverUrl;
            return this;
        }

        public Builder orderConfirmUrl(String orderConfirmUrl) {
            this.orderConfirmUrl = orderConfirmUrl;
            return this;
        }

        public Builder orderCancelUrl(String orderCancelUrl) {
            this.orderCancelUrl = orderCancelUrl;
            return this;
        }

        public Builder orderRecoverUrl(String orderRecoverUrl) {
            this.orderRecoverUrl = orderRecoverUrl;
            return this;
        }

        public Builder customerServiceUrl(String customerServiceUrl) {
            this.customerServiceUrl = customerServiceUrl;
            return this;
        }

        public Builder orderServicePhoneUrl(String orderServicePhoneUrl) {
            this.orderServicePhoneUrl = orderServicePhoneUrl;
            return this;
        }

        public Builder orderTabs(String orderTabs) {
            this.orderTabs = orderTabs;
            return this;
        }

        public Builder applyRefundCmd(String applyRefundCmd) {
            this.applyRefundCmd = applyRefundCmd;
            return this;
        }


        /**
         * Checks fields in a fixed order and throws IllegalArgumentException at the first failure.
         * A caller missing several values therefore sees only one message per attempt.
         */
        public OrderConfiguration build() {
            if (accountManager == null) {
                throw new IllegalArgumentException("accountManager can not be null!");
            }

            // TextUtils.isEmpty is true for both null and "", so an empty command is rejected the
            // same way as a missing one, even though the message says null.
            if (TextUtils.isEmpty(loginCmd)) {
                throw new IllegalArgumentException("loginCmd can not be null!");
            }

            if (TextUtils.isEmpty(orderCommentCmd)) {
                throw new IllegalArgumentException("orderCommentCmd can not be null!");
            }
            if (TextUtils.isEmpty(cashierCmd)) {
                throw new IllegalArgumentException("cashierCmd can not be null!");
            }
            if (TextUtils.isEmpty(orderListUrl)) {
                throw new IllegalArgumentException("orderListUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderDetailsUrl)) {
                throw new IllegalArgumentException("orderDetailsUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderDeleteUrl)) {
                throw new IllegalArgumentException("orderDeleteUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderDeleteForeverUrl)) {
                throw new IllegalArgumentException("orderDeleteForeverUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderConfirmUrl)) {
                throw new IllegalArgumentException("orderConfirmUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderCancelUrl)) {
                throw new IllegalArgumentException("orderCancelUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderRecoverUrl)) {
                throw new IllegalArgumentException("orderRecoverUrl can not be null!");
            }
            if (TextUtils.isEmpty(customerServiceUrl)) {
                throw new IllegalArgumentException("customerServiceUrl can not be null!");
            }
            if (TextUtils.isEmpty(orderServicePhoneUrl)) {
                throw new IllegalArgumentException("orderServicePhoneUrl can not be null!");
            }
            if (TextUtils.isEmpty(applyRefundCmd)) {
                throw new IllegalArgumentException("applyRefundCmd can not be null!");
            }
            // The format check runs only for a non-empty value; null or "" is accepted and stored.
            if (!TextUtils.isEmpty(orderTabs)) {
                // Requires one or more "digit," pairs followed by one final digit, so there are at
                // least two entries and each is exactly one ASCII digit. "0,1,3" passes, while
                // "3", "10,2", "0,,1", "0,1," and "0, 1" all fail. Duplicates such as "1,1" are
                // not rejected.
                Pattern p = Pattern.compile("^([0-9],)+\\d$");
                Matcher m = p.matcher(orderTabs);
                boolean b = m.matches();
                if (!b) {
                    throw new IllegalArgumentException("orderTabs format style is wrong!,it should be a string like '0,1,3' or '0,1,2,3,4'!");
                }
            }

            // Reached only when every check has passed. The Builder passes itself so the
            // constructor can read its private fields.
            return new OrderConfiguration(this);
        }
    }
}
