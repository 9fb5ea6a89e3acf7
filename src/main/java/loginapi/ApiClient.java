package loginapi;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

import app.core.DefaultApiClient;

/**
 * Requests of the login screens (app.login2.LoginPresenter): SMS code, picture code, the three login ways,
 * password reset, user info and the wallet payment password. The maps go out as given.
 */
public class ApiClient extends DefaultApiClient {

    public void getVerifyCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.SEND_VERIFY_CODE_URL, params, callback);
    }

    /** The image comes back as an ISO-8859-1 string, see network.ApiClient#getPicCode. */
    public void getCaptchaImage(Map<String, String> params, NetCallbacks.RequestCallback<String> callback) {
        new network.ApiClient().getPicCode(params, callback);
    }

    public void loginByVerifyCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.LOGIN_BY_VERIFY_CODE_URL, params, callback);
    }

    public void loginByPassword(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.LOGIN_BY_BIND_INFO_URL, params, callback);
    }

    public void loginByWeChat(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.WECHAT_LOGIN_URL, params, callback);
    }

    public void resetPassword(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.FORGET_PASSWORD_URL, params, callback);
    }

    public void getUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.USER_INFO_DETAIL_URL, params, callback);
    }

    /** 设置支付密码, password RSA-encrypted by the caller */
    public void setPassword(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.SET_PASSWORD_URL, params, callback);
    }
}
