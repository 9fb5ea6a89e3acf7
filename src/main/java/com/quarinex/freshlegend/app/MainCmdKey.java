/*
 * Holds command keys as public string constants and has no behaviour. These are compile-time
 * constants, so other classes get the literal text copied in when they are compiled, and a changed
 * value needs those classes rebuilt too. Keys mix several prefixes (kw, sx, fl, khzw, sq), and one
 * uses underscores; the class enforces no rule on them.
 */
package com.quarinex.freshlegend.app;

/**
 * Every value in the class is distinct, so no two constants name the same command.
 * CMD_STORE_LIST_GPS and CMD_STORE_LIST are both commented as store lists but have different
 * values.
 */
public class MainCmdKey {

    // 有赞首页
    public static final String CMD_KWHOME = "kwhome";
    /**
     * Plain key with no prefix, like guide, login and setting below.
     */
    public static final String CMD_MAIN = "main";
    // 引导页
    public static final String CMD_GUIDE = "guide";
    // 登录界面
    public static final String CMD_LOGIN = "login";
    // 设置
    public static final String CMD_SETTING = "setting";
    // 重置密码
    public static final String CMD_RESET_PWD = "resetpasswd";
    // 分享
    public static final String CMD_SHARE = "kwsharing";
    // 商品详情
    public static final String CMD_PRODUCT_DETAILS = "kwproduct";
    // 订单详情
    public static final String CMD_ORDER_DETAIL = "kworderdetail";
    // 用户中心
    public static final String CMD_USER_INFO = "kwusercenter";
    // 性别选择
    public static final String CMD_GENDER = "sxgender";
    // 店主详情
    public static final String CMD_SHOPOWNER_DETAIL = "sxshopkeeperdetail";
    // 店主koubei列表
    public static final String CMD_SHOPOWNER_KOUBEI = "sxshopkeepercommentlist";
    // 订单列表评价商品
    public static final String CMD_EVALUTE_GOODS = "sxshopmanagercomment";
    /**
     * Differs from CMD_EVALUTE_GOODS only by the word two inserted after sx, so the two keys are
     * easy to mix up.
     */
    public static final String CMD_TWO_EVALUTE_GOODS ="sxtwoshopmanagercomment";

    // 选择收货地址
    public static final String CMD_ADDR_SELECT = "sxaddrselect";
    // 选择原因
    public static final String CMD_REASON_SELECT = "cmd_reason_select";
    // 我的收货地址
    public static final String CMD_MY_RECEIVE_ADDRESS = "sxmyreceiveaddress";
    // 城市列表
    public static final String CMD_CITY_LIST = "sxselectcity";
    // 地图定位
    public static final String CMD_MAP = "sxstoremap";
    // 付款
    public static final String COMMAND_CASHIER = "khzwcashier";
    // 付款成功
    public static final String COMMAND_CASHIER_SUCCESS = "kwpaysuccess";
    // 新增地址
    public static final String CMD_ADD_ADDR = "sxaddaddr";
    // 添加标签
    public static final String CMD_ADD_LABEL = "sxaddlabel";
    // 申请退款
    public static final String CMD_APPLY_REFUNDS = "sxapplyrefund";
    // 退款列表
    public static final String CMD_REFUNDS_LIST = "sxrefundgoodslist";
    // 退款详情
    public static final String CMD_ReFUND_INFO = "sxrefundgoodsdetail";
    // 创建退款成功
    public static final String CMD_CRETE_REFUND_SUCESS = "sxapplysuccess";
    // 待评价列表
    public static final String CMD_WAIT_EVALUTE = "sxjudgelist";
    // 地址搜索
    public static final String CMD_ADDRESS_SEARCH = "sxaddresssearch";
    // 地址搜索列表
    public static final String CMD_STORE_SELECT_ADDRESS = "sxstoreselectaddress";
    // 门店列表
    public static final String CMD_STORE_LIST_GPS = "sxstorelist";
    //门店列表
    public static final String CMD_STORE_LIST = "fl_store_list";
    // 搜索结果
    public static final String CMD_SEARCH_RESULT = "sxallsearchresult";
    // 搜索
    public static final String CMD_SEARCH = "kwsearch";

    /**
     * Named CMS rather than CMD, and uses an sq prefix found nowhere else in the class.
     */
    public static final String CMS_CODE = "sqmodule";

    // ==以下钱包服务====
    // 交易记录
    public static final String CMD_TRANSACTION_RECORD = "sxpayrecord";
    //钱包
    public static final String CMD_WALLET_MY = "sxflwalletmy";
    // 我的卡
    public static final String CMD_MY_CARD = "sxflmycard";
    // 交易详情
    public static final String CMD_TRANSACTION_INFO = "sxpayrecorddetail";
    // 绑定手机号码
    public static final String CMD_BIND_PHONE = "sxbindaccount";
    // 设置
    public static final String CMD_WALLET_PAYMENT_MANAGER = "sxpaysetting";
    // 设置支付密码
    public static final String CMD_WALLET_SETTING_PWD = "sxsetpaypassword";
    // 充值结果
    public static final String CMD_RECHARGE_RESULT = "sxtopupsuccess";
    // 充值
    public static final String CMD_WALLET_RECHARGE = "sxtopup";
    // 设置支付码
    public static final String CMD_WALLET_VERIFY_PHONE = "sxsetpaycode";
    // 钱包服务协议
    public static final String CMD_WALLET_AGREEMENT = "sxpurseprotocol";
    //扫码
    public static final String CMD_QR_CODE = "sxscancode";
    //扫码无数据
    public static final String CMD_QR_NO_DATA = "sxqrnodata";
    // 红包
    public static final String CMD_WALLET_RED_PACKET="sxmybonus";
    // 历史红包
    public static final String CMD_WALLET_RED_PACKET_HISTORY= "sxoldbonus";

    /**
     * Start of the pay-code keys, which carry no comments of their own and mix sx and fl prefixes.
     */
    public static final String CMD_CODE_PAY = "sxcodepay";

    public static final String CMD_CODE_PAY_ZOOM = "sxlargecodeimage";

    public static final String CMD_CODE_PAY_PWD = "flcodepaypwd";

    /**
     * Differs from COMMAND_CASHIER_SUCCESS only in its prefix: sxpaysuccess here against
     * kwpaysuccess there.
     */
    public static final String CMD_CODE_PAY_RESULT = "sxpaysuccess";

    public static final String CMD_WALLET_DISABLE = "flwalletdisable";

    //实名认证
    public static final String CMD_REAL_NAME = "sxauthenticate";


}
