package api;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;

import java.util.HashMap;
import java.util.Map;

import app.core.DefaultApiClient;

/**
 * Store lookup for the chat: one store by code, with the user's position.
 */
public class StoreApi extends DefaultApiClient {

    /**
     * Success code of the store host.
     */
    private static final String SUCCESS_CODE = "1001";

    /**
     * GET queryStoreDetail.do with lat, lng and store_code. A reply without the success code
     * reaches the callback as onFail with the server's message.
     */
    public void fetchStore(String lat, String lng, String storeCode,
                           final NetCallbacks.RequestCallback<KWIMStoreModelResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat == null ? "" : lat);
        params.put("lng", lng == null ? "" : lng);
        params.put("store_code", storeCode == null ? "" : storeCode);
        get(ApiUrls.STORE_DETAIL_URL, params, new RequestCallback<KWIMStoreModelResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(KWIMStoreModelResponse response) {
                if (response != null && SUCCESS_CODE.equals(response.getCode())) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(new KidException(response == null ? "" : response.getMessage()));
                }
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }
}
