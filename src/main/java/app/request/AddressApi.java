/*
 * Groups address, product-detail, scan-buy and attention requests into one client. Each method
 * pairs a fixed ApiUrls endpoint with the inherited transport and returns nothing, so any result
 * or error reaches the caller only through the callback it supplies. The class declares no fields
 * of its own, so its methods can be called in any order.
 */
package app.request;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import app.core.DefaultApiClient;

import java.util.Map;

/**
 * Every call hands the caller's map and callback unchanged to the inherited client. Only
 * getOneKey sends a POST; all the others send a GET.
 */
public class AddressApi extends DefaultApiClient {

   public void getSkuInfo(Map<String, String> map, NetCallbacks.RequestCallback callback) {
      get(ApiUrls.SKU_INFO_URL,map,callback);
   }

   public void searchProductComments(Map<String, String> map, NetCallbacks.RequestCallback callback) {
      get(ApiUrls.B2C_OBJECT_SEARCH_URL,map,callback);
   }

   public void getScanBuyInfo(Map<String, String> map, NetCallbacks.RequestCallback callback) {
      get(ApiUrls.SCAN_BUY_INFO_URL,map,callback);
   }

   public void checkAttentionList(Map<String,String> map, NetCallbacks.RequestCallback callback){
      get(ApiUrls.CHECK_ATTENTION_LIST_URL,map,callback);
   }

   public void setAttention(Map<String,String> map, NetCallbacks.RequestCallback callback){
      get(ApiUrls.SET_ATTENTION_URL,map,callback);
   }

   public void deleteAttention(Map<String,String> map, NetCallbacks.RequestCallback callback){
      get(ApiUrls.DELETE_ATTENTION_URL,map,callback);
   }

   public void getProductDetailConfig(Map<String, String> map, NetCallbacks.RequestCallback callback) {
      get(ApiUrls.PRODUCT_DETAIL_CONFIG_URL,map,callback);
   }

   /**
    * This is the only callback typed RequestCallback<String>. The others use the raw type, so
    * their result type is not checked at compile time.
    */
   public void getSkuListByBarcode(Map<String, String> map, NetCallbacks.RequestCallback<String> callback){
      get(ApiUrls.SKU_LIST_BY_BARCODE_URL,map,callback);
   }

   public void getOneKey(Map<String, String> map, NetCallbacks.RequestCallback callback){
      post(ApiUrls.ONE_KEY_URL,map,callback);
   }
}
