/*
 * Builds the app's endpoint and web page addresses as string constants by joining a host prefix
 * with a fixed path. The prefixes come from the FLServerHost value held in HOST, copied once into
 * the nested AppUrlHost holder when it first loads; the outer constants and the H5PAGE constants
 * then read those copies. All of this happens during class initialization, so load order matters:
 * HOST must be set and AppUrlHost fully loaded before any constant that reads it is built, which
 * H5PAGE ensures by forcing the outer class to load first.
 */
package com.quarinex.freshlegend.app;

import java.util.ArrayList;
import java.util.List;

public class FLServerUrl {

    /**
     * Selects the server environment. Its fields are read only when AppUrlHost loads, so assigning
     * a new value after that leaves every built URL on the old hosts. It is the first static field
     * set in this class, which AppUrlHost relies on when it reads HOST.
     */
    private static FLServerHost HOST = FLServerHost.RELEASE;



    /**
     * Returns a new mutable list on each call, holding one entry, so callers may change it without
     * affecting one another. H5PAGE also calls it just to force this class to load.
     */
    public static List<String> getDomains() {
        List<String> domains = new ArrayList<>();
        domains.add(".app-service.example");



        return domains;
    }


    /**
     * Holder whose final constants copy HOST's fields once, when this class first loads, so the
     * outer constants and H5PAGE see one fixed set of prefixes for the life of the process.
     */
    private static class AppUrlHost {
        private static final String H5_HOST = HOST.h5Host;
        private static final String KID_USER_HOST = HOST.kidUserHost;
        private static final String KID_CODE_HOST = HOST.kidCodeHost;
        private static final String CMS_HOST = HOST.cmsHost;
        private static final String PAY_HOST = HOST.payHost;
        private static final String ORDER_HOST = HOST.orderHost;// 订单详情
        private static final String UPLOAD_PIC_HOST = HOST.uploadPicHost;
        private static final String VC_HOST = HOST.kidVCHost;
        private static final String CATEGORY_HOST = HOST.categoryHost;
        private static final String CITY_HOST = HOST.cityHost;
        private static final String EVALUTE_HOST = HOST.evalute;
        private static final String PROD_HOST = HOST.product;
        private static final String SHOPOWNER_HOST = HOST.shopowner;
        private static final String ASE_BASE = HOST.search;
        private static final String ORDER_EVALUTE_HOST = HOST.orderevalute;
        private static final String ATTENTION_HOST = HOST.attention;
        private static final String ORDER_TWO = HOST.orderTwo;
        private static final String ORDER_QUERY = HOST.orderQuery;
        private static final String PROMOTION_BASE = HOST.promotion;
        private static final String REC_ADDR = HOST.recaddr;
    }


    /**
     * First reference to AppUrlHost while this class initializes. HOST is already set by then, so
     * the holder copies the chosen environment's hosts. With HOST at RELEASE, this yields
     * RELEASE's city host followed by activity/storeO2O/queryStoreList.do.
     */
    public static final String URL_STORE_LIST = AppUrlHost.CITY_HOST + "activity/storeO2O/queryStoreList.do";
    // 城市列表
    public static final String URL_STORE_CITY_LIST = AppUrlHost.CITY_HOST + "activity/storeO2O/getStoreCityList.do";

    /**
     * The wallet and scan-to-pay endpoints from here to URL_DISABLE_CODE_PAY all share PAY_HOST
     * and end in .do, so changing the pay host in FLServerHost moves all of them together.
     */
    public static final String URL_WALLET_USER_INFO = AppUrlHost.PAY_HOST + "init/getUserInfo.do";

    public static final String URL_WALLET_SETTING_PASSWORD = AppUrlHost.PAY_HOST + "auth/setPassword.do";

    public static final String URL_WALLET_WALLET_INIT = AppUrlHost.PAY_HOST + "init/walletInit.do";

    public static final String URL_WALLET_RED_PECKET = AppUrlHost.PAY_HOST+ "account/queryBonuses.do";

