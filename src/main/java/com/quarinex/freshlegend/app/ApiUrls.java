/*
 * Builds the app's server endpoint strings by joining a per-service host prefix with a fixed path
 * when the class initializes. The nested HostConfig copies each prefix from one FLServerHost
 * value. The outer class, ShareUrls and QrCodeUrls read those prefixes, so HostConfig has to
 * initialize first, and the JVM does that on the first read of any of its fields. The host fields
 * are read at runtime rather than being compile-time constants, so each joined URL is computed
 * once, during its class's initialization, and is fixed from then on. Entries holding %s or %1$s
 * are String.format templates whose arguments fill in ids, parameters or whole query strings.
 */
package com.quarinex.freshlegend.app;

/**
 * Holds only static fields. The URL constants run in declaration order when ApiUrls first
 * initializes, and each string is built once.
 */
public class ApiUrls {
    /**
     * Unlike the URLs below, this is a compile-time constant, so javac copies its text into any
     * class that reads it, and changing it takes effect there only after recompiling.
     * SEND_VERIFY_CODE_URL prepends KID_VC_HOST to it, so the path is available both alone and
     * with its host.
     */
    public static final String SEND_VERIFY_CODE_PATH = "sendverifycode/sendverifycodewithcrypto";

    // holds the same host that HostConfig was built from
    private static FLServerHost currentHost = HostConfig.currentHost;

    /**
     * The currentHost read above has already made HostConfig initialize, so TRACK_HOST is set by
     * the time this line runs. The t=1 query is fixed text placed after the prefix.
     */
    public static final String NEW_FLOW_URL = HostConfig.TRACK_HOST + "newflow?t=1";

    public static final String EXPOSE_URL = HostConfig.TRACK_HOST + "exposeUrl?t=2";

    public static final String AUTO_MONITOR_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/auto_monitor_android.json";

    public static final String ACTIVE_HOST_URL = HostConfig.MSG_HOST + "app/user/getActiveHost4S.do";

    public static final String TARGET_CLICK_URL = HostConfig.MSG_HOST + "app/target/click.do";

    public static final String END_CALL_URL = HostConfig.MSG_HOST + "app/user/endCall.do";

    /**
     * The storeO2O queries here, BUNKER_LIST_URL and LOGISTICS_DICT_URL all build on CITY_HOST, so
     * changing that one prefix moves them together.
     */
    public static final String STORE_LIST_URL = HostConfig.CITY_HOST + "activity/storeO2O/queryStoreList.do";

    public static final String STORE_CITY_LIST_URL = HostConfig.CITY_HOST + "activity/storeO2O/getStoreCityList.do";

    public static final String STORE_LIST_BY_ADDR_URL = HostConfig.CITY_HOST + "activity/storeO2O/queryStoreListByAddr.do";

    public static final String STORE_DETAIL_URL = HostConfig.CITY_HOST + "activity/storeO2O/queryStoreDetail.do";

    /**
     * All wallet, recharge and scan-pay paths share WALLET_HOST, so this whole group follows that
     * single field.
     */
    public static final String USER_INFO_URL = HostConfig.WALLET_HOST + "init/getUserInfo.do";

    public static final String SET_PASSWORD_URL = HostConfig.WALLET_HOST + "auth/setPassword.do";

    public static final String WALLET_INIT_URL = HostConfig.WALLET_HOST + "init/walletInit.do";

    public static final String BONUSES_URL = HostConfig.WALLET_HOST + "account/queryBonuses.do";

    public static final String WALLET_TRANSACTION_URL = HostConfig.WALLET_HOST + "account/queryWalletTransaction.do";

    public static final String TRANSACTION_DETAIL_URL = HostConfig.WALLET_HOST + "account/queryTransactionDetailV1.do";

    public static final String WALLET_BALANCE_URL = HostConfig.WALLET_HOST + "account/queryWalletBalance.do";

    public static final String RECHARGE_ACTIVITY_URL = HostConfig.WALLET_HOST + "recharge/getRechargeActivity.do";

    public static final String ADD_RECHARGE_URL = HostConfig.WALLET_HOST + "recharge/addRecharge.do";

