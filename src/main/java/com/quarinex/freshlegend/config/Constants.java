/*
 * Shared compile-time constants: server result codes for each response group, event-bus keys,
 * account channels, evaluation and list view types, search types, request codes, and the client
 * identity used when building request cookies.
 */
package com.quarinex.freshlegend.config;

public class Constants {
	
	// 请求码
	public static final int CODE_AUTH_INFO = 0x5e;
	
	// 用戶部分回调
    public static class UserResponseCode {
        /**
         * These int fields are literal static finals, so they can serve as switch case labels, as
         * AttentionPresenter uses them; a non-constant initializer would break those switches.
         */
        public static final int CODE_SUCCESS = 0; // 成功
        public static final int CODE_RELOGIN = 1024; // 要求重新登录
    }
    
    // 门店部分回调
    public static class StoreResponseCode {
        /**
         * Store responses report success with a different code than user and product responses, so
         * a check must use the group that matches the endpoint.
         */
        public static final int CODE_SUCCESS = 1001; // 成功
    }
    
    // 商品
    public static class ProdResponseCode {
        public static final int CODE_SUCCESS = 0; // 成功
    }
	
	// 用户总线
	public static class LoginBus {
		public static final String USER_LOGIN = "101";
		public static final String USER_REGISTER = "102";
		public static final String USER_CHANGE_PWD = "103";
		public static final String USER_TRANSACTION_PWD = "106";
	}
	
	public static class AccountChannel {
		public static final int NORMAL = 0x6;
		public static final int DYNAMIC = 0x7;
		public static final int WECHAT = 0x3;
	}
	
	public static class EVALUTETYPE {
		public static final int ORDER = 0x1;
		public static final int SHOPOWNER = 0x2;
		public static final int ORDERDETAIL = 0x3;
    }

    public static class ViewType {
        public static final int VIEW_TYPE_FOOTER = 999;
        public static final int VIEW_TYPE_DIVIDER = 1000;
    }

    public static final int VIEW_TYPE_MINE_TITLE_A = 1;
    public static final int VIEW_TYPE_MINE_TITLE_B = 2;
    public static final int VIEW_TYPE_AUTH_IDCARD = 3;
    public static final int VIEW_TYPE_AUTH_INFO = 2;

    /**
     * -1 lies outside the 0 to 3 range of the concrete search types.
     */
    public static final int SEARCH_TYPE_DEFAULT = -1;
    public static final int SEARCH_TYPE_COMPSITE = 0;//综合
    public static final int SEARCH_TYPE_PROD = 1;//商品
    public static final int SEARCH_TYPE_STORE = 2;//门店
    public static final int SEARCH_TYPE_ARTICLE = 3;//文章

    public static final int VIEW_TYPE_SEARCH_RESULT_PRODUCT = 4;
    public static final int VIEW_TYPE_SEARCH_RESULT_SHOP = 6;
    public static final int VIEW_TYPE_SEARCH_RESULT_DOCUMENT = 7;
    public static final int VIEW_TYPE_SEARCH_RESULT_PROMOTION_IMG = 9;


    // MODEL
    public static final String MODEL_ANDROID = "1";
	
	// 配置Key
	public final static String CONFIG_KEY = "YOUR_CONFIG_KEY";
	/**
	 * CONFIG_CLIENT is sent as the _client_ cookie and, joined with CONFIG_KEY by '|', hashed into
	 * the _sign_ cookie, so changing either value changes what the server receives.
	 */
	public final static String CONFIG_CLIENT = "ANDROID";

    // FL请求码
    public static final int REQUEST_CODE_ALBUM = 8;
    public static final int REQUEST_CODE_CROP_IMAGE = 6;

    public static final int MAX_PHOTO_COUNT_9 = 9;//相册最大照片数

    //微信key
    public static final String wxAppoid = "YOUR_WX_APP_ID";
    //微博key
    public static final String sinaAppoid = "YOUR_SINA_APP_ID";
    //QQkey
    public static final String qqAppoid = "YOUR_QQ_APP_ID";

    // 自定义分享图标
    public final static String DEFAULT_SHARE_ICON = "http://st.shop.example/static/wx/assets/icon_rec/Icon-76.png";
}