    public static final String URL_WALLET_TRANSACTION_RECORD = AppUrlHost.PAY_HOST+ "account/queryWalletTransaction.do";

    public static final String URL_TRANSACTION_INFO = AppUrlHost.PAY_HOST+"account/queryTransactionDetailV1.do";

    public static final String URL_WALLET_BALANCE = AppUrlHost.PAY_HOST+"account/queryWalletBalance.do";

    public static final String URL_WALLET_ACTIVE_RECHARGE = AppUrlHost.PAY_HOST + "recharge/getRechargeActivity.do";

    public static final String URL_ADD_RECHARGE = AppUrlHost.PAY_HOST + "recharge/addRecharge.do";

    public static final String URL_CODE_PAY_INIT = AppUrlHost.PAY_HOST + "scanpay/initPayCode.do"; //顾客初始化付款码信息

    public static final String URL_ENABLE_CODE_PAY = AppUrlHost.PAY_HOST + "scanpay/enableScanPay.do";//顾客申请开启付款码

    public static final String URL_VALID_PASSWORD = AppUrlHost.PAY_HOST + "scanpay/validPassword.do"; //申请开启或关闭付款码——校验支付密码

    public static final String URL_GET_PAY_INFO = AppUrlHost.PAY_HOST + "scanpay/getPayInfo.do";

    public static final String URL_GET_PAY_INFO_BY_PAYCODE = AppUrlHost.PAY_HOST + "scanpay/getPayInfoByPaycode.do";

    public static final String URL_DISABLE_CODE_PAY = AppUrlHost.PAY_HOST + "scanpay/disableScanPay.do";

    public static final String TOP_SEARCH_NAV_LIST = AppUrlHost.CATEGORY_HOST + "category/GetTopSearchNav";

    public static final String DETAIL_SEARCH_NAV_LIST = AppUrlHost.CATEGORY_HOST + "category/GetSearchNavDetail";

    /**
     * Order endpoints are spread over four hosts: ORDER_HOST here, ORDER_EVALUTE_HOST for
     * evaluation, ORDER_TWO for sign, delete, restore, cancel and refunds, and ORDER_QUERY for
     * counts, lists, details and refund queries. A new order URL has to take its prefix from one
     * of these by hand.
     */
    public static final String URL_APP_QUERY_LIST = AppUrlHost.ORDER_HOST + "query/appquerylist";

    public static final String URL_APP_QUERY_DETAIL = AppUrlHost.ORDER_HOST + "query/appquery";

    public static final String URL_EVALUATE_ORDER = AppUrlHost.ORDER_EVALUTE_HOST + "ordercenter/EvaluateOrder";

    public static final String URL_ORDER_EVALUATE_TAGS = AppUrlHost.EVALUTE_HOST+"v1/b2c/comment/search/tag";

    @Deprecated
    public static final String URL_ORDER_EVALUATE = AppUrlHost.EVALUTE_HOST+"v1/b2c/comment";

    /**
     * The dz paths on EVALUTE_HOST use v1 for tags and posting but v2 for the search-by-object
     * calls below.
     */
    public static final String URL_SHOPOWNER_EVALUATE_TAGS = AppUrlHost.EVALUTE_HOST+"v1/dz/tags";

    public static final String URL_SHOPOWNER_EVALUATE = AppUrlHost.EVALUTE_HOST+"v1/dz/comment";

    public static final String URL_GET_SHOPOWNER_EVALUTES = AppUrlHost.EVALUTE_HOST + "v2/dz/comment/search/object";

    public static final String URL_GET_SHOPGOODS_EVALUTES = AppUrlHost.EVALUTE_HOST + "v2/b2c/comment/search/object";

