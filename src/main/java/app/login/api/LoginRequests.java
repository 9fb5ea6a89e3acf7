/*
 * Issues login, account, store and registration requests through the post and get methods
 * inherited from DefaultApiClient. Each result is passed to a NetCallbacks.RequestCallback instead
 * of being returned as an Observable the way LoginApi does. Methods that take a Map forward it
 * untouched with the matching AppConstants.ApiUrls address. The other methods assemble an ArrayMap
 * themselves and fill fixed values such as source and sourceid. Some of them read uid and skey
 * from Internal's auth account at the moment of the call, so they send whatever account Internal
 * holds then.
 */
package app.login.api;

import static app.common.util.AppConstants.ApiUrls.ADD_BABY_URL;
import static app.common.util.AppConstants.ApiUrls.APP_SIGN_UP_RESULT_URL;
import static app.common.util.AppConstants.ApiUrls.CUSTOMER_PACKS_URL;
import static app.common.util.AppConstants.ApiUrls.FORGET_PASSWD_URL;
import static app.common.util.AppConstants.ApiUrls.GET_POI_LIST_URL;
import static app.common.util.AppConstants.ApiUrls.GET_USER_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.GET_VERIFY_NUMBER_URL;
import static app.common.util.AppConstants.ApiUrls.LOGIN_BY_BIND_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.LOGOUT_URL;
import static app.common.util.AppConstants.ApiUrls.MODIFY_ATTENTION_STORE_URL;
import static app.common.util.AppConstants.ApiUrls.MODIFY_BABY_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.MODIFY_BASIC_USER_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.NEW_CUSTOMER_PACKS_URL;
import static app.common.util.AppConstants.ApiUrls.PIC_VERIFY_CODE_CHECK_URL;
import static app.common.util.AppConstants.ApiUrls.QUERY_STORE_LIST_URL;
import static app.common.util.AppConstants.ApiUrls.REGISTER_BY_BIND_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.SEND_VERIFY_CODE_URL;
import static app.common.util.AppConstants.ApiUrls.SET_ATTENTION_STORE_URL;
import static app.common.util.AppConstants.ApiUrls.SUBMIT_INVITE_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.SUCCESS_BANNER_URL;
import static app.common.util.AppConstants.ApiUrls.WECHAT_LOGIN_URL;
import static app.common.util.AppConstants.ApiUrls.WECHAT_REGISTER_URL;

import androidx.collection.ArrayMap;

import app.common.util.AppConstants.DefaultValues;
import app.core.DefaultApiClient;
import app.core.Internal;

import com.quarinex.component.function.net.NetCallbacks;

import java.util.Map;

public class LoginRequests extends DefaultApiClient {

    /**
     * The Map-taking methods from here through modifyBasicUserInfo post the caller's map
     * unchanged, so the field names and values are entirely up to the caller.
     */
    public void loginByBindInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(LOGIN_BY_BIND_INFO_URL, params, callback);
    }

    public void wechatLogin(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(WECHAT_LOGIN_URL, params, callback);
    }

    public void forgetPasswd(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(FORGET_PASSWD_URL, params, callback);
    }

    public void registerByBindInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(REGISTER_BY_BIND_INFO_URL, params, callback);
    }

    public void wechatRegister(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(WECHAT_REGISTER_URL, params, callback);
    }

    public void getUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(GET_USER_INFO_URL, params, callback);
    }

    public void isNeedShowPictureVerifyCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(PIC_VERIFY_CODE_CHECK_URL, params, callback);
    }

    public void getVerifyNumber(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(GET_VERIFY_NUMBER_URL, params, callback);
    }

    public void sendVerifyCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(SEND_VERIFY_CODE_URL, params, callback);
    }

    public void logout(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(LOGOUT_URL, params, callback);
    }

    public void modifyBasicUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(MODIFY_BASIC_USER_INFO_URL, params, callback);
    }

    /**
     * A parameterless GET of a published JSON document. getNewCustomerPacks, getSuccessBanner and
     * getCustomerPacks follow the same pattern.
     */
    public void getAppSignUpResult(NetCallbacks.RequestCallback callback) {
        get(APP_SIGN_UP_RESULT_URL, callback);
    }

    /**
     * setAttentionStore and modifyAttentionStore build the same four fields (uid, skey, source and
     * item) and differ only in the address they post to.
     */
    public void setAttentionStore(String uid, String skey, String item, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", uid);
        params.put("skey", skey);
        // source comes from DefaultValues.DEFAULT_SOURCE rather than from a caller argument.
        params.put("source", DefaultValues.DEFAULT_SOURCE);
        params.put("item", item);
        post(SET_ATTENTION_STORE_URL, params, callback);
    }

    public void modifyAttentionStore(String uid, String skey, String item, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("source", DefaultValues.DEFAULT_SOURCE);
        params.put("item", item);
        post(MODIFY_ATTENTION_STORE_URL, params, callback);
    }

    /**
     * Sent with get rather than post. It adds the visit key from Internal's app proxy alongside
     * the caller's uid, skey, referrer and promoter.
     */
    public void submitInviteInfo(String uid, String skey, String referrer, String promoter, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("visitkey", Internal.getInstance().getAppProxy().getVisitkey());
        params.put("referrer", referrer);
        params.put("promoter", promoter);
        get(SUBMIT_INVITE_INFO_URL, params, callback);
    }

    /**
     * Uses the same address as submitInviteInfo but sends only uid, skey and promoter. uid and
     * skey are read from Internal's auth account instead of being taken as arguments, and no
     * visitkey or referrer field is added.
     */
    public void submitInviteInfoByPromoter(String promoter, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", Internal.getInstance().getAuthAccount().getUid());
        params.put("skey", Internal.getInstance().getAuthAccount().getSkey());
        params.put("promoter", promoter);
        get(SUBMIT_INVITE_INFO_URL, params, callback);
    }

    /**
     * addBaby and modifyBabyInfo forward the caller's map as-is; whoever builds the map decides
     * its fields.
     */
    public void addBaby(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ADD_BABY_URL, params, callback);
    }

    public void modifyBabyInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(MODIFY_BABY_INFO_URL, params, callback);
    }

    /**
     * Paging is fixed at pageNo 1 with pageSize 1, so a single-entry page is requested for the
     * given city_code and lng/lat.
     */
    public void queryStoreList(String city_code, String lng, String lat, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("pageNo", "1");
        params.put("pageSize", "1");
        params.put("city_code", city_code);
        params.put("lng", lng);
        params.put("lat", lat);
        get(QUERY_STORE_LIST_URL, params, callback);
    }

    public void getNewCustomerPacks(NetCallbacks.RequestCallback callback) {
        get(NEW_CUSTOMER_PACKS_URL, callback);
    }

    /**
     * keyword is sent as wd, and pn and cn are passed through unchanged. sourceid is fixed at 1,
     * and uid and skey are read from Internal's auth account at call time.
     */
    public void getPoiList(String keyword, String pn, String cn, NetCallbacks.RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("uid", Internal.getInstance().getAuthAccount().getUid());
        params.put("skey", Internal.getInstance().getAuthAccount().getSkey());
        params.put("sourceid", "1");
        params.put("wd", keyword);
        params.put("pn", pn);
        params.put("cn", cn);
        post(GET_POI_LIST_URL, params, callback);
    }

    public void getSuccessBanner(NetCallbacks.RequestCallback callback) {
        get(SUCCESS_BANNER_URL, callback);
    }

    public void getCustomerPacks(NetCallbacks.RequestCallback callback) {
        get(CUSTOMER_PACKS_URL, callback);
    }

}