    public static final String INIT_PAY_CODE_URL = HostConfig.WALLET_HOST + "scanpay/initPayCode.do";

    public static final String ENABLE_SCAN_PAY_URL = HostConfig.WALLET_HOST + "scanpay/enableScanPay.do";

    public static final String VALID_PASSWORD_URL = HostConfig.WALLET_HOST + "scanpay/validPassword.do";

    public static final String PAY_INFO_URL = HostConfig.WALLET_HOST + "scanpay/getPayInfo.do";

    public static final String PAY_INFO_BY_PAYCODE_URL = HostConfig.WALLET_HOST + "scanpay/getPayInfoByPaycode.do";

    public static final String DISABLE_SCAN_PAY_URL = HostConfig.WALLET_HOST + "scanpay/disableScanPay.do";

    /**
     * Built on ADDRESS_HOST, like the retailclient entries further down, even though it sits among
     * the wallet URLs.
     */
    public static final String MEMBER_MERGE_URL = HostConfig.ADDRESS_HOST + "retailclient/api/memberExtr/getMemberMerge.do";

    /**
     * CMS_HOST entries under publish/ point at .json or .html documents, not at .do or named
     * service operations.
     */
    public static final String CASHIER_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/cashier.json";

    /**
     * The whole query string is a single %s argument. For example,
     * String.format(CASHIER_QUERY_URL, "a=1&b=2") ends in cashier_query_new.php?a=1&b=2, so the
     * caller assembles and encodes every parameter.
     */
    public static final String CASHIER_QUERY_URL = HostConfig.PAY_HOST + "cashier/cashier_query_new.php?%s";

    public static final String CASHIER_REQUEST_URL = HostConfig.PAY_HOST + "cashier/cashier_request.php?%s";

    /**
     * Two %s placeholders are filled in order. String.format(CASHIER_NOTIFY_URL, "p1", "u1") ends
     * in provider_payment_id=p1&uid=u1. Arguments are inserted as given, so values containing & or
     * = must be URL-encoded first.
     */
    public static final String CASHIER_NOTIFY_URL = HostConfig.PAY_HOST + "cashier/cashier_notify.php?provider_payment_id=%s&uid=%s";

    public static final String RP_REGISTER_URL = HostConfig.COC_HOST + "rp/register";

    public static final String PAY_COMPLETE_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/paycomplete.json";

    /**
     * Three %s placeholders take uid, orderid and partnerid in that order. String.format treats
     * only % as special, so the platformid value stays as the literal text written here.
     */
    public static final String CASHIER_ORDER_QUERY_URL = HostConfig.PAY_HOST + "cashier/cashier_order_query.php?uid=%s&orderid=%s&partnerid=%s&platformid=$$";

    public static final String AUTHCODE_QUERY_URL = HostConfig.PAY_HOST + "cashier/authcode_query.php?%s";

    public static final String TOP_SEARCH_NAV_URL = HostConfig.CATEGORY_HOST + "category/GetTopSearchNav";

    public static final String SEARCH_NAV_DETAIL_URL = HostConfig.CATEGORY_HOST + "category/GetSearchNavDetail";

    public static final String B2C_TAG_SEARCH_URL = HostConfig.EVALUATE_HOST + "v1/b2c/comment/search/tag";

    public static final String DZ_TAGS_URL = HostConfig.EVALUATE_HOST + "v1/dz/tags";

    public static final String DZ_COMMENT_URL = HostConfig.EVALUATE_HOST + "v1/dz/comment";

    public static final String DZ_OBJECT_SEARCH_URL = HostConfig.EVALUATE_HOST + "v2/dz/comment/search/object";

    public static final String B2C_OBJECT_SEARCH_V2_URL = HostConfig.EVALUATE_HOST + "v2/b2c/comment/search/object";

    public static final String B2C_OBJECT_SEARCH_URL = HostConfig.EVALUATE_HOST + "v1/b2c/comment/search/object";