    /*
    用户中心 URL
     */
    public static final String URL_LOGIN = AppUrlHost.KID_USER_HOST+"user/LoginByBindInfo";
    /**
     * Login and account URLs are on KID_USER_HOST. Verify-code sending and checking use VC_HOST,
     * and the picture code image uses KID_CODE_HOST instead.
     */
    public static final String URL_LOGIN_WITH_CODE = AppUrlHost.KID_USER_HOST+"user/LoginByVerifyCode";
    public static final String URL_LOGIN_WX = AppUrlHost.KID_USER_HOST + "user/WechatLogin";
    public static final String URL_RESET_PASSWORD = AppUrlHost.KID_USER_HOST+"user/ForgetPasswdEx";
    public static final String URL_REGISTER_WX = AppUrlHost.KID_USER_HOST + "user/WechatRegister";
    public static final String URL_GET_USER_INFO =AppUrlHost.KID_USER_HOST+"user/GetUserInfo";
    /**
     * Same final path segment as URL_NEED_PIC_VALID_CODE, but on KID_USER_HOST and under user/
     * rather than sendverifycode/.
     */
    public static final String URL_NEED_PIC_VALID_CODE_FOR_LOGIN =AppUrlHost.KID_USER_HOST+"user/IsNeedShowPictureVerifyCode";
    public static final String URL_LOGOUT = AppUrlHost.KID_USER_HOST+"user/Logout";
    public static final String URL_SAVE_USER_INFO =AppUrlHost.KID_USER_HOST+"user/ModifyBasicUserInfo";
    public static final String URL_NEED_PIC_VALID_CODE = AppUrlHost.VC_HOST+"sendverifycode/IsNeedShowPictureVerifyCode";
    public static final String URL_PIC_VALID_CODE = AppUrlHost.KID_CODE_HOST+"ucode-web/ucode/getNumber.do";
    public static final String URL_VALID_CODE = AppUrlHost.VC_HOST+"sendverifycode/sendverifycode";
    public static final String URL_VALID_CODE_CHECK = AppUrlHost.VC_HOST+"sendverifycode/CheckVerifyCode";
    /**
     * Builds exactly the same string as URL_LOGOUT, so either constant reaches the same endpoint.
     */
    public static final String URL_LOGIN_OUT = AppUrlHost.KID_USER_HOST +"user/Logout";
    public static final String URL_AUTH_ADD_REALNAME = AppUrlHost.KID_USER_HOST+"user/AddRealNameInfo";
    public static final String URL_AUTH_DEL_REALNAME = AppUrlHost.KID_USER_HOST+"user/DelRealNameInfo";
    public static final String URL_AUTH_UPDATE_REALNAME = AppUrlHost.KID_USER_HOST+"user/ModifyRealNameInfo";
    public static final String URL_AUTH_INFO_REALNAME = AppUrlHost.KID_USER_HOST+"user/GetRealNameInfo";
    public static final String URL_UPLOAD_PIC = AppUrlHost.UPLOAD_PIC_HOST+"pic/stream/upload.do";

    // 商品细节
    public static final String URL_PROD_DETAILS = AppUrlHost.PROD_HOST + "item/getskuinfobyskuid";
    /**
     * CMS entries fetch static JSON or HTML files by fixed path under publish/, and the numbered
     * folder is copied verbatim into each path.
     */
    public static final String URL_MINE = AppUrlHost.CMS_HOST + "publish/999/config/mine.json";

    public static final String URL_GET_PHONE = AppUrlHost.CMS_HOST + "publish/998/retail-customer-help.json";

    public static final String PAGE_CASHIER = AppUrlHost.CMS_HOST + "publish/998/cashier.json";
    public static final String URL_SHOPOWNER_DETAIL = AppUrlHost.SHOPOWNER_HOST+"KOPC-action/api/getStore2Manager.do";

