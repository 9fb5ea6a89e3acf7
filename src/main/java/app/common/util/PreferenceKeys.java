/*
 * Defines preference key strings as interface constants, which are implicitly public static final.
 * UID_KEY and SKEY_KEY hold the same strings, uid and skey, that LoginRequests sends as request
 * field names.
 */
package app.common.util;

public interface PreferenceKeys {

    String WX_OPENID_KEY = "key_wx_openid";
    String WX_ACCESS_TOKEN_KEY = "key_wx_access_token";
    String EVENT_ID_KEY = "key_event_id";
    String LOGIN_TYPE_KEY = "key_login_type";
    String STORE_LIST_KEY = "store_list";
    String CITY_CODE_KEY = "city_code";
    String CITY_NAME_KEY = "city_name";
    String FRAGMENT_KEY = "fragment";
    String BABY_INFO_KEY = "baby_info";
    String IS_REGISTER_KEY = "is_register";
    String FIRST_LOGIN_KEY = "first_login";
    String IS_COMPLETE_KEY = "isComplete";
    String IS_GRAVIDITY_STATE_KEY = "isGravidityState";
    String INVITE_CODE_KEY = "inviteCode";
    String UID_KEY = "uid";
    String SKEY_KEY = "skey";

}