    /**
     * Explicit positions %1$s and %2$s bind arguments by index, not by order. For example,
     * String.format(HOMEPAGE_URL, "2", "") yields publish/1002/homepage.json. HOMEPAGE_2_URL takes
     * the same two arguments.
     */
    public static final String HOMEPAGE_URL = HostConfig.CMS_HOST + "publish/100%1$s/homepage%2$s.json";

    public static final String HOMEPAGE_2_URL = HostConfig.CMS_HOST + "publish/100%1$s/homepage_2%2$s.json";

    public static final String TAB_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/tab2019.json";

    public static final String TAB_POP_SCREEN_URL = HostConfig.CMS_HOST + "publish/998/tabPopScreen.json";

    public static final String LAUNCH_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/launch.json";

    public static final String LAUNCH_CONFIG_2_URL = HostConfig.CMS_HOST + "publish/998/launchconfig.json";

    public static final String SCAN_BUY_INFO_URL = HostConfig.CMS_HOST + "publish/998/scan-buy-info.json";

    public static final String PRODUCT_DETAIL_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/productDetailActivity.json";

    public static final String MINE_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/mineconfig.json";

    public static final String CUSTOMER_HELP_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/retail-customer-help.json";

    /**
     * Builds the same text as CASHIER_CONFIG_URL. Both are joined at runtime, so they are equal by
     * equals() but are separate String objects, and == between them is false.
     */
    public static final String CASHIER_CONFIG_2_URL = HostConfig.CMS_HOST + "publish/998/cashier.json";

    public static final String SXCCS_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/sxccsconfig.json";

    public static final String HOT_DEFAULT_KEY_URL = HostConfig.CMS_HOST + "publish/998/hot-default-key.json";

    public static final String VERSION_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/version2017.json";

    public static final String ADVERTISEMENT_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/advertisement2018.json";

    public static final String CATEGORY_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/category.json";

    public static final String CHECK_ATTENTION_LIST_URL = HostConfig.ATTENTION_HOST + "attention/CheckAttentionList";

    public static final String SET_ATTENTION_URL = HostConfig.ATTENTION_HOST + "attention/SetAttention";

    public static final String DELETE_ATTENTION_URL = HostConfig.ATTENTION_HOST + "attention/DeleteAttention";

    public static final String SKU_INFO_URL = HostConfig.PRODUCT_HOST + "item/getskuinfobyskuid";

    public static final String SKU_LIST_BY_BARCODE_URL = HostConfig.PRODUCT_HOST + "item/getskulistbybarcode";

    public static final String LOGIN_BY_BIND_INFO_URL = HostConfig.KID_USER_HOST + "user/LoginByBindInfo";

    public static final String LOGIN_BY_VERIFY_CODE_URL = HostConfig.KID_USER_HOST + "user/LoginByVerifyCode";

    public static final String WECHAT_LOGIN_URL = HostConfig.KID_USER_HOST + "user/WechatLogin";

    public static final String FORGET_PASSWORD_URL = HostConfig.KID_USER_HOST + "user/ForgetPasswdEx";

    public static final String WECHAT_REGISTER_URL = HostConfig.KID_USER_HOST + "user/WechatRegister";

    public static final String USER_INFO_DETAIL_URL = HostConfig.KID_USER_HOST + "user/GetUserInfo";

    public static final String NEED_PICTURE_VERIFY_URL = HostConfig.KID_USER_HOST + "user/IsNeedShowPictureVerifyCode";

    public static final String LOGOUT_URL = HostConfig.KID_USER_HOST + "user/Logout";

    public static final String MODIFY_BASIC_USER_INFO_URL = HostConfig.KID_USER_HOST + "user/ModifyBasicUserInfo";

    /**
     * Uses KID_VC_HOST with a sendverifycode/ path, while NEED_PICTURE_VERIFY_URL above uses
     * KID_USER_HOST with user/. The two differ in both host and path.
     */
    public static final String SEND_VERIFY_NEED_PICTURE_URL = HostConfig.KID_VC_HOST + "sendverifycode/IsNeedShowPictureVerifyCode";

    public static final String UCODE_NUMBER_URL = HostConfig.KID_CODE_HOST + "ucode-web/ucode/getNumber.do";

