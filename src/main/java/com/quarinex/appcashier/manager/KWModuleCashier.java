/*
 * Carries every setting the cashier reads through CashierConfig: service URLs, a platform id,
 * colour and drawable ints, an optional pay-type and an optional auth-account object, a countdown
 * flag and three cmb values. Values enter only through the nested Builder, whose build() enforces
 * the required ones and then hands itself to the private constructor, which copies each builder
 * field one for one; no setters exist after that. Beyond the getters, kwInterruptUrlWithAlipay
 * passes a WebView URL to the Alipay SDK and, when a result with a return URL arrives, loads that
 * URL back into the same WebView on the activity's UI thread.
 */
package com.quarinex.appcashier.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.quarinex.component.function.net.KidException;

import config.CashierConfig;
import config.CashierAuthAccount;
import config.KwExtraCashierPayType;

import base.Model;

public class KWModuleCashier implements CashierConfig, Model {

    /**
     * build() requires all eight URLs in this group. cmbAppId, cmbJumpUrl and cmbH5Url further
     * down are never checked and may stay null.
     */
    private String cmsUrl;
    private String queryUrl;
    private String payUrl;
    private String paySuccessNoticeUrl;
    private String redPacketInfoUrl;
    private String shareBtnAfterPayUrl;
    private String queryOrderDetailsUrl;
    private String bxhGetVerificationCodeUrl;
    /**
     * build() checks that this is non-zero. The int display fields after it are never checked, so
     * an unset one reads as 0.
     */
    private int platformId;
    private int sumTextColor;
    private int selectIconDrawable;
    private int confirmBgDrawable;
    /**
     * Both objects are optional, and their getters return null when the builder never set them.
     */
    private KwExtraCashierPayType kwExtraCashierPayType;
    private CashierAuthAccount cashierAuthAccount;
    private boolean showTimeCount;
    private String cmbAppId;
    private String cmbJumpUrl;
    private String cmbH5Url;

    /**
     * Copies field by field from the builder, so a field added to both classes must also be copied
     * here, or it silently keeps its default.
     */
    private KWModuleCashier(Builder builder) {
        cmsUrl = builder.url;
        queryUrl = builder.queryUrl;
        payUrl = builder.payUrl;
        paySuccessNoticeUrl = builder.paySuccessNoticeUrl;
        redPacketInfoUrl = builder.redPacketInfoUrl;
        shareBtnAfterPayUrl = builder.shareBtnAfterPayUrl;
        queryOrderDetailsUrl = builder.queryOrderDetailsUrl;
        bxhGetVerificationCodeUrl = builder.bxhGetVerificationCodeUrl;
        platformId = builder.platformId;
        sumTextColor = builder.sumTextColor;
        selectIconDrawable = builder.selectIconDrawable;
        confirmBgDrawable = builder.confirmBgDrawable;
        kwExtraCashierPayType = builder.kwExtraCashierPayType;
        cashierAuthAccount = builder.cashierAuthAccount;
        showTimeCount = builder.showTimeCount;
        cmbAppId = builder.cmbAppId;
        cmbJumpUrl = builder.cmbJumpUrl;
        cmbH5Url = builder.cmbH5Url;
    }

    /**
     * The two drawables are fixed at null and the title colour at 0, whatever the builder holds;
     * the builder has no setters for them.
     */
    @Override
    public Drawable getBackDrawable() {
        return null;
    }

    @Override
    public Drawable getThemeDrawable() {
        return null;
    }

    @Override
    public int getSumTextColor() {
        return sumTextColor;
    }

    @Override
    public int getTitleColor() {
        return 0;
    }

    /**
     * Like getSumTextColor, this returns the raw int from the builder, or 0 when it was never set.
     */
    @Override
    public int getSelectIconDrawable(){ return selectIconDrawable;}

    @Override
    public int getConfirmBgDrawable(){ return confirmBgDrawable;}

    @Override
    public KwExtraCashierPayType getKwExtraCashierPayType() {
        return kwExtraCashierPayType;
    }

    @Override
    public CashierAuthAccount getCashierAuthAccount() {
        return cashierAuthAccount;
    }

    @Override
    public boolean isShowTimeCount() {
        return showTimeCount;
    }

