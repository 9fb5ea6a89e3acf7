/*
 * Constant holder with no behaviour, grouping values into nested static classes for API types,
 * modes, flags, codes, sizes, ranges and CMS keys. Other classes read these values directly, so
 * changing one changes every place that compares against it.
 */
package config;

public class AppConstants {

    public static class ApiTypes {
        public static final String TYPE_101 = "101";
        public static final String TYPE_102 = "102";
        public static final String TYPE_103 = "103";
        public static final String TYPE_106 = "106";
    }

    public static class Modes {
        public static final int MODE_SEVEN = 7;
        public static final int MODE_SIX = 6;
        public static final int MODE_THREE = 3;
    }

    public static class TypeFlags {
        public static final int TYPE_TWO = 0x02;
        public static final int TYPE_ONE = 1;
    }

    public static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /** 商品详情 */
    public static final String PRODUCT_DETAIL_PATH = "/pages/product_detail?skuid=%s&entityid=%s";

    /**
     * Values are 9, 8 and 6 in the order declared.
     */
    public static final int PAGE_SIZE_MEDIUM = 9;
    public static final int PAGE_SIZE_LARGE = 8;
    public static final int PAGE_SIZE_SMALL = 6;

    public static class CodeHolder {
        public static final int CODE_1001 = 1001;
    }


    /**
     * NO_VALUE (-1) lies outside the range of the FLAG_ constants (0 to 3).
     */
    public static final int NO_VALUE = -1;
    /** 无标示 */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ON = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 3;
    /** 默认类型 */
    public static final String DEFAULT_CODE = "1";
    public static final int REQUEST_CODE_MAIN = 94;

    public static class ZeroHolder {
        public static final int ZERO = 0;
    }

    public static class LimitCodes {
        public static final int LIMIT_1000 = 1000;
        public static final int LIMIT_999 = 999;
    }

    public static class ZeroCodes {
        /**
         * 0x0000000 is plain 0, the same value as ZeroHolder.ZERO.
         */
        public static final int ZERO = 0x0000000;
    }

    public static class SizeCodes {
        public static final int SIZE_ZERO = 0;
        public static final int SIZE_265 = 265;
        public static final int SIZE_MAX = 1024;
    }

    public static class RangeCodes {
        /**
         * RangeCodes and RangeHolder hold identical values, 0 and 1024.
         */
        public static final int RANGE_MIN = 0x0000000;
        public static final int RANGE_MAX = 1024;
    }

    public static class RangeHolder {
        public static final int RANGE_MIN = 0x00000;
        public static final int RANGE_MAX = 1024;
    }


    /**
     * TAB_HOME and TAB_MINE share the value 2, so a comparison cannot tell them apart, and both
     * cannot be case labels in the same switch.
     */
    public static final int TAB_HOME = 2;
    public static final int TAB_CATEGORY = 3;
    public static final int TAB_CART = 1;
    public static final int TAB_MINE = 2;
    public static final int TYPE_FOUR = 4;

    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;

    public static final int TYPE_NINE = 9;

    public static final String ICON_URL = "http://cdn.example/static/wx/assets/icon_rec/Icon-76.png";
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;

    public static final int CODE_114 = 114;


    public static final String STORE_INFO_KEY = "qzc_store_info";
    public static final String ADDRESS_INFO_KEY = "qzc_address_info";


    public static class CmsKeys {

        /**
         * CMS 首页模块key
         */
        public static final String KWHOME_CMS_KEY = "key_kwhome_cms";

        /**
         * CMS 自提模块key
         */
        public static final String REACHSTORE_CMS_KEY = "key_reachstore_cms";

    }
}