    public static final String SEND_VERIFY_CODE_URL = HostConfig.KID_VC_HOST + SEND_VERIFY_CODE_PATH;

    public static final String CHECK_VERIFY_CODE_URL = HostConfig.KID_VC_HOST + "sendverifycode/CheckVerifyCode";

    /**
     * Same text as LOGOUT_URL. Like the cashier config pair, the two are distinct objects that
     * compare equal only with equals().
     */
    public static final String LOGOUT_ALT_URL = HostConfig.KID_USER_HOST + "user/Logout";

    public static final String ADD_REAL_NAME_URL = HostConfig.KID_USER_HOST + "user/AddRealNameInfo";

    public static final String DEL_REAL_NAME_URL = HostConfig.KID_USER_HOST + "user/DelRealNameInfo";

    public static final String MODIFY_REAL_NAME_URL = HostConfig.KID_USER_HOST + "user/ModifyRealNameInfo";

    public static final String GET_REAL_NAME_URL = HostConfig.KID_USER_HOST + "user/GetRealNameInfo";

    public static final String PIC_UPLOAD_URL = HostConfig.UPLOAD_PIC_HOST + "pic/stream/upload.do";

    public static final String STORE_MANAGER_URL = HostConfig.SHOPOWNER_HOST + "KOPC-action/api/getStore2Manager.do";

    public static final String MDZX_COMMENT_URL = HostConfig.EVALUATE_HOST + "v1/mdzx/comment";

    public static final String MDZX_OBJECT_SEARCH_URL = HostConfig.EVALUATE_HOST + "v2/mdzx/comment/search/object";

    public static final String CONSULTANT_STORE_URL = HostConfig.SEARCH_HOST + "ase-web/main/queryProductConsultantStoreAndPm.do";

    public static final String STORE_INDEX_URL = HostConfig.SEARCH_HOST + "ase-web/store/queryStoreIndex.do";

    public static final String HIGHLIGHT_ARTS_URL = HostConfig.SEARCH_HOST + "ase-web/amsArt/queryHighlightArts.do";

    public static final String PRODUCT_INDEX_URL = HostConfig.SEARCH_HOST + "ase-web/product/queryProductIndexAndPm.do";

    public static final String ORDER_QUERY_NUM_URL = HostConfig.ORDER_QUERY_HOST + "order/orderQueryNum";

    public static final String ORDER_QUERY_URL = HostConfig.ORDER_QUERY_HOST + "order/orderQuery";

    public static final String ORDER_DETAIL_QUERY_URL = HostConfig.ORDER_QUERY_HOST + "orderdetail/orderDetailQuery";

    public static final String FLOW_INFO_URL = HostConfig.BTS_HOST + "bts-web/ifs/getFlowInfo.do";

    public static final String PLATFORM_PARAMS_URL = HostConfig.OMC_HOST + "retailoss/api/sysParame/queryParamsByPlatformNum.do";

    /**
     * The appended part is only an operation name, so the rest of the route comes entirely from
     * ORDER_EVALUATE_HOST. The AFTERSALES_HOST entries below are built the same way.
     */
    public static final String EVALUATE_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "EvaluateOrder";

    public static final String SIGN_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "SignOrder";

    public static final String DELETE_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "DeleteOrder";

    public static final String PERM_DELETE_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "PermDelOrder";

    public static final String RESTORE_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "RestoreOrder";

    public static final String CANCEL_ORDER_URL = HostConfig.ORDER_EVALUATE_HOST + "CancelOrder";

    public static final String NOTIFY_STORE_USER_URL = HostConfig.ADDRESS_HOST + "retailclient/api/pickUp/notifyStoreUser.do";

    public static final String REFUNDS_LIST_URL = HostConfig.AFTERSALES_HOST + "GetRefundsList";

    public static final String REFUND_INFO_URL = HostConfig.AFTERSALES_HOST + "GetRefundInfo";

    public static final String REFUND_ORDER_QUERY_URL = HostConfig.AFTERSALES_HOST + "RefundOrderQuery";

    public static final String CREATE_REFUND_URL = HostConfig.AFTERSALES_HOST + "CreateBrefund";