    /**
     * A template, not a ready URL: the %s has to be filled with String.format before use. For
     * example, String.format(JR_URL_HOME, "abc") gives the CMS host followed by
     * publish/998/activity/homepage_abc.json.
     */
    public static final String JR_URL_HOME = AppUrlHost.CMS_HOST+"publish/998/activity/homepage_%s.json";
    public static final String JR_URL_HOME_TAB =AppUrlHost.CMS_HOST+"publish/998/tab2017.json";
    public static final String JR_URL_LAUNCH_INFO =AppUrlHost.CMS_HOST+"publish/998/launch.json";
    public static final String HOT_DEFAULT_KEY = AppUrlHost.CMS_HOST+"publish/998/hot-default-key.json";
    /**
     * Search calls use ASE_BASE, except SEARCH_PROD_PROMOTION_LIST, which is on PROMOTION_BASE
     * despite its SEARCH_ name.
     */
    public static final String URL_SEARCH_MIXED= AppUrlHost.ASE_BASE + "ase-web/main/queryProductConsultantStore.do";
    public static final String URL_SEARCH_STORE_LIST = AppUrlHost.ASE_BASE + "ase-web/store/queryStoreIndex.do";
    public static final String URL_SEARCH_DOCUMENT_LIST = AppUrlHost.ASE_BASE + "ase-web/amsArt/queryHighlightArts.do";
    public static final String SEARCH_PROD_LIST  = AppUrlHost.ASE_BASE +"ase-web/product/queryProductIndex.do";
    public static final String SEARCH_PROD_PROMOTION_LIST  = AppUrlHost.PROMOTION_BASE+"pm4search/GetPm4Search";
    public static final String CHECK_ATTENTION =AppUrlHost.ATTENTION_HOST+"attention/CheckAttentionList";
    public static final String ADD_ATTENTION =AppUrlHost.ATTENTION_HOST+"attention/SetAttention";
    public static final String DEL_ATTENTION =AppUrlHost.ATTENTION_HOST+"attention/DeleteAttention";
    public static final String URL_VERSION_UPDATE = AppUrlHost.CMS_HOST+"publish/998/version2017.json";
    public static final String URL_STARTUP_PIC = AppUrlHost.CMS_HOST + "publish/99/advertisement2017.json";
    public static final String URL_SIGN_ORDER = AppUrlHost.ORDER_TWO+"ordercenter/SignOrder";
    public static final String URL_DELETE_ORDER = AppUrlHost.ORDER_TWO+"ordercenter/DeleteOrder";
    public static final String URL_FORERVER_DELETE_ORDER = AppUrlHost.ORDER_TWO+"ordercenter/PermDelOrder";
    public static final String URL_RECOVER_ORDER = AppUrlHost.ORDER_TWO+"ordercenter/RestoreOrder";
    public static final String URL_CANCEL_ORDER = AppUrlHost.ORDER_TWO+"ordercenter/CancelOrder";

    public static final String URL_ORDER_QUERY_NUM = AppUrlHost.ORDER_QUERY+"order/orderQueryNum";
    public static final String URL_ORDER_QUERY = AppUrlHost.ORDER_QUERY+"order/orderQuery";

    public static final String URL_ORDER_DETAIL_QUERY = AppUrlHost.ORDER_QUERY+"orderdetail/orderDetailQuery";

    /**
     * Looks up SKUs by barcode on the same product host as URL_PROD_DETAILS.
     */
    public static final String URL_BARCODE_SKU_LIST = AppUrlHost.PROD_HOST + "item/getskulistbybarcode";



    //退款
    public static final String URL_GET_REFUNDS_LIST = AppUrlHost.ORDER_TWO + "brefund/GetRefundsList";

    /**
     * Refund list, detail and creation go to ORDER_TWO, while URL_ORDER_REFUND_QUERY goes to
     * ORDER_QUERY.
     */
    public static final String URL_GET_REFUNDS_INFO = AppUrlHost.ORDER_TWO + "brefund/GetRefundInfo";

    public static final String URL_ORDER_REFUND_QUERY = AppUrlHost.ORDER_QUERY + "orderrefund/orderRefundQuery";

    public static final String URL_CREATE_REFUND = AppUrlHost.ORDER_TWO + "brefund/CreateBrefund";


    //收货地址
    public static final String URL_GET_RECEIVE_ADDRESS_LIST = AppUrlHost.REC_ADDR + "recvaddrsvc/GetReceiveAddressList";

