/*
 * Thin wrappers that send GET requests for map navigation and category data through the inherited
 * get method. Each method either builds a fresh string-to-string query map or passes none, then
 * hands the typed callback straight to get.
 */
package api.map;

import app.core.DefaultApiClient;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;
import category.model.CategoryResponse;
import category.model.PageResponse;
import category.model.SubCategoryResponse;

import java.util.HashMap;
import java.util.Map;

public class MapApi extends DefaultApiClient {

    public void loadTopSearchNav(String mapid, NetCallbacks.RequestCallback<PageResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mapid", mapid);
        get(ApiUrls.TOP_SEARCH_NAV_URL, params, callback);
    }

    /**
     * The int navid becomes a query value by string concatenation, so 12 is sent as "12".
     */
    public void loadSearchNavDetail(String mapid, int navid, NetCallbacks.RequestCallback<SubCategoryResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mapid", mapid);
        params.put("navid", "" + navid);
        get(ApiUrls.SEARCH_NAV_DETAIL_URL, params, callback);
    }

    public void loadCategoryConfig(NetCallbacks.RequestCallback<CategoryResponse> callback) {
        get(ApiUrls.CATEGORY_CONFIG_URL, null, callback);
    }

    /**
     * Uses the two-argument get with any caller-supplied URL, so no params map is attached and the
     * callback is untyped.
     */
    public void fetchUrl(String url, NetCallbacks.RequestCallback callback) {
        get(url, callback);
    }
}
