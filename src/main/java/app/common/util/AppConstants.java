/*
 * Holds compile-time constants grouped into nested static classes: service endpoint addresses,
 * agreement and landing pages, login type codes, view mode codes and request codes. The ApiUrls
 * values are static final Strings, so they are constant expressions. That is what lets LoginApi
 * put them inside Retrofit annotations and lets LoginRequests pass them to its inherited post and
 * get calls. Nothing here holds state, and every member is read by static import or qualified
 * name.
 */
package app.common.util;

public class AppConstants {


    /**
     * Default form values. DEFAULT_SOURCE is sent as the source field by
     * LoginRequests.setAttentionStore and modifyAttentionStore.
     */
    public static class DefaultValues {

        public static final String DEFAULT_SOURCE = "1";
    }

    /**
     * Each entry is a complete address, not a path, so callers use it as-is without joining it to
     * a base address. The publish-folder JSON documents are fetched with parameterless GETs, while
     * the user, verify-code and attention endpoints receive form or query fields built by the
     * request classes.
     */
    public static class ApiUrls {

        public static final String CUSTOMER_PACKS_URL = "https://cms.shopcdn.example/publish/998/CustomerPacks.json";
        public static final String AUTO_JOIN_GROUP_URL = "https://ktalk.shopapp.example/ktalk-web/groupChat/autoJoinGroup.do";
        public static final String CONTACTERS_URL = "https://hgroup.shopcdn.example/api/v1/contact/user/special/contacters";
        /**
         * Ends with an empty businesskey query parameter, so the key value has to be concatenated
         * onto the end of this string to complete the query.
         */
        public static final String IM_GROUP_URL = "https://api.appc.shopapp.example?cmd=imgroup&businesskey=";
        public static final String CONFIRM_USER_URL = "https://user.shopapp.example/user4app/ConfirmUser";
        public static final String LOGIN_BY_BIND_INFO_URL = "https://user.shopapp.example/user4app/LoginByBindInfo";
        public static final String LOGIN_BY_VERIFY_CODE_URL = "https://user.shopapp.example/user4app/LoginByVerifyCode";
        public static final String WECHAT_LOGIN_URL = "https://user.shopapp.example/user4wechat/WechatLogin";
        public static final String FORGET_PASSWD_URL = "https://user.shopapp.example/user4app/ForgetPasswdEx";
        public static final String REGISTER_BY_BIND_INFO_URL = "https://user.shopapp.example/user4app/RegisterByBindInfo";
        public static final String WECHAT_REGISTER_URL = "https://user.shopapp.example/user4wechat/WechatRegister";
        public static final String GET_USER_INFO_URL = "https://user.shopapp.example/user4app/GetUserInfo";
        /**
         * IS_NEED_SHOW_PICTURE_URL and PIC_VERIFY_CODE_CHECK_URL end in the same operation name on
         * different hosts. The request classes in this package call PIC_VERIFY_CODE_CHECK_URL for
         * the picture-code check.
         */
        public static final String IS_NEED_SHOW_PICTURE_URL = "https://user.shopapp.example/user4app/IsNeedShowPictureVerifyCode";
        public static final String PIC_VERIFY_CODE_CHECK_URL = "https://vc.shopapp.example/sendverifycode4app/IsNeedShowPictureVerifyCode";
        public static final String GET_VERIFY_NUMBER_URL = "https://verifycode.shopapp.example/ucode-web/ucode/getNumber.do";
        public static final String SEND_VERIFY_CODE_URL = "https://vc.shopapp.example/sendverifycode4app/sendverifycode";
        public static final String CHECK_VERIFY_CODE_URL = "https://vc.shopapp.example/sendverifycode4app/CheckVerifyCode";
        public static final String LOGOUT_URL = "https://user.shopapp.example/user4app/Logout";
        public static final String MODIFY_BASIC_USER_INFO_URL = "https://user.shopapp.example/user4app/ModifyBasicUserInfo";
        public static final String GET_ATTENTION_STORE_URL = "https://attention.shopapp.example/attention/GetAttentionStore";
        public static final String SET_ATTENTION_STORE_URL = "https://attention.shopapp.example/attention/SetAttentionStore";
        public static final String MODIFY_ATTENTION_STORE_URL = "https://attention.shopapp.example/attention/ModifyAttentionStore";
        public static final String APP_SIGN_UP_RESULT_URL = "http://cms.shopcdn.example/publish/998/appSignUpResult.json";
        public static final String NEW_CUSTOMER_PACKS_URL = "http://cms.shopcdn.example/publish/998/newCustomerPacks.json";
        public static final String RECOMMEND_PARENTING_ADVISER_URL = "https://user.shopapp.example/user4app/RecommendParentingAdviser";
        public static final String SUBMIT_INVITE_INFO_URL = "https://user.shopapp.example/user4app/SubmitInviteInfo";
        public static final String ADD_BABY_URL = "https://user.shopapp.example/user4app/AddBaby";
        public static final String MODIFY_BABY_INFO_URL = "https://user.shopapp.example/user4app/ModifyBabyInfo";
        public static final String QUERY_STORE_LIST_URL = "https://activity.shopcdn.example/activity/storeO2O/queryStoreList.do";
        public static final String GET_POI_LIST_URL = "https://buy.shopapp.example/poi/GetPoiList";
        public static final String SUCCESS_BANNER_URL = "https://cms.shopcdn.example/publish/998/success.json";
    }

    /**
     * Web pages rather than API endpoints, and each one already carries its own query string.
     */
    public static class AgreementUrls {

        public static final String PRIVACY_AGREEMENT_URL = "http://passport.shopapp.example/agreement?cmd=share&sharetype=0";
        public static final String PRIVACY_PROTECTION_URL = "https://passport.shopcdn.example/privacyProtection?cmd=share&sharetype=0";
        public static final String HOME_URL = "http://w.shopapp.example/?cmd=kwhome";
        public static final String NEW_CLIENT_ACTIVE_URL = "https://w.shopcdn.example/active/new-client.html?activeId=7208";
    }

    public static class PhoneKeys {

        public static final String PHONE_NUM_KEY = "key_phone_num";
    }

    /**
     * Integer codes that tell the login paths apart, running from 2 to 5. Compare against these
     * names rather than raw numbers.
     */
    public static class LoginTypes {

        public static final int TYPE_WECHAT = 2;
        public static final int TYPE_PHONE = 3;
        public static final int TYPE_BIND = 4;
        public static final int TYPE_REGISTER = 5;
    }

    /**
     * These form two numbering sets that overlap: MODE_A and MODE_B use 2 and 3, while MODE_C to
     * MODE_F use 1 to 4. MODE_A equals MODE_D and MODE_B equals MODE_E, so an int alone cannot
     * tell which set it came from, and both of a pair cannot be case labels in one switch.
     */
    public static class ViewModes {

        public static final int MODE_A = 2;
        public static final int MODE_B = 3;
        public static final int MODE_C = 1;
        public static final int MODE_D = 2;
        public static final int MODE_E = 3;
        public static final int MODE_F = 4;
    }

    /**
     * The request codes 16, 93 and 0 are all distinct, so a handler that compares a returned code
     * can tell which of these requests it belongs to.
     */
    public static final int REQUEST_CODE_BIND = 16;
    public static final int REQUEST_CODE_SCAN = 93;

    public static final int REQUEST_CODE_LOGIN = 0;

}