    public static final String AFTERSALES_SELECT_ITEMS_URL = HostConfig.AFTERSALES_HOST + "AftersalesSelectItems";

    public static final String AFTERSALES_CONFIRM_URL = HostConfig.AFTERSALES_HOST + "AftersalesConfirm";

    public static final String AFTERSALES_CREATE_URL = HostConfig.AFTERSALES_HOST + "AftersalesCreate";

    public static final String AFTERSALES_DETAIL_URL = HostConfig.AFTERSALES_HOST + "AftersalesGetDetail";

    public static final String AFTERSALES_CANCEL_URL = HostConfig.AFTERSALES_HOST + "AftersalesCancel";

    public static final String AFTERSALES_LIST_URL = HostConfig.AFTERSALES_HOST + "AftersalesGetList";

    public static final String AFTERSALES_UPLOAD_EXPRESS_URL = HostConfig.AFTERSALES_HOST + "AftersalesUploadExpressId";

    public static final String LOGISTICS_DICT_URL = HostConfig.CITY_HOST + "bmc/o/sys/dict/get.do?code=WLGS";

    /**
     * The product list and the order creation below use different prefixes, BUY_HOST and
     * APP_SUBMIT_HOST.
     */
    public static final String OMNI_PRODUCT_LIST_URL = HostConfig.BUY_HOST + "shopconfirm/GetOmniProductList";

    public static final String OMNI_CREATE_ORDER_URL = HostConfig.APP_SUBMIT_HOST + "CreateOrder4Omni";

    public static final String RECEIVE_ADDRESS_LIST_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/GetReceiveAddressList";

    public static final String ADD_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/AddReceiveAddress";

    public static final String DELETE_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/DeleteReceiveAddress";

    public static final String GET_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/GetReceiveAddress";

    public static final String MODIFY_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/ModifyReceiveAddress";

    public static final String GET_DEFAULT_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/GetDflReceiveAddress";

    public static final String MODIFY_DEFAULT_RECEIVE_ADDRESS_URL = HostConfig.RECADDR_HOST + "recvaddrsvc/ModifyDefaultReceiveAddress";

    public static final String DISTS_URL = HostConfig.ADDRESS_HOST + "retailclient/api/distance/getDists.do";

    public static final String REC_ADDR_URL = HostConfig.ADDRESS_HOST + "retailclient/api/distance/getRecAddr.do";

    public static final String DEFAULT_REC_ADDR_URL = HostConfig.ADDRESS_HOST + "retailclient/api/distance/getDefRecAddr.do";

    public static final String FIND_SHOP_LIST_URL = HostConfig.ADDRESS_HOST + "retailclient/api/shop/findShoppList.do";

    @Deprecated
    public static final String CONFIRM_MULTI_COUPONS_URL = HostConfig.OMNI_COUPON_HOST + "omnicoupon/GetConfirmMultiCoupons";

    public static final String CONFIRM_MULTI_COUPONS_BY_CODE_URL = HostConfig.OMNI_COUPON_HOST + "omnicoupon/GetConfirmMultiCouponsByCouponCode";

    public static final String BUNKER_LIST_URL = HostConfig.CITY_HOST + "activity/storeO2O/queryBunkerList.do";

    public static final String CMS_LIST_URL = HostConfig.ADDRESS_HOST + "retailclient/api/setting/cmsList.do";

    public static final String KW_HOME_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/activity/kwhome.json";

    public static final String SX_REACH_STORE_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/activity/sxreachstore.json";

    public static final String NORMAL_RECHARGE_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/normal_recharge.json";

    /**
     * The _platform_num parameter has an empty value in this string, so any text appended directly
     * becomes that parameter's value.
     */
    public static final String WALLET_RULE_CONFIG_URL = HostConfig.CMS_HOST + "publish/998/walletRule.json?_platform_num=";

    public static final String ONE_KEY_URL = HostConfig.BASIC_HOST + "/mkt/mktmc/o/oneKey/getKey.do";

    public static final String MIDTIER_ORDER_QUERY_URL = HostConfig.BASIC_HOST + "/midtier/order/orderQuery";


