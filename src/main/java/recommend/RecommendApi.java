package recommend;

import com.quarinex.appcashier.model.RecommendRespModel;
import com.quarinex.component.function.net.NetCallbacks;

import java.util.HashMap;
import java.util.Map;

import app.core.AuthAccount;
import app.core.DefaultApiClient;
import app.core.Internal;

/**
 * The product recommendations shown after a payment ("guess you like"), a page at a time.
 */
public class RecommendApi extends DefaultApiClient {

    private static final String RECOMMEND_URL = "https://recommend.shop.example/recommendsvc/RmdInPayComplete";

    /**
     * page counts from 0; uid and skey go along when logged in, otherwise the list is anonymous.
     */
    public void queryRecommend(int page, int pageSize, NetCallbacks.RequestCallback<RecommendRespModel> callback) {
        Map<String, String> params = new HashMap<>(8);
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        AuthAccount account = Internal.getInstance().getAuthAccount();
        if (account != null && account.getUid() != null && account.getSkey() != null) {
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
        }
        params.put("source", "1");
        params.put("version", "v1");
        get(RECOMMEND_URL, params, callback);
    }
}
