/*
 * Issues the app's search requests through the inherited get call, one endpoint per method. Most
 * methods serialize a request bean to a JSON string with fastjson and send that whole string as a
 * single query parameter. The server therefore receives one encoded value rather than separate
 * fields. Results reach the caller only through the supplied callback, which is typed to the
 * matching response bean.
 */
package app.search.api;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.ui.search.model.CMSHotDefaultKeyBean;
import com.quarinex.freshlegend.ui.search.model.MixedSearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchCompositeBean;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;

import app.core.DefaultApiClient;

import java.util.HashMap;
import java.util.Map;

public class SearchApi extends DefaultApiClient {

    public void searchDocument(SearchDocumentRequestBean bean,
                               NetCallbacks.RequestCallback<SearchDocumentResponseBean> callback) {
        // The document search sends its JSON under the key str, unlike the other bean-based
        // searches, which use wd.
        String str = JSON.toJSONString(bean);
        Map<String, String> params = new HashMap<>();
        params.put("str", str);
        get(ApiUrls.HIGHLIGHT_ARTS_URL, params, callback);
    }

    public void searchShop(SearchShopRequestBean bean,
                           NetCallbacks.RequestCallback<SearchShopResponseBean> callback) {
        String str = JSON.toJSONString(bean);
        Map<String, String> params = new HashMap<>();
        params.put("wd", str);
        get(ApiUrls.STORE_INDEX_URL, params, callback);
    }

    public void search(SearchRequestBean bean,
                       NetCallbacks.RequestCallback<SearchResponseBean> callback) {
        String str = JSON.toJSONString(bean);
        Map<String, String> params = new HashMap<>();
        params.put("wd", str);
        get(ApiUrls.PRODUCT_INDEX_URL, params, callback);
    }

    public void hotKeywords(NetCallbacks.RequestCallback<CMSHotDefaultKeyBean> callback) {
        // No query parameters are built here; a null map is handed to get as is.
        Map<String, String> params = null;
        get(ApiUrls.HOT_DEFAULT_KEY_URL, params, callback);
    }

    public void searchMixed(MixedSearchRequestBean bean,
                            NetCallbacks.RequestCallback<SearchCompositeBean> callback) {
        String str = JSON.toJSONString(bean);
        Map<String, String> params = new HashMap<>();
        params.put("wd", str);
        get(ApiUrls.CONSULTANT_STORE_URL, params, callback);
    }

    /**
     * Unlike the other searches, the caller builds the barcode query map itself and it is
     * forwarded unchanged, with an untyped callback.
     */
    public void searchBarcode(
            Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.SKU_LIST_BY_BARCODE_URL, params, callback);
    }
}
