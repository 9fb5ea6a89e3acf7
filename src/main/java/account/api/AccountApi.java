package account.api;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

import app.core.DefaultApiClient;

/**
 * Requests of the user-info screen: load the profile (uid, skey) and save the basic fields (nick, sex,
 * birth, photo, regionid, address).
 */
public class AccountApi extends DefaultApiClient {

    public void getUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.USER_INFO_DETAIL_URL, params, callback);
    }

    public void modifyBasicUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.MODIFY_BASIC_USER_INFO_URL, params, callback);
    }
}
