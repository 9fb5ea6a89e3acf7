/*
 * Wraps the cart and coupon web endpoints as one method per action. Each method builds a fresh
 * string parameter map and passes it, with a URL from CartUrls and the caller's callback, to the
 * inherited get method. The uid and skey values are read from the UserManager singleton on every
 * call rather than stored, so a call made after login or logout uses the current session.
 * Per-product actions first wrap the product ids in a bean and serialize it with fastjson, sending
 * that text as the single p parameter. CartApi keeps no fields, so calls are independent and need
 * no particular order.
 */
package cart.api;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.GiftPBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SelectBean;
import com.quarinex.freshlegend.ui.search.model.ProductListResponse;
import com.quarinex.freshlegend.ui.search.model.SearchResponse;
import com.quarinex.freshlegend.util.StoreUtils;
import app.config.ConfigManager;
import app.core.DefaultApiClient;
import app.cart.ApiResponse;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method returns void, so a result reaches the caller only through the callback handed to
 * get.
 */
public class CartApi extends DefaultApiClient {
    /**
     * Fetches the full cart for the store reported by StoreUtils. When nobody is logged in, the
     * method returns without a request, so the callback is never invoked and callers must not wait
     * on it.
     */
    public void loadOmniCart(NetCallbacks.RequestCallback<CartBean> callback){
        if(UserManager.getInstance().isLogin()){
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUid());
            params.put("skey", UserManager.getInstance().getSkey());
            params.put("sourceid","1");
            // Inside a store, outstore is "1" and localentityid is the store code. Outside a
            // store, outstore is "2" and localentityid is "0". In both cases entityid carries the
            // store code.
            params.put("outstore",(!StoreUtils.isInsideStore()?"2":"1"));
            params.put("localentityid",StoreUtils.isInsideStore()? StoreUtils.getQzcStoreCode(): "0");
            params.put("entityid", StoreUtils.getQzcStoreCode());
            params.put("version","2");
            get(CartUrls.showOmniCartUrl, params, callback);
        }
    }

 /**
  * Adds one product line built from the given fields. Unlike loadOmniCart, it runs no login check,
  * so uid and skey are sent as whatever UserManager returns at that moment.
  */
 public void addOmniProduct(String entityId, long id, long pid, int bc, int tp,String bulkcode,final NetCallbacks.RequestCallback<ApiResponse> callback){
        ProductListResponse obj = new ProductListResponse();
        ProductListResponse.ProductItem productItem = new ProductListResponse.ProductItem();
        productItem.setId(id);
        productItem.setPid(pid);
        productItem.setBc(bc);
        productItem.setTp(tp);
        productItem.setBulkcode(bulkcode);
        ArrayList<ProductListResponse.ProductItem> items = new ArrayList<>();
        items.add(productItem);
        obj.setP(items);
     // Sends the product as a one-element list under p, the same list-under-p shape that the
     // select and count methods build from SelectBean.
     String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
     params.put("entityid", entityId);
     params.put("channelid", "2");
     // Uses the same mapping as loadOmniCart: "1" when inside a store, "2" otherwise.
     params.put("outstore", StoreUtils.isInsideStore() ? "1" : "2");
     params.put("p", jsonArray);
     params.put("version","1");
        get(CartUrls.addOmniProductUrl, params, callback);
    }

    /**
     * Single-id form of reduceOmniCount. It builds the same one-element SelectBean and sends the
     * same parameters as the list overload called with a one-element list.
     */
    public void reduceOmniCount(String entityId,String productId,final NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        SelectBean.PBean pBean = new SelectBean.PBean();
        pBean.setId(productId);
        pBeenList.add(pBean);
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version", "1");
        params.put("outstore", StoreUtils.isInsideStore() ? "1" : "2");
        get(CartUrls.reduceOmniCountUrl, params, callback);
    }

    /**
     * Fetches the mini cart with fewer parameters than loadOmniCart, sending no outstore,
     * localentityid or version. The same login guard applies and skips the request silently.
     */
    public void loadOmniMiniCart(NetCallbacks.RequestCallback<SearchResponse> callback){
        if(UserManager.getInstance().isLogin()){
            Map<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUid());
            params.put("skey", UserManager.getInstance().getSkey());
            params.put("sourceid","1");
            params.put("entityid",StoreUtils.getQzcStoreCode());
            get(CartUrls.showOmniMiniCartUrl, params, callback);
        }
    }

    /**
     * Looks up a coupon by id alone. No user identity is attached, and the URL points at the
     * coupon host rather than the cart host.
     */
    public void loadCouponResource(String id,final NetCallbacks.RequestCallback<CouponBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        get(CartUrls.couponResourceInfoUrl,params,callback);
    }

    /**
     * Marks the listed products as selected. Each id becomes its own PBean in input order, so
     * ["a","b"] yields two beans, a then b. A null list throws NullPointerException at the loop
     * before any request is sent, while an empty list still sends a request with an empty product
     * list.
     */
    public void selectOmniProduct(String entityId, List<String> productIds,NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        for (String productId : productIds) {
            SelectBean.PBean pBean = new SelectBean.PBean();
            pBean.setId(productId);
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        // The serialized bean is the only carrier of product ids, and entityid scopes them to one
        // store's cart.
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version","1");
        get(CartUrls.selectOmniProductUrl, params, callback);
    }

    /**
     * Mirror of selectOmniProduct, sending the same parameters to the unselect URL.
     */
    public void unselectOmniProduct(String entityId, List<String> productIds,NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        for (String productId : productIds) {
            SelectBean.PBean pBean = new SelectBean.PBean();
            pBean.setId(productId);
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version","1");
        get(CartUrls.unselectOmniProductUrl, params, callback);
    }

    /**
     * Acts on the whole cart of entityId, so no p parameter is built.
     */
    public void selectAllOmniProduct(String entityId,NetCallbacks.RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("channelid", "2");
        params.put("version","1");
        params.put("entityid",entityId);
        get(CartUrls.selectAllOmniProductUrl, params, callback);
    }

    /**
     * Sends the same parameters as selectAllOmniProduct to the unselect-all URL.
     */
    public void unselectAllOmniProduct(String entityId,NetCallbacks.RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("channelid", "2");
        params.put("version","1");
        params.put("entityid",entityId);
        get(CartUrls.unselectAllOmniProductUrl, params, callback);
    }

    /**
     * Raises the quantity for each listed id. Unlike select and delete, it also sends outstore,
     * using the inside-store "1" and outside "2" mapping.
     */
    public void addOmniCount(String entityId, List<String> productIds,NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        for (String productId : productIds) {
            SelectBean.PBean pBean = new SelectBean.PBean();
            pBean.setId(productId);
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version", "1");
        params.put("outstore", StoreUtils.isInsideStore() ? "1" : "2");
        get(CartUrls.addOmniCountUrl, params, callback);
    }
    /**
     * List form of reduceOmniCount. It sends one PBean per id to the reduce URL, with the same
     * outstore mapping as addOmniCount.
     */
    public void reduceOmniCount(String entityId, List<String> productIds,NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        for (String productId : productIds) {
            SelectBean.PBean pBean = new SelectBean.PBean();
            pBean.setId(productId);
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version","1");
        params.put("outstore", StoreUtils.isInsideStore() ? "1" : "2");
        get(CartUrls.reduceOmniCountUrl, params, callback);
    }
    /**
     * Empties the cart of entityId. Like the select-all pair, it sends no product list.
     */
    public void clearOmniProduct(String entityId,NetCallbacks.RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("channelid", "2");
        params.put("version","1");
        params.put("entityid",entityId);
        get(CartUrls.clearOmniProductUrl, params, callback);
    }
    /**
     * Removes the listed products. The id list is built exactly as in selectOmniProduct; only the
     * URL differs.
     */
    public void deleteOmniProduct(String entityId,List<String> productIds,NetCallbacks.RequestCallback<String> callback){
        SelectBean obj = new SelectBean();
        List<SelectBean.PBean> pBeenList = new ArrayList<>();
        for (String productId : productIds) {
            SelectBean.PBean pBean = new SelectBean.PBean();
            pBean.setId(productId);
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", entityId);
        params.put("channelid", "2");
        params.put("p", jsonArray);
        params.put("version","1");
        get(CartUrls.deleteOmniProductUrl, params, callback);
    }
    /**
     * Replaces the gift choices of one promotion, where each map entry pairs a product id with a
     * bc amount. Unlike the other modify calls, it sends no platformid, channelid or version.
     */
    public void updateOmniPresent(String entityId, String promotionId, String promotionType, Map<String, Double> productIdMap, NetCallbacks.RequestCallback<String> callback){
        GiftPBean obj = new GiftPBean();
        List<GiftPBean.PBean> pBeenList = new ArrayList<>();
        // 促销类型转换为接口使用的 pmtype
        if( "21".equals( promotionType )|| "29".equals( promotionType ) ) {
            // Codes "21" and "29" become "2", and "22" and "30" become "3". Any other value, null
            // included, is sent unchanged; for example, "29" goes out as pmtype "2".
            promotionType = "2";
        } else if("22".equals( promotionType )|| "30".equals( promotionType )) {
            promotionType = "3";
        }
        // Bean order follows the map's entry iteration order. A null map, or a null value hitting
        // doubleValue, throws NullPointerException before any request is sent.
        for (Map.Entry<String, Double> entry : productIdMap.entrySet()) {
            GiftPBean.PBean pBean = new GiftPBean.PBean();
            pBean.setBc(entry.getValue().doubleValue());
            pBean.setId(entry.getKey());
            pBeenList.add(pBean);
        }
        obj.setP(pBeenList);
        String jsonArray = JSON.toJSONString(obj);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("sourceid", "1");
        params.put("outstore", (!StoreUtils.isInsideStore() ? "2" : "1"));
        params.put("pmid", promotionId);
        params.put("pmtype", promotionType);
        params.put("p", jsonArray);
        params.put("entityid", entityId);
        get(CartUrls.updateOmniPresentUrl, params, callback);
    }
}
