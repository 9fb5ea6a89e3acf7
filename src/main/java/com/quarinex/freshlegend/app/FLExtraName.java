/*
 * Holds string constants shared across the app. KEY_NEW_START is the preferences key cleared by
 * AppContextWrapper.onTerminate; the rest are key strings and numeric codes referred to by name.
 */
package com.quarinex.freshlegend.app;

/**
 * Keys are matched on their string values, not on the field names. A field can be renamed freely,
 * but changing a value loses anything already stored under the old string.
 */
public class FLExtraName {

    public static final String EVENT_ID = "event_id";
    public static final String DEVICE_UUID = "device_uuid";

    public static final String CMD = "cmd";
    public static final String CURRENT_ACCOUNT = "current_account";

    public static final String INDEX = "index";
    public static final String KEY_TRANSACTION_TIME = "transaction_time";

    public static final String PHONE_NUM = "phone_num";
    public static final String KEY_LAUNCH_INFO = "key_launch_info";

    public static final String CATEGORY_CACHE = "fl_category_cache";
    public static final String KEY_WATER_NUM = "water_num";

    public static final String KEY_B_DEAL_CODE = "bdealcode";
    public static final String KEY_DEAL_CODE = "dealcode";
    public static final String KEY_ORDER_TIME = "key_order_time";
    public static final String KEY_ORDER_NO = "order_no";

    /**
     * 首次启动
     */
    public static final String KEY_FIRST_RUN = "first_run";

    public static final String KEY_VERIFY_CODE = "key_verify_code";

    public static final String TARGET_URL = "t_url";

    /**
     * Unlike most values here, this value and those of KEY_PAY_CODE and KEY_PROVIDE_ID are
     * camelCase rather than snake_case.
     */
    public static final String KEY_CODE_TYPE = "codeType";
    public static final String KEY_CODE_PAY_TYPE = "key_code_pay_type";

    public static final String KEY_EVALUTE_TYPE = "key_evalute_type";
    // 商品id列表
    public static final String KEY_PRODUCT_LIST = "key_product_list";
    public static final String KEY_EVENT_ID = "key_event_id";
    public static final String NEW_H5_WINDOW = "new_h5_window";
    public static final String KEY_VERSION_INFO = "key_version_info";

    public static final String KEY_CREATE_REFUND = "key_create_refund";

    public static final String KEY_OBJECT_ID = "key_object_id";

    public static final String KEY_PAY_CODE = "payCode";

    /**
     * AppContextWrapper.onTerminate removes this preference when it is present.
     */
    public static final String KEY_NEW_START = "new_start";

    /**
     * This holds the value 2, not a key name.
     */
    public static final String CATEGORY = "2";

    public static final String WEB_URL = "key_web_url";
    public static final String ADDRESS_INFO = "service_address_info";
    public static final String KEY_REFUND_GOODS_LIST = "key_refund_goods_list";
    /**
     * Refund codes are 115 and 201 to 203. The order codes below cover 101 to 114 with no repeats
     * and no overlap with the refund codes, so each value names exactly one action.
     */
    public static final String REFUND_APPLY_AGAIN = "203";
    public static final String REFUND_APPLY = "115";
    public static final String REFUND_CHECK = "202";
    public static final String REFUND_CONTACT = "201";

    public static final String ORDER_APPLE_SERVICE = "114";
    public static final String ORDER_CALL = "113";
    public static final String ORDER_CONSTANT = "112";
    public static final String ORDER_FOREVER_DELETE = "111";
    public static final String ORDER_COUNT_DWON = "110";
    public static final String ORDER_HAVE_EVALUT = "109";
    public static final String ORDER_DELETE = "108";
    public static final String ORDER_EVALUT = "106";
    /**
     * Declared after 106 rather than in numeric order; lookups compare values, so declaration
     * order has no effect.
     */
    public static final String ORDER_RECORE = "107";
    public static final String ORDER_WAIT_EVALUT = "105";
    public static final String ORDER_CONFIRM = "104";
    public static final String ORDER_CHECK_CODE = "103";
    public static final String ORDER_CANCLE = "102";
    public static final String ORDER_PAY = "101";

    public static final String KEY_PROVIDE_ID = "provideId";
    public static final String KEY_WX_OPENID = "key_wx_openid";
    public static final String KEY_WX_ACCESS_TOKEN = "key_wx_access_token";
    public static final String KEY_OPERATE_TYPE = "operate_type";

    public static final String KEY_REFUND_ID = "refund_id";

    public static final String KEY_STORE_NAME = "key_store_name";
    public static final String KEY_STROE_ADDRESS = "key_store_address";

    public static final String KEY_SHOPOWNER_PHOTO="key_shopowner_photo";
    public static final String KEY_SHOPWOWNER_NAME="key_shopwner_name";
    public static final String KEY_SHOPOWNER_ID="key_shopowner_id";

    public static final String KEY_ORDER_GOODS="key_order_goods";

    public static final String KEY_ORDER="key_order";


}