    @Override
    public String getCmsUrl() {
        return cmsUrl;
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    @Override
    public String getPayUrl() {
        return payUrl;
    }

    @Override
    public String getPaySuccessNoticeUrl() {
        return paySuccessNoticeUrl;
    }

    @Override
    public String getRedPacketInfoUrl() {
        return redPacketInfoUrl;
    }

    @Override
    public String getShareBtnAfterPayUrl() {
        return shareBtnAfterPayUrl;
    }

    @Override
    public String getQueryOrderDetailsUrl() {
        return queryOrderDetailsUrl;
    }

    @Override
    public String getBxhGetVerificationCodeUrl() {
        return bxhGetVerificationCodeUrl;
    }

    @Override
    public String getCmbAppId() {
        return cmbAppId;
    }

    @Override
    public String getCmbJumpUrl() {
        return cmbJumpUrl;
    }

    @Override
    public String getCmbH5Url() {
        return cmbH5Url;
    }

    @Override
    public int getPlatformId() {
        return platformId;
    }

    /**
     * Returns exactly what PayTask.payInterceptorWithUrl returns for this url. The result callback
     * is separate from that return value and may arrive later.
     */
    @Override
    public boolean kwInterruptUrlWithAlipay(final Activity activity, final WebView webView, String url) {
        PayTask alipay = new PayTask(activity);
        // A new PayTask bound to the given activity is created on every call; nothing is cached
        // between calls.
        return alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // A null or empty return URL leaves the WebView untouched. Otherwise the load is
                // posted with runOnUiThread because WebView methods must be called on the UI
                // thread, and activity and webView are final so the callback can use them later.
                final String returnUrl = result.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(returnUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * A mutable staging object: every setter returns this so calls can chain, and a field set
     * twice keeps the last value. Nothing is validated until build().
     */
    public static class Builder implements Model {
        private String url;
        private String queryUrl;
        private String payUrl;
        private String paySuccessNoticeUrl;
        private String redPacketInfoUrl;
        private String shareBtnAfterPayUrl;
        private String queryOrderDetailsUrl;
        private String bxhGetVerificationCodeUrl;
        private int platformId;
        private int sumTextColor;
        private int selectIconDrawable;
        private int confirmBgDrawable;
        private KwExtraCashierPayType kwExtraCashierPayType;
        private CashierAuthAccount cashierAuthAccount;
        private boolean showTimeCount;
        private String cmbAppId;
        private String cmbJumpUrl;
        private String cmbH5Url;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setQueryUrl(String queryUrl) {
            this.queryUrl = queryUrl;
            return this;
        }

        public Builder setPayUrl(String PayUrl) {
            this.payUrl = PayUrl;
            return this;
        }

        public Builder setPaySuccessNoticeUrl(String paySuccessNoticeUrl) {
            this.paySuccessNoticeUrl = paySuccessNoticeUrl;
            return this;
        }

        public Builder setRedPacketInfoUrl(String redPacketInfoUrl) {
            this.redPacketInfoUrl = redPacketInfoUrl;
            return this;
        }

        public Builder setShareBtnAfterPayUrl(String shareBtnAfterPayUrl) {
            this.shareBtnAfterPayUrl = shareBtnAfterPayUrl;
            return this;
        }

        public Builder setQueryOrderDetailsUrl(String queryOrderDetailsUrl) {
            this.queryOrderDetailsUrl = queryOrderDetailsUrl;
            return this;
        }

        public Builder setBxhGetVerificationCodeUrl(String bxhGetVerificationCodeUrl) {
            this.bxhGetVerificationCodeUrl = bxhGetVerificationCodeUrl;
            return this;
        }

        /**
         * The three cmb setters are optional; build() never checks them, so their getters may
         * return null.
         */
        public Builder setCmbAppId(String cmbAppId) {
            this.cmbAppId = cmbAppId;
            return this;
        }

        public Builder setCmbJumpUrl(String cmbJumpUrl) {
            this.cmbJumpUrl = cmbJumpUrl;
            return this;
        }

        public Builder setCmbH5Url(String cmbH5Url) {
            this.cmbH5Url = cmbH5Url;
            return this;
        }

        /**
         * Zero is the unset value that build() rejects, so the id passed here must be non-zero.
         */
        public Builder setPlatformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setSumTextColor(int sumTextColor) {
            this.sumTextColor = sumTextColor;
            return this;
        }

        public Builder setSelectIconDrawable(int selectIconDrawable) {
            this.selectIconDrawable = selectIconDrawable;
            return this;
        }

        public Builder setConfirmBgDrawable(int confirmBgDrawable) {
            this.confirmBgDrawable = confirmBgDrawable;
            return this;
        }

        /**
         * May be left null, because build() does not require it; getKwExtraCashierPayType then
         * returns null.
         */
        public Builder setKwExtraCashierPayType(KwExtraCashierPayType kwExtraCashierPayType) {
            this.kwExtraCashierPayType = kwExtraCashierPayType;
            return this;
        }

        public Builder setCashierAuthAccount(CashierAuthAccount cashierAuthAccount) {
            this.cashierAuthAccount = cashierAuthAccount;
            return this;
        }

        /**
         * Stays false when never called.
         */
        public Builder setShowTimeCount(boolean showTimeCount) {
            this.showTimeCount = showTimeCount;
            return this;
        }

        /**
         * Checks run in a fixed order and stop at the first failure: a builder with only url and
         * queryUrl set throws "payUrl == null". TextUtils.isEmpty treats null and "" the same, so
         * an empty string also fails despite the message wording. platformId is checked last and
         * only against 0, so a negative id passes.
         */
        public KWModuleCashier build() {

            if (TextUtils.isEmpty(url)) {
                throw new KidException("url == null");
            }
            if (TextUtils.isEmpty(queryUrl)) {
                throw new KidException("queryUrl == null");
            }
            if (TextUtils.isEmpty(payUrl)) {
                throw new KidException("payUrl == null");
            }
            if (TextUtils.isEmpty(paySuccessNoticeUrl)) {
                throw new KidException("paySuccessNoticeUrl == null");
            }
            if (TextUtils.isEmpty(redPacketInfoUrl)) {
                throw new KidException("redPacketInfoUrl == null");
            }
            if (TextUtils.isEmpty(shareBtnAfterPayUrl)) {
                throw new KidException("shareBtnAfterPayUrl == null");
            }

            if (TextUtils.isEmpty(queryOrderDetailsUrl)) {
                throw new KidException("queryOrderDetailsUrl == null");
            }

            if (TextUtils.isEmpty(bxhGetVerificationCodeUrl)) {
                throw new KidException("bxhGetVerificationCodeUrl == null");
            }

            if (platformId == 0) {
                throw new KidException("platformId == 0");
            }
            return new KWModuleCashier(this);
        }
    }

}
