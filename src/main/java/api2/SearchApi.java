package api2;

import app.core.DefaultApiClient;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

public class SearchApi extends DefaultApiClient{

    /**
     * 评价晒单
     * @param params
     * @param requestCallback
     */
    public void evaluateOrder(Map<String, String> params, NetCallbacks.RequestCallback requestCallback) {
        post(ApiUrls.EVALUATE_ORDER_URL, params, requestCallback);
    }


    /**
     * 根据搜索类型获取search
     * @param type
     * @param params
     * @param requestCallback
     */
    public void getTagsByType(int type, Map<String, String> params, NetCallbacks.RequestCallback requestCallback){
        String url = "";
        // Any type other than 1 or 2 leaves url as the empty string, and the GET is still sent
        // with it.
        switch (type){
            case 1:
                url = ApiUrls.B2C_TAG_SEARCH_URL;
                break;
            case 2:
                url = ApiUrls.DZ_TAGS_URL;
                break;
        }
        get(url,params,requestCallback);
    }

    /**
     * 生鲜
     * 评价
     */
    public void postDzComment(Map<String, String> params, NetCallbacks.RequestCallback requestCallback){
        // This posts to the DZ comment endpoint, unlike evaluateOrder, which posts to the
        // evaluate-order URL.
        post(ApiUrls.DZ_COMMENT_URL,params,requestCallback);
    }
}