    /**
     * Each host is copied from currentHost once, when this class initializes. This class keeps its
     * own currentHost, so initializing it never depends on ApiUrls.
     */
    public static class HostConfig {
        /**
         * The fields below read this by simple name in their initializers, so it must stay
         * declared above them. Static initializers run in textual order, and a use before the
         * declaration does not compile.
         */
        private static FLServerHost currentHost = FLServerHost.RELEASE;
        /**
         * Each host is a plain field read from currentHost. If a field there is null, null is
         * copied, and the later string concatenation puts the text "null" into every URL built on
         * it.
         */
        public static final String OMNI_COUPON_HOST = currentHost.omnicoupon;
        public static final String TRACK_HOST = currentHost.track;
        public static final String MSG_HOST = currentHost.msg;
        public static final String BTS_HOST = currentHost.bts;
        public static final String WX_MINI_HOST = currentHost.wxmini;
        public static final String OMC_HOST = currentHost.omc;
        /**
         * Within this file, H5_HOST is read only by ShareUrls and WX_MINI_HOST only by QrCodeUrls.
         */
        public static final String H5_HOST = currentHost.h5Host;
        public static final String KID_USER_HOST = currentHost.kidUserHost;
        public static final String KID_CODE_HOST = currentHost.kidCodeHost;
        public static final String CMS_HOST = currentHost.cmsHost;
        public static final String WALLET_HOST = currentHost.walletHost;
        public static final String UPLOAD_PIC_HOST = currentHost.uploadPicHost;
        public static final String KID_VC_HOST = currentHost.kidVCHost;
        public static final String CATEGORY_HOST = currentHost.categoryHost;
        public static final String CITY_HOST = currentHost.cityHost;
        public static final String EVALUATE_HOST = currentHost.evalute;
        public static final String PRODUCT_HOST = currentHost.product;
        public static final String SHOPOWNER_HOST = currentHost.shopowner;
        public static final String SEARCH_HOST = currentHost.search;
        public static final String ORDER_EVALUATE_HOST = currentHost.orderevalute;
        public static final String AFTERSALES_HOST = currentHost.aftersales;
        public static final String ATTENTION_HOST = currentHost.attention;
        public static final String ORDER_QUERY_HOST = currentHost.orderQuery;
        public static final String RECADDR_HOST = currentHost.recaddr;
        public static final String CART_HOST = currentHost.cart;
        public static final String ADDRESS_HOST = currentHost.address;
        public static final String COUPON_HOST =currentHost.coupon;
        public static final String BASIC_HOST =currentHost.basic;
        public static final String PAY_HOST =currentHost.pay;
        public static final String COC_HOST =currentHost.coc;
        public static final String BUY_HOST =currentHost.buy;
        public static final String APP_SUBMIT_HOST =currentHost.appsubmit;
    }

    /**
     * Share and H5 page URLs built from CMS_HOST or H5_HOST. Most end with the fixed query
     * cmd=share&shareType=0. A few are String.format templates.
     */
    public static class ShareUrls {
        public static final String ABOUT_US_SHARE_URL = HostConfig.CMS_HOST + "publish/998/aboutus.html?activeId=9&cmd=share&shareType=0";

        public static final String AGREEMENT_SHARE_URL = HostConfig.CMS_HOST + "publish/998/agreement.html?activeId=26&cmd=share&shareType=0";

        /**
         * Assigned from AGREEMENT_SHARE_URL, so both names refer to the same String object and ==
         * between them holds.
         */
        public static final String AGREEMENT_SHARE_ALIAS_URL = AGREEMENT_SHARE_URL;

        public static final String PRIVACY_SHARE_URL = HostConfig.CMS_HOST + "publish/999/privacyProtocol.html?activeId=6&cmd=share&shareType=0";

        public static final String FAQ_SHARE_URL = HostConfig.CMS_HOST + "publish/999/commonquestion.html?activeId=8&cmd=share&shareType=0";

        public static final String WALLET_PROTOCOL_SHARE_URL = HostConfig.CMS_HOST + "publish/999/openWalletProtocol.html?activeId=7&cmd=share&shareType=0";

