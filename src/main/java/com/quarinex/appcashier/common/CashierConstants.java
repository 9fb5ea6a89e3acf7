/*
 * Holds compile-time constants for the cashier module: numeric codes, placeholder tokens, payment
 * channel codes, URL-building fragments and endpoint templates, some grouped into nested static
 * classes. The ApiUrls templates are the defaults that PayRequestApi formats with String.format
 * when no cashier config is present. Their %s slots, and the order of those slots, must match the
 * arguments that class passes.
 */
package com.quarinex.appcashier.common;

public class CashierConstants {


    //功能常量

    public static final int CODE_52 = 52;
    public static final int CODE_0 = 0;
    /**
     * Each token is a literal dollar sign followed by a name. String.replace matches it as
     * written, but replaceAll would treat the dollar sign as a regex anchor unless the token is
     * wrapped in Pattern.quote.
     */
    public static final String PARTNER_ID_PLACEHOLDER = "$PARTNER_ID";
    public static final String ORDER_ID_PLACEHOLDER = "$ORDER_ID";
    public static final String CASH_PLACEHOLDER = "$CASH";
    public static final String PAYMENT_PLACEHOLDER = "$PAYMENT";
    public static final String DISCOUNT_PLACEHOLDER = "$DISCOUNT";
    /**
     * Several differently suffixed names share one value (CODE_1_H, CODE_1_J, CODE_1_U and others
     * all equal 1), so a comparison by value cannot tell them apart, and editing one leaves its
     * twins unchanged.
     */
    public static final int CODE_1_H = 1;
    public static final int CODE_2_I = 2;
    public static final int CODE_1_J = 1;
    public static final int CODE_2_K = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;

    /**
     * The values 9 to 12 overlap CODE_9, CODE_10 and CODE_11, so a single switch that used both
     * sets as case labels would have duplicate labels and fail to compile.
     */
    public static class ResultCodes {
        public static final int RESULT_CODE_9 = 9;
        public static final int RESULT_CODE_10 = 10;
        public static final int RESULT_CODE_11 = 11;
        public static final int RESULT_CODE_12 = 12;
    }

    public static final int CODE_51 = 51;
    public static final int CODE_1_U = 1;
    public static final int CODE_1_V = 1;
    public static final int CODE_2_W = 2;
    public static final int CODE_3_X = 3;
    public static final int CODE_4_Y = 4;


    /**
     * Channel codes are two-digit strings so their leading zeros survive; compare them with
     * equals, not ==.
     */
    public static class PayChannel {
        public static final String CHANNEL_02 = "02";
        public static final String CHANNEL_04 = "04";
        public static final String CHANNEL_25 = "25";
    }

    public static final String CMB_APP_SCHEME_URL = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
    public static final String SECRET_KEY = "YOUR_KEY";
    public static final String CMB_NETPAY_URL = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
    public static final String CMB_MERCHANT_ID = "YOUR_CMB_MERCHANT_ID";
    public static final int CODE_48 = 48;
    public static final String HTTP_SCHEME = "http";
    public static final String FIRST_TAG = "FIRST";
    public static final String SPACE = " ";
    public static final String QUERY_SEPARATOR = "?";
    public static final String PARAM_SEPARATOR = "&";
    /**
     * Ends with '=' so a value can be appended directly after it.
     */
    public static final String KWOPTION_PARAM = "kwoption=";
    /**
     * This is a non-ASCII character, so the source must be compiled as UTF-8 to keep it intact.
     */
    public static final String CHECK_MARK = "√";
    public static final int CODE_1_I = 1;
    public static final int CODE_0_J = 0;
    public static final String CHANNEL_CODE_01 = "01";
    public static final String NEGATIVE_ONE = "-1";
    public static final String ZERO_STRING = "0";
    public static final int CODE_1_N = 1;
    public static final int CODE_1_O = 1;
    public static final int CODE_1_P = 1;
    public static final int CODE_1_Q = 1;
    public static final int CODE_1_R = 1;
    public static final int CODE_1_S = 1;
    public static final int CODE_0_T = 0;
    public static final int CODE_1_U2 = 1;
    public static final int CODE_1_V2 = 1;
    public static final int CODE_1_W = 1;
    public static final int CODE_27 = 27;


    public static class ShareConstants {
        public static final String RECOMMEND_URL = "http://w.mall.example/active/recommend.html";
        /**
         * Four %s slots are filled in order: path segment, partnerid value, a whole query fragment
         * carrying its own key, and price. For example, ("a", "p", "k=v", "1.00") gives
         * …/sharepay/a?partnerid=p&k=v&price=1.00&cmd=share&shareType=0.
         */
        public static final String SHARE_URL_FORMAT = "http://cashier.mallcloud.example/sharepay/%s?partnerid=%s&%s&price=%s&cmd=share&shareType=0";
    }

    /**
     * These are default endpoints; PayRequestApi swaps most of them for the cashier config's URL
     * whenever that config exists, while UNION_TRANS_URL is used as is.
     */
    public static class ApiUrls {
        public static final String REGISTER_RP_URL = "http://coc.mallcloud.example/rp/register";
        /**
         * The single %s receives the caller's whole query string unchanged, so "a=1&b=2" yields
         * …/cashier_request.php?a=1&b=2; QUERY_NEW_URL and AUTHCODE_QUERY_URL work the same way.
         */
        public static final String REQUEST_PAY_URL = "https://pay.mall.example/cashier/cashier_request.php?%s";
        public static final String QUERY_NEW_URL = "https://pay.mall.example/cashier/cashier_query_new.php?%s";
        public static final String PAY_NOTIFY_URL = "https://pay.mall.example/cashier/cashier_notify.php?provider_payment_id=%s&uid=%s";
        public static final String AUTHCODE_QUERY_URL = "https://pay.mall.example/cashier/authcode_query.php?%s";
        public static final String PAY_COMPLETE_SHARE_URL = "http://cms.mall.example/publish/998/paycomplete.json";
        public static final String CASHIER_CMS_URL = "http://cms.mallcloud.example/publish/992/cashier.json";
        public static final String UNION_TRANS_URL = "https://gateway.95516.com/gateway/api/frontTransReq.do";
        private static final String ORDER_BASE_URL = "https://order.mall.example/";
        /**
         * PayRequestApi.queryOrderDetail fills the slots in the order uid, orderid, partnerid;
         * platformid is fixed at 1.
         */
        public static final String ORDER_QUERY_URL = "https://pay.mall.example/cashier/cashier_order_query.php?uid=%s&orderid=%s&partnerid=%s&platformid=1";
        public static final String ORDER_QUERY_MID_URL = "https://order.mall.example/querymid/orderquerymid";
        public static final String CMS_IMAGE_URL = "https://images.mallcloud.example/576fc530-a699-11e8-882b-870aacb33ec1_size_627x627";
        public static final String CONTACTERS_URL = "http://hgroup.mallcloud.example/api/v1/contact/user/special/contacters";
    }
}
