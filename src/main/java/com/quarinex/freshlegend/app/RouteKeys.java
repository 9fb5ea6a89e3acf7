/*
 * String keys for the app's routes, grouped by feature. Callers pass them straight to
 * Router.openUri or Router.build, or as the cmd query value of a host URL, as FLCategoryActivity
 * does with SEARCH. Only the string value travels, so renaming a constant is harmless, but editing
 * a value changes the key that every caller sends.
 */
package com.quarinex.freshlegend.app;

public class RouteKeys {
    // ----功能块----
    public static final String USER_CENTER = "kwusercenter";   //进入个人中心
    public static final String GENDER = "sxgender";   //跳转选择性别
    public static final String AUTHENTICATE = "sxauthenticate";   //跳转实名认证
    public static final String ALL_SEARCH_RESULT = "sxallsearchresult";   //查看搜索结果全部

    // 商品筛选、搜索
    public static final String SEARCH = "kwsearch"; //跳转搜索页
    public static final String RESET_PASSWD = "resetpasswd";  //重置密码
    /**
     * FLCategoryActivity opens SHOPPING_CART directly from the cart area of its title bar. CART
     * further down is a separate key with its own value.
     */
    public static final String SHOPPING_CART = "kwshoppingcart";   //购物车tab，切换购物车
    public static final String BIND_ACCOUNT = "sxbindaccount";  //绑定微信
    public static final String SETTING = "setting";  //设置中心
    public static final String CASHIER = "khzwcashier"; // 聚合支付
    /**
     * KW_PAY_SUCCESS and PAY_SUCCESS in the payment group are two distinct keys, even though their
     * descriptions match.
     */
    public static final String KW_PAY_SUCCESS = "kwpaysuccess"; // 支付成功
    public static final String SHOPKEEPER_DETAIL = "sxshopkeeperdetail"; // 进入店长详情
    public static final String SHOPKEEPER_COMMENT_LIST = "sxshopkeepercommentlist"; // 进入店主列表
    public static final String SELECT_CITY = "sxselectcity";  //进入选择城市

    //--------门店----------
    public static final String STORE_LIST_FL = "fl_store_list";    //进入门店列表
    public static final String STORE_MAP = "sxstoremap"; //跳转带有地图的门店列表
    public static final String STORE_LIST = "sxstorelist";   //门店列表

    //--------商品----------
    public static final String PRODUCT = "kwproduct";  //进入商品详情页
    public static final String PRODUCT_DETAIL_COMMENT = "sxproductdetailcomment"; //进入商品评价详情页
    public static final String IMAGE_PREVIEW = "image_preview"; // 图片预览
    public static final String SHARING = "kwsharing"; // 分享
    public static final String SCAN_CODE = "sxscancode";  //跳转自定义scancode
    public static final String QR_NO_DATA = "sxqrnodata";  //二维码叠加 无数据
    public static final String SQ_MODULE = "sqmodule";    //跳转H5 模块接口
    /**
     * NR_ACTIVITY has no description; its value is the only indication of its target.
     */
    public static final String NR_ACTIVITY = "nractivity";
    // 退款退货
    public static final String APPLY_REFUND = "sxapplyrefund";      //申请退货
    public static final String HOME = "kwhome"; // 首页
    public static final String ORDER_SUCCESS = "ordersuccess"; // 订单提交成功
    public static final String MINI_SCAN_CODE = "sxminiscancode"; //跳转小程序扫码
    // 新售后
    public static final String AS_APPLY = "asapply"; //申请退货
    public static final String AS_SUCCESS = "assuccess"; //申请成功
    public static final String AS_DETAIL_GOODS = "asdetailgoods"; //退货商品详情
    public static final String AS_EXPRESS = "asexpress"; //提交快递单号
    public static final String AS_DETAIL = "asdetail"; //售后单详情
    public static final String AS_TYPE = "astype"; //售后详情

    public static final String NR_SCAN_LOGISTICS_CODE = "nrscanlogisticscode";  // 扫描物流单号
    public static final String REFUND_GOODS_LIST = "sxrefundgoodslist";  //退货商品列表
    public static final String REFUND_GOODS_DETAIL = "sxrefundgoodsdetail";   //退货商品详情
    public static final String APPLY_SUCCESS = "sxapplysuccess";      //申请成功

    //--------------地址--------------------

