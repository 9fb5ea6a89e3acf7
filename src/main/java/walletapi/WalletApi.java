/*
 * Groups the wallet's pay-code and scan-pay calls on a DefaultApiClient. Pay info can be fetched
 * through two separate endpoints, getPayInfo and getPayInfoByPaycode, which differ only in the URL
 * constant. Password validation and enabling or disabling scan pay each have their own endpoint.
 * Request and response handling are left to post and the supplied RequestCallback.
 */
package walletapi;

import app.core.DefaultApiClient;

import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

/**
 * Each method only forwards the params map and callback to post on one fixed ApiUrls endpoint. No
 * checks or defaults are added here.
 */
public class WalletApi extends DefaultApiClient {
    public void initPayCode(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.INIT_PAY_CODE_URL, params, callback);

    }

    public void getPayInfo(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.PAY_INFO_URL, params, callback);

    }

    public void getPayInfoByPaycode(Map<String, String> params, RequestCallback callback){
        post(ApiUrls.PAY_INFO_BY_PAYCODE_URL,params,callback);
    }

    public void validPassword(Map<String, String> params, RequestCallback callback){
        post(ApiUrls.VALID_PASSWORD_URL,params,callback);
    }
    public void disableScanPay(Map<String, String> params, RequestCallback callback){
        post(ApiUrls.DISABLE_SCAN_PAY_URL,params,callback);
    }

    public void enableScanPay(Map<String, String> params, RequestCallback callback){
        post(ApiUrls.ENABLE_SCAN_PAY_URL,params,callback);
    }

    public void getMemberMerge(Map<String, String> params, RequestCallback callback){
        post(ApiUrls.MEMBER_MERGE_URL,params,callback);
    }

}
