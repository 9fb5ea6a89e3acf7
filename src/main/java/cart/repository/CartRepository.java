/*
 * Carries out the cart operations of CartApi by calling a network client and turning its replies
 * into Boolean, Integer or CartOrderInfo results for the caller's RequestCallback. The add,
 * reduce, summary and remove replies share one decision: errno 0 with an empty errmsg is success,
 * errno 1024 opens the login route and fails, and anything else fails with the server message or a
 * fixed fallback. Successful add, reduce and remove post a CartUpdataEvent on the event bus.
 * attach must run before any request, because it creates the client and stores the context the
 * login route needs.
 */
package cart.repository;

import android.content.Context;
import android.text.TextUtils;

import app.cart.ApiResponse;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.api.cart.CartApi;
import com.quarinex.freshlegend.api.cart.CartOrderInfo;
import com.quarinex.freshlegend.api.cart.CartSkuInfoModel;
import com.quarinex.freshlegend.velvoro.ui.objbean.BlockBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.EntityBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SubBean;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.ui.search.model.SearchResponse;
import com.quarinex.freshlegend.util.NumberUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class CartRepository implements CartApi {
    /**
     * Null until attach creates it, which is why attach must come before any request.
     */
    private cart.api.CartApi api;
    /**
     * Kept from the first attach call and used only to open the login route.
     */
    private Context context;

    @Override
    public void addToCart(String token,
                          long skuid, long storeid, int num, int fromPage, NetCallbacks.RequestCallback<Boolean> callback) {
        // An empty serial id is passed on, so both add methods go through one request path.
        addToCartWithSerialId(token, skuid, storeid, num, fromPage, "", callback);
    }

    @Override
    public void addToCartWithSerialId(String token,
                                      long skuid, long storeid,
                                      int num, int fromPage, String serialId, NetCallbacks.RequestCallback<Boolean> callback) {
        // A quantity of 0 or less fails at once, with no request and no onStart.
        if (num > 0) {
            api.addOmniProduct(token, skuid, storeid, num, fromPage, serialId,
                    new NetCallbacks.RequestCallback<ApiResponse>() {
                        @Override
                        public void onStart() {
                            callback.onStart();
                        }

                        @Override
                        public void onSuccess(ApiResponse response) {
                            // Both conditions are needed: errno 0 carrying a message falls through
                            // to the third branch and becomes a failure with that message.
                            if (response.getErrno() == 0 && TextUtils.isEmpty(response.getErrmsg())) {
                                EventBus.post(new CartUpdataEvent());
                                callback.onSuccess(true);
                            } else if (response.getErrno() == 1024) {
                                // 1024 sends the user to the login route and still reports a
                                // failure, with the server message even when it is empty.
                                Router.getInstance().openRoute(context, "login");
                                callback.onFail(new KidException(response.getErrmsg()));
                            } else if (!TextUtils.isEmpty(response.getErrmsg())) {
                                callback.onFail(new KidException(response.getErrmsg()));
                            } else {
                                callback.onFail(new KidException("加入购物车失败"));
                            }
                        }

                        @Override
                        public void onFail(KidException t) {
                            callback.onFail(t);
                        }
                    }
            );
        } else {
            callback.onFail(new KidException("加购数量不能为0"));
        }

    }

    @Override
    public void updateCartItem(String token, String serialId, NetCallbacks.RequestCallback<Boolean> callback) {

        // A null or empty serial id fails at once without a request.
        if (!TextUtils.isEmpty(serialId)) {
            api.reduceOmniCount(token, serialId, new NetCallbacks.RequestCallback<String>() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onSuccess(String response) {
                    // The reply arrives as a raw string; a body that is not JSON, or that lacks
                    // errno or errmsg, throws JSONException and ends in the fixed failure message.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errno = jsonObject.getInt("errno");
                        String errmsg = jsonObject.getString("errmsg");
                        if (errno == 0 && TextUtils.isEmpty(errmsg)) {
                            EventBus.post(new CartUpdataEvent());
                            callback.onSuccess(true);
                        } else if (errno == 1024) {
                            Router.getInstance().openRoute(context, "login");
                            callback.onFail(new KidException(errmsg));
                        } else {
                            // A non-zero errno without a message falls back to the fixed reduce
                            // failure text.
                            callback.onFail(new KidException(TextUtils.isEmpty(errmsg) ? "减少购物车失败" : errmsg));
                        }
                    } catch (JSONException e) {
                        callback.onFail(new KidException("减少购物车失败"));
                    }
                }

                @Override
                public void onFail(KidException t) {
                    callback.onFail(t);
                }
            });
        } else {
            callback.onFail(new KidException("操作失败！"));
        }

    }

    @Override
    public void getCartCount(NetCallbacks.RequestCallback<Integer> callback) {
        // Unlike the other requests, onStart is not forwarded, only errno is checked on success,
        // and 1024 gets no login redirect.
        api.loadOmniMiniCart(new NetCallbacks.RequestCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                if (response.getErrno() == 0){
                    callback.onSuccess(response.getData().getNum());
                } else {
                    if (!TextUtils.isEmpty(response.getErrmsg())) {
                        callback.onFail(new KidException(response.getErrmsg()));
                    } else {
                        callback.onFail(new KidException("查询失败"));
                    }
                }
            }

            @Override
            public void onFail(KidException t) {
                callback.onFail(t);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void getCartSummary(NetCallbacks.RequestCallback<CartOrderInfo> callback) {
        api.loadOmniCart(new NetCallbacks.RequestCallback<CartBean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(CartBean response) {
                if (response.getErrno() == 0) {
                    if (response.getData() != null && response.getData().getEntityList() != null) {
                        // Starts as the same empty CartOrderInfo that is returned when data is
                        // missing; if no entity matches the store code, it is returned with only
                        // an empty SKU list added.
                        CartOrderInfo orderDetailBean = new CartOrderInfo("", 0L);
                        List<CartSkuInfoModel> list = new ArrayList<>();
                        for (EntityBean entityBean : response.getData().getEntityList()) {
                            // Only the entity whose id equals the stored store code is read; with
                            // no stored code every entity is skipped.
                            if (!TextUtils.isEmpty(StoreUtils.getQzcStoreCode()) && StoreUtils.getQzcStoreCode().equals(entityBean.getEntityId())) {
                                // Number and price come from the entity's totals as soon as one
                                // block has a non-empty sub list; further such blocks write the
                                // same values again.
                                for (BlockBean blockBean : entityBean.getBlockList()) {
                                    if (blockBean.getSubList() != null && blockBean.getSubList().size() > 0) {
                                        orderDetailBean.setNumber(entityBean.getNum());
                                        orderDetailBean.setPrice(NumberUtils.formatWithTwoDecimals(entityBean.getPay()));
                                    }
                                }

                                for (BlockBean blockBean : entityBean.getBlockList()) {
                                    if (blockBean.getSubList() != null && blockBean.getSubList().size() > 0) {
                                        for (SubBean subBean : blockBean.getSubList()) {
                                            if (subBean.getItems() != null && subBean.getItems().size() > 0) {
                                                for (ItemBean itemBean : subBean.getItems()) {
                                                    // Only rows with an id, a positive quantity and a
                                                    // serial id become SKU entries, e.g. a row with num
                                                    // 0 is skipped.
                                                    if (!TextUtils.isEmpty(itemBean.getId()) && itemBean.getNum() > 0 && !TextUtils.isEmpty(itemBean.getSerialId())) {
                                                        CartSkuInfoModel model = new CartSkuInfoModel();
                                                        model.setNum(itemBean.getNum());
                                                        model.setSkuid(itemBean.getId());
                                                        model.setSerialId(itemBean.getSerialId());
                                                        list.add(model);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        orderDetailBean.setSkuList(list);
                        callback.onSuccess(orderDetailBean);
                    } else {
                        // A missing data object or entity list is not an error: the result is a
                        // success with an empty CartOrderInfo.
                        callback.onSuccess(new CartOrderInfo("", 0L));
                    }
                } else if (response.getErrno() == 1024) {
                    Router.getInstance().openRoute(context, "login");
                    callback.onFail(new KidException(response.getErrmsg()));
                } else if (!TextUtils.isEmpty(response.getErrmsg())) {
                    callback.onFail(new KidException(response.getErrmsg()));
                } else {
                    callback.onFail(new KidException("购物车接口获取失败"));
                }

            }

            @Override
            public void onFail(KidException t) {
                callback.onFail(t);
            }
        });
    }

    @Override
    public void removeCartItems(String token, List<String> skuIds, NetCallbacks.RequestCallback<Boolean> callback) {
        // A null or empty list sends no request and calls no callback method at all.
        if (skuIds != null && skuIds.size() > 0) {
            api.deleteOmniProduct(token, skuIds, new NetCallbacks.RequestCallback<String>() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onSuccess(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int errno = jsonObject.getInt("errno");
                        String errmsg = jsonObject.getString("errmsg");
                        if (errno == 0 && TextUtils.isEmpty(errmsg)) {
                            EventBus.post(new CartUpdataEvent());
                            callback.onSuccess(true);
                        } else if (errno == 1024) {
                            Router.getInstance().openRoute(context, "login");
                            callback.onFail(new KidException(errmsg));
                        } else {
                            // Remove reuses the reduce failure text, both for a non-zero errno
                            // without a message and for an unparseable reply.
                            callback.onFail(new KidException(TextUtils.isEmpty(errmsg) ? "减少购物车失败" : errmsg));
                        }
                    } catch (JSONException e) {
                        callback.onFail(new KidException("减少购物车失败"));
                    }
                }

                @Override
                public void onFail(KidException t) {
                    // Here, unlike the other requests, a network failure without a message is
                    // replaced by the fixed failure text.
                    callback.onFail(new KidException(TextUtils.isEmpty(t.getMessage()) ? "减少购物车失败" : t.getMessage()));
                }
            });
        }
    }

    @Override
    public void refreshCart() {
        // There is nothing to cancel before attach; afterwards this calls the client's cancel.
        if (api != null) {
            api.cancel();
        }
    }

    @Override
    public void attach(Context context) {
        // Later attach calls keep the first context and the first client, so attach can be called
        // again without replacing either.
        if (this.context == null) {
            this.context = context;
        }
        if (api == null) {
            api = new cart.api.CartApi();
        }
    }
}