    public static final String URL_ADD_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR + "recvaddrsvc/AddReceiveAddress";

    public static final String URL_DELETE_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR + "recvaddrsvc/DeleteReceiveAddress";

    public static final String URL_GET_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR + "recvaddrsvc/GetReceiveAddress";

    public static final String URL_MODIFY_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR + "recvaddrsvc/ModifyReceiveAddress";

    public static final String URL_GET_DFL_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR + "recvaddrsvc/GetDflReceiveAddress";

    public static final String URL_MODIFY_DEFAULT_RECEIVE_ADDRESS = AppUrlHost.REC_ADDR +"recvaddrsvc/ModifyDefaultReceiveAddress";


    /**
     * Store lookup by address shares CITY_HOST with the store and city list URLs at the top of the
     * class.
     */
    public static final String URL_QUERY_STORE_LIST_BY_ADDR = AppUrlHost.CITY_HOST + "activity/storeO2O/queryStoreListByAddr.do";

    /**
     * Addresses of web pages rather than data endpoints: CMS-hosted static pages carrying an
     * activeId query, and H5_HOST pages addressed by route path. Its constants read AppUrlHost
     * just as the outer ones do, so the load order set up in its static block covers all of them.
     */
    public static class H5PAGE {

        // Initialise the outer class before AppUrlHost, so its constants see the host values.
        static {
            // The returned list is ignored; only the side effect matters. Without this call,
            // touching H5PAGE first would start loading AppUrlHost, whose read of HOST would start
            // the outer class. The outer constants would then read AppUrlHost's still-null fields,
            // and Java string concatenation would begin each of them with the text null.
            getDomains();
        }

        // 关于我们
        public static final String PAGE_ABOUT_US = AppUrlHost.CMS_HOST + "publish/998/aboutus.html?activeId=9";
        // 服务协议
        public static final String PAGE_SERVICE_PROTOCOL = AppUrlHost.CMS_HOST + "publish/999/agreement.html?activeId=6";
        // 开通钱包——常见问题
        public static final String PAGE_WALLEAT_COMMON_QUESTION = AppUrlHost.CMS_HOST + "publish/999/commonquestion.html?activeId=8";
        // 开通钱包——使用协议
        public static final String PAGE_WALLEAT_PROTOCOL = AppUrlHost.CMS_HOST + "publish/999/openWalletProtocol.html?activeId=7";
        // 付款码功能——使用说明
        public static final String PAGE_CODE_PAY_USERINFO = AppUrlHost.CMS_HOST + "publish/999/codePayUseInfo.html?activeId=9";

        /**
         * The H5_HOST pages below are route paths joined straight to the host, with no query
         * string except where shown.
         */
        public static final String PAGE_MY_COUPON = AppUrlHost.H5_HOST+ "coupon/main";

        public static final String PAGE_SCORE = AppUrlHost.H5_HOST+ "score/record";

        public static final String PAGE_MY_PRIVILEGE = AppUrlHost.H5_HOST+ "vip/privilege";

        public static final String PAGE_INVITE = AppUrlHost.H5_HOST+ "invite";

        public static final String PAGE_MY_COLLECATION = AppUrlHost.H5_HOST+ "vip/collection";

        public static final String PAGE_MESSAGE_BOX = AppUrlHost.H5_HOST+"message-box";

        public static final String PAGE_CUSTOMER_CENTER = AppUrlHost.H5_HOST+"customer-center";

        public static final String PAGE_CUSTOMER_IM_PROD = AppUrlHost.H5_HOST+"im/r.html";

        /**
         * Ends with ?, so callers append key=value parameters directly without adding another ?.
         */
        public static final String PAGE_PROD_DETAILS = AppUrlHost.H5_HOST+"scanbuy/info.html?";

        // 地址管理
        public static final String PAGE_ADDRESS_MANAGEMENT = AppUrlHost.H5_HOST +"scanbuy/address-manage.html";
    }

}