        public static final String CODE_PAY_INFO_SHARE_URL = HostConfig.CMS_HOST + "publish/999/codePayUseInfo.html?activeId=9&cmd=share&shareType=0";

        public static final String COUPON_SHARE_URL = HostConfig.H5_HOST + "module/coupon/mine?cmd=share&shareType=0";

        public static final String VIP_PRIVILEGE_SHARE_URL = HostConfig.H5_HOST + "vip/privilege?cmd=share&shareType=0";

        public static final String MESSAGE_BOX_SHARE_URL = HostConfig.H5_HOST + "message-box?cmd=share&shareType=0";

        public static final String IM_SHARE_URL = HostConfig.H5_HOST + "im/r.html?cmd=share&shareType=0";

        public static final String SCAN_BUY_SHARE_URL = HostConfig.H5_HOST + "scanbuy/info.html?cmd=share&shareType=0";

        /**
         * The sqtitle value is percent-escaped text. String.format would read each % as the start
         * of a conversion, so this string can only be used as a format template if those
         * characters are escaped first.
         */
        public static final String SAO_MA_GOU_SHARE_URL = HostConfig.CMS_HOST + "publish/998/activity/saomagou.json?cmd=sqmodule&sqtitle=%E6%89%AB%E7%A0%81%E8%B4%AD%E8%AF%B4%E6%98%8E";

        /**
         * A single %s fills the article path segment before the query.
         * String.format(ARTICLE_SHARE_URL, "42") gives article/detail/42?cmd=share&shareType=0.
         */
        public static final String ARTICLE_SHARE_URL = HostConfig.H5_HOST + "article/detail/%s?cmd=share&shareType=0";

        public static final String SCORE_SHARE_URL = HostConfig.H5_HOST + "score/record?cmd=share&shareType=0";

        /**
         * Seven %s placeholders, filled in order: pageSource, brandId, categoryId, shopId, skuId,
         * targetId and appCode. Passing fewer arguments makes String.format throw
         * MissingFormatArgumentException.
         */
        public static final String IM_TALK_PRODUCT_URL = HostConfig.H5_HOST + "im/r.html?cmd=imktalk&pageSource=%s&brandId=%s&categoryId=%s&shopId=%s&skuId=%s&targetId=%s&appCode=%s";

        /**
         * Six placeholders: pageSource, orderId, shopId, skuId, targetId and appCode. The refund
         * variant below takes three: pageSource, refundId and appCode.
         */
        public static final String IM_TALK_ORDER_URL = HostConfig.H5_HOST + "im/r.html?cmd=imktalk&pageSource=%s&orderId=%s&shopId=%s&skuId=%s&targetId=%s&appCode=%s";
        public static final String IM_TALK_REFUND_URL = HostConfig.H5_HOST + "im/r.html?cmd=imktalk&pageSource=%s&refundId=%s&appCode=%s";
    }

    /**
     * QR and mini-program URLs. Two build on WX_MINI_HOST and one on BASIC_HOST, and each takes
     * its values through String.format.
     */
    public static class QrCodeUrls {
        /**
         * Three %s placeholders: the first fills a path segment before /store, then sku and
         * entityid fill the query.
         */
        public static final String QR_STORE_URL = HostConfig.WX_MINI_HOST + "qrcodejump/%s/store?cmd=kwproduct&sku=%s&entityid=%s";
        /**
         * Three %s placeholders, in order: sku, entityid and _platform_num. The other query
         * parameters are fixed text.
         */
        public static final String QR_MINI_PROGRAM_URL = HostConfig.WX_MINI_HOST + "minapi/open/v3/getwxacode?code_type=2&bus_type=1&cmd=kwproduct&sku=%s&entityid=%s&_platform_num=%s";
        /**
         * Ends with &, so any text appended becomes further query parameters after
         * tocmd=kwproduct. The one %s pair fills username and mptype.
         */
        public static final String QR_MINIP_INDEX_URL = HostConfig.BASIC_HOST + "/pages/index/index?cmd=openminip&username=%s&mptype=%s&tocmd=kwproduct&";
    }
}
