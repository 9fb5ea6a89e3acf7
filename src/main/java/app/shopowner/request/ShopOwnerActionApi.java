package app.shopowner.request;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

/**
 * The two submit calls send their params by POST, and the fetch calls use GET.
 */
public class ShopOwnerActionApi extends DefaultApiClient {
    public void getStoreManager(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.STORE_MANAGER_URL, params, callback);
    }

    public void postMdzxComment(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.MDZX_COMMENT_URL, params, callback);
    }

    /**
     * The caller's map is passed through unchanged to the mdzx comment search endpoint.
     */
    public void searchMdzxComments(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.MDZX_OBJECT_SEARCH_URL,params,callback);
    }

    // type 0 and 1 select different endpoints; any other type sends no request
    public void searchCommentsByType(int type,Map<String, String> params, NetCallbacks.RequestCallback callback){
        if(type == 0){
            get(ApiUrls.B2C_OBJECT_SEARCH_V2_URL,params,callback);
        }else if(type == 1){
            get(ApiUrls.DZ_OBJECT_SEARCH_URL,params,callback);
        }
    }
}