    public static final String SELECT_ADDRESS = "sxselectsaddress";//我的地址
    public static final String ADDRESS_EDIT = "sxaddressedit";//添加修改地址
    public static final String MAP_SITE_SELECT = "sxmapsiteselect";   //跳转到带地图的地址编辑
    public static final String ADD_LABEL = "sxaddlabel";   //添加标签
    public static final String MINE_ADDRESS = "sxmineaddress";   //我的地址页面
    public static final String ADDRESS_SEARCH = "sxaddresssearch";//地址搜索

    public static final String CATEGORY_DETAIL = "sxcategorydetail";   //发现
    public static final String CATEGORY_SUB_DETAIL = "sxcategorysubdetail";   //进入新人专享、今日上新专栏页
    /**
     * FLNewCategoryActivity builds CATEGORY with an int extra type=1 and expects a Fragment back.
     * CATEGORY_ACTIVITY has the same description but is a different key.
     */
    public static final String CATEGORY = "sxcategory";   // 分类
    public static final String CATEGORY_ACTIVITY = "sxcategoryactivity"; // 分类
    public static final String SHOP_MANAGER_CONSULT = "sxshopmanagerconsult";   // 购前咨询店员
    public static final String SHOPKEEPER_CONSULT_LIST = "sxshopkeeperconsultlist";   // 进入咨询店主列表
    public static final String OPEN_MINI_PROGRAM = "openminip";   // 打开微信小程序
    public static final String CART = "sxcart";   // 跳转购物车
    public static final String STORE = "sxstore";   //切换门店
    public static final String ORDER_CONFIRM = "sxorderconfirm";   // 跳转订单确认页面
    public static final String COUPON = "sxcoupon";   // 优惠券页面
    public static final String ORDER_LIST = "kworderlist";  //进入订单列表
    public static final String PICK_MAP = "pickmap";   //地图自取
    public static final String NR_MALL = "nrmall";  //商圈首页
    public static final String REACH_STORE = "reachstore";  //门店到家
    public static final String PICKUP = "sxpickup";  //门店自提
    /**
     * ORDER_MARK has no description.
     */
    public static final String ORDER_MARK = "ordermark";
    public static final String GUIDE = "guide";  //导购详情，返回下单页弹出购物车
    public static final String MINE = "mine";    //我的 tab

    // ----------------支付----------------------
    public static final String CODE_PAY = "sxcodepay";       //微信收钱码
    public static final String FL_MY_CARD = "sxflmycard";       // 我的卡券
    public static final String FL_WALLET_DISABLE = "flwalletdisable";       // 钱包禁用
    public static final String SET_PAY_PASSWORD = "sxsetpaypassword";       //设置支付密码
    public static final String FL_WALLET_MY = "sxflwalletmy";       //钱包首页
    public static final String MY_BONUS = "sxmybonus";                //我的红包
    public static final String OLD_BONUS = "sxoldbonus";            //以往红包
    public static final String PAY_RECORD = "sxpayrecord";            //支付记录
    public static final String PAY_RECORD_DETAIL = "sxpayrecorddetail";            //支付记录详情
    public static final String TOP_UP = "sxtopup";            //充值
    public static final String SET_PAY_CODE = "sxsetpaycode";            //设置付款码
    public static final String PAY_SETTING = "sxpaysetting";            //钱包设置
    public static final String PURSE_PROTOCOL = "sxpurseprotocol";        //钱包协议
    public static final String TOP_UP_SUCCESS = "sxtopupsuccess";            //充值成功
    public static final String LARGE_CODE_IMAGE = "sxlargecodeimage";            //大图显示二维码
    public static final String FL_CODE_PAY_PWD = "flcodepaypwd";        //付款码验证支付密码
    public static final String PAY_SUCCESS = "sxpaysuccess";       //付款成功

    //-----------------用户相关-----------------
    public static final String LOGIN = "login";       //登录页面

    //-----------------订单---------------------
    public static final String ORDER_DETAIL = "kworderdetail"; //跳转订单详情

    //-----------------评价---------------------
    public static final String NR_EVALUATING_PRODUCTS = "nrevaluatingproducts"; //待评价单品列表
    public static final String SHOP_MANAGER_COMMENT = "sxshopmanagercomment"; //售后评价店员
    public static final String EVALUATE_GOODS = "sxevalutegoods"; //跳转商品评价
    public static final String EVALUATE_SHOP_OWNER = "sxevaluteshopowner"; //跳转评价店主
}
