/*
 * Holds string names, plus one int, that code writing and reading values under agreed keys must
 * share. It has no methods and no state beyond these constants. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it, and a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.quarinex.freshlegend.app;

public class AppKeys {
    public static final String ORDER_KEY = "key_order";
    public static final String BDEALCODE_KEY = "bdealcode";
    public static final String ORDER_GOODS_KEY = "key_order_goods";
    public static final String EVALUATE_TYPE_KEY = "key_evalute_type";
    public static final String STORE_NAME_KEY = "key_store_name";
    public static final String SHOPOWNER_ID_KEY = "key_shopowner_id";
    /**
     * Matching happens on the value, not the constant name, so the text must stay exactly as
     * written. Here it is key_shopwner_name, and EVALUATE_TYPE_KEY likewise holds
     * key_evalute_type.
     */
    public static final String SHOPOWNER_NAME_KEY = "key_shopwner_name";
    public static final String STORE_ADDRESS_KEY = "key_store_address";
    public static final String SHOPOWNER_PHOTO_KEY = "key_shopowner_photo";
    public static final String OBJECT_ID_KEY = "key_object_id";
    public static final String VERSION_INFO_KEY = "key_version_info";
    public static final String FIRST_RUN = "first_run";
    public static final String GUIDE_FIRST_RUN = "guide_first_run";
    public static final String NEW_START = "new_start";
    public static final String NEW_H5_WINDOW = "new_h5_window";
    public static final String PRODUCT_LIST_KEY = "key_product_list";
    /**
     * Each TYPE_ value is its suffix as decimal text. Being Strings, they must be compared with
     * equals(). TYPE_201 to TYPE_203 are declared out of numeric order, which has no effect on
     * their values.
     */
    public static final String TYPE_101 = "101";
    public static final String TYPE_102 = "102";
    public static final String TYPE_103 = "103";
    public static final String TYPE_104 = "104";
    public static final String TYPE_105 = "105";
    public static final String TYPE_106 = "106";
    public static final String TYPE_107 = "107";
    public static final String TYPE_108 = "108";
    public static final String TYPE_109 = "109";
    public static final String TYPE_110 = "110";
    /**
     * The same text as the cmd query parameter in the ApiUrls share and QR templates, for example
     * cmd=share.
     */
    public static final String CMD = "cmd";
    public static final String PRODUCT_NAME_KEY = "key_product_name";
    public static final String FORMAT_PRODUCT_PRICE_KEY = "key_format_product_price";
    public static final String PRODUCT_AMOUNT_KEY = "key_product_amount";
    public static final String USE_NEW_WALLET_KEY = "key_use_new_wallet";
    public static final String TO_TAG = "to_tag";
    public static final String TYPE_111 = "111";
    public static final String TYPE_112 = "112";
    public static final String TYPE_113 = "113";
    public static final String TYPE_114 = "114";
    public static final String REFUND_ID_KEY = "refund_id";
    public static final String TYPE_201 = "201";
    public static final String TYPE_203 = "203";
    public static final String TYPE_202 = "202";
    public static final String TYPE_115 = "115";
    public static final String REFUND_GOODS_LIST_KEY = "key_refund_goods_list";
    public static final String ORDER_TIME_KEY = "key_order_time";
    public static final String CREATE_REFUND_KEY = "key_create_refund";
    public static final String LAUNCH_INFO_KEY = "key_launch_info";
    public static final String SHOW_HEADVIEW_KEY = "key_show_headview";
    /**
     * These two are bare names without the key_ prefix. The value entityid matches the query
     * parameter name in the ApiUrls.QrCodeUrls templates.
     */
    public static final String SKU_ID_KEY = "skuid";
    public static final String ENTITY_ID_KEY = "entityid";

    public static final String BARCODE_KEY = "barcode";
    public static final String DETAILS_KEY = "details";
    public static final String IS_SELECT_MAIN_KEY = "isselectmain";
    public static final String FROM_STORE_SELECTED_KEY = "fromStoreSelected";
    public static final String HOME_TAB_KEY = "home_tab";
    public static final String POP_SHOW_KEY = "pop_show";
    /**
     * A different key from SKU_ID_KEY (key_goods_skuid versus skuid), so a value stored under one
     * is not found under the other.
     */
    public static final String GOODS_SKU_ID_KEY = "key_goods_skuid";
    public static final String TRADE_ID_KEY = "key_tradeid";

    public static final String PRODUCT_ID_KEY = "key_product_id";
    public static final String PRODUCT_IMG_URL_KEY = "key_product_img_url";
    public static final String T_URL = "t_url";

    /**
     * The only int here, so unlike the String keys it compares with == and works as a switch case
     * label.
     */
    public static final int CODE_100 = 100;

    public static final String SERVICE_ADDRESS_INFO_KEY = "service_address_info";
    public static final String EVENT_ID_KEY = "event_id";
    public static final String DEVICE_UUID_KEY = "device_uuid";

    public static final String INDEX_KEY = "index";
    public static final String ORDER_NO_KEY = "order_no";
    public static final String OPERATE_TYPE_KEY = "operate_type";
    public static final String TRANSACTION_TIME_KEY = "transaction_time";
    public static final String WATER_NUM_KEY = "water_num";
    public static final String WEB_URL_KEY = "key_web_url";
    public static final String PROVIDE_ID_KEY = "provideId";

    /**
     * Both cache keys carry an fl_ prefix and differ only by _page_, so each names its own entry.
     */
    public static final String CATEGORY_CACHE_KEY = "fl_category_cache";
    public static final String CATEGORY_PAGE_CACHE_KEY = "fl_category_page_cache";

    public static final String TYPE_2 = "2";
    public static final String PAY_CODE_KEY = "payCode";
    public static final String CODE_TYPE_KEY = "codeType";
    public static final String CODE_PAY_TYPE_KEY = "key_code_pay_type";

    public static final String PHONE_NUM_KEY = "phone_num";
    public static final String CURRENT_ACCOUNT_KEY = "current_account";
    /**
     * dealcode and BDEALCODE_KEY's bdealcode are separate keys, not aliases.
     */
    public static final String DEALCODE_KEY = "dealcode";

    public static final String WX_OPENID_KEY = "key_wx_openid";
    public static final String WX_ACCESS_TOKEN_KEY = "key_wx_access_token";

    /**
     * key_event_id differs from EVENT_ID_KEY's event_id, so the two keys are not interchangeable.
     */
    public static final String PREFIXED_EVENT_ID_KEY = "key_event_id";

    public static final String VERIFY_CODE_KEY = "key_verify_code";
}
