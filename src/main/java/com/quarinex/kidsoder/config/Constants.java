/*
 * Shared constants for the order module: fixed request values, key and cache-file name strings,
 * the string codes of order action buttons (101 to 114) and the integer comment types. The button
 * codes are Strings, so they must be compared with equals rather than ==.
 */
package com.quarinex.kidsoder.config;

/**
 * 统一保存常量
 */
public class Constants {

    /**
     * 客户端获取skey所用的key
     */
    public static final String CONFIG_KEY = "YOUR_CONFIG_KEY";

    public static final String CONFIG_CLIENT = "ANDROID";



    /**
     * Stored as the String "2" rather than an int, so it is compared with equals.
     */
    public static final String CATEGORY = "2";//请求父品类
    //页面缓存文件名
    public static final String CATEGORY_CACHE = "fl_category_cache";
    //选择收货地址
    public static final String ADDRESS_INFO = "service_address_info";
    //当前登陆的用户id
    public static final String CURRENT_ACCOUNT = "current_account";
    /**
     * Holds only the key name; the identifier itself is not kept here.
     */
    public static final String DEVICE_UUID = "device_uuid";
    //订单详情是否是待付款
    public static final String KEY_CODE_TYPE = "codeType";
    //收货码
    public static final String KEY_DEAL_CODE = "dealcode";
    //收货码key
    public static final String KEY_B_DEAL_CODE = "bdealcode";
    //支付方式的code值
    public static final String KEY_CODE_PAY_TYPE = "key_code_pay_type";
    //验证码
    public static final String KEY_VERIFY_CODE = "key_verify_code";
    //业主/员工电话
    public static final String PHONE_NUM = "phone_num";
    //供应商ID
    public static final String KEY_PROVIDE_ID = "provideId";
    //交易时间
    public static final String KEY_TRANSACTION_TIME = "transaction_time";
    //评论类型
    public static final String KEY_EVALUTE_TYPE = "key_evalute_type";
    //业主评论店铺id
    public static final String KEY_OBJECT_ID = "key_object_id";
    //订单状态
    public static final String KEY_OPERATE_TYPE = "operate_type";
    //订单号
    public static final String KEY_ORDER_NO = "order_no";
    //订单时间
    public static final String KEY_ORDER_TIME = "key_order_time";
    //店铺名称
    public static final String KEY_STORE_NAME = "key_store_name";
    //店铺地址
    public static final String KEY_STROE_ADDRESS = "key_store_address";
    //店主姓名
    public static final String KEY_SHOPWOWNER_NAME = "key_shopwner_name";
    //店铺Logo
    public static final String KEY_STORE_LOGO = "key_store_logo";
    //Order
    public static final String KEY_ORDER = "key_order";
    //商品列表
    public static final String KEY_PRODUCT_LIST = "key_product_list";
    //选择退款的具体商品列表
    public static final String KEY_REFUND_GOODS_LIST = "key_refund_goods_list";
    //店主id
    public static final String KEY_SHOPOWNER_ID = "key_shopowner_id";
    //店主头像
    public static final String KEY_SHOPOWNER_PHOTO = "key_shopowner_photo";
    //订单下面的商品列表
    public static final String KEY_ORDER_GOODS = "key_order_goods";
    //聊天页面单聊界面，流水号
    public static final String KEY_WATER_NUM = "water_num";
    //WEBVIEW加载的Url
    public static final String WEB_URL = "key_web_url";

    //Index 页面标识
    public static final String INDEX = "index";

    /*
      * 订单操作按钮
      * "101":"去支付","102":"取消订单","103":"验证码",
      * "104":"确认收货","105":"待评价","106":"评价","107":"恢复订单","108":"删除订单",
      * "109":"已完成","110":"倒计时按钮","111":"彻底删除订单","112":"操作常量","113":"呼叫","114":"我要售后"
      */

    public static final String ORDER_PAY = "101";//去支付

    public static final String ORDER_CANCLE = "102";//取消订单

    public static final String ORDER_CHECK_CODE = "103";//验证码

    public static final String ORDER_CONFIRM = "104";//确认收货

    public static final String ORDER_WAIT_EVALUT = "105";//待评价

    public static final String ORDER_EVALUT = "106";//评价

    public static final String ORDER_RECORE = "107";//恢复订单

    public static final String ORDER_DELETE = "108";//删除订单

    public static final String ORDER_HAVE_EVALUT = "109";//已完成

    /**
     * The block comment lists code 110 as a countdown button, while the other codes name an action
     * or a state.
     */
    public static final String ORDER_COUNT_DWON = "110";//倒计时

    public static final String ORDER_FOREVER_DELETE = "111";//永久删除订单

    public static final String ORDER_CONSTANT = "112";//操作常量

    public static final String ORDER_CALL = "113";//呼叫

    public static final String ORDER_APPLE_SERVICE = "114";//我要售后

    //评论类型
    public static class EVALUTETYPE {

        /**
         * Comment types are the ints 1 to 3, unlike the String button codes above, so they compare
         * by value with ==.
         */
        public static final int ORDER = 1;//评论商品
        public static final int SHOPOWNER = 2;//评论店铺
        public static final int ORDERDETAIL = 3;//显示订单详情评论
    }
}
