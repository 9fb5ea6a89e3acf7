/*
 * Keeps the shopping-cart state for one screen: it sends cart requests through a CartApi, turns
 * each reply into a result code for the view, and rebuilds local lists from the loaded cart. Most
 * mutating calls follow one path: parse the raw JSON reply, and on errno 0 with an empty errmsg
 * either call reloadCart or post a CartUpdataEvent and call refreshCart(0); otherwise report a
 * code and message through view.onRequestResult. bindCartData is the only method that fills the
 * lists. Items from the entity matching the stored store code become valid, everything else
 * becomes lost, and the combined display list goes to the view. The query methods read whatever
 * the last bind left, so they reflect the cart only after a load has succeeded.
 */
package app.cart;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.velvoro.ui.objbean.BlockBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CBindBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartSkuItem;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartTitleBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartTotalBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.EntityBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.ItemBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.PmAcBean;
import com.quarinex.freshlegend.velvoro.ui.objbean.SubBean;
import com.quarinex.freshlegend.ui.CartUpdataEvent;
import com.quarinex.freshlegend.util.NumberUtils;
import com.quarinex.freshlegend.util.StoreUtils;

import cart.api.CartApi;
import cart.contract.CartContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter {
    private Context context;
    /**
     * All cart requests go through this one CartApi instance, and cancelRequest calls cancel on
     * this same instance.
     */
    private CartApi repository = new CartApi();
    /**
     * Receives every outcome: result codes with messages, coupon data, the rebuilt display and
     * lost lists, footer visibility and the check-all state.
     */
    private CartContract.CartItemCallback view;
    // 有效商品列表
    List<ItemBean> validList;
    // 失效商品列表
    List<ItemBean> loseList;
    // 订单统计金额
    CartTotalBean totalBean;
    // 门店标题列表
    List<CartTitleBean> titleList;

    // 促销列表
    List<PmAcBean> pmAcList;
    // 子促销列表
    List<SubBean> subList;
    // 展示的商品列表
    List<Object> displayItems;
    // 购物车对象
    CartBean.DataBean cartData;
    /**
     * Codes passed to view.onRequestResult. A server errno of ERRNO_SPECIAL is always forwarded
     * unchanged, while other nonzero server codes become ERRNO_ERROR, ERRNO_WARNING or
     * ERRNO_FAILURE depending on the method.
     */
    public static final int ERRNO_FAILURE = -1;
    public static final int ERRNO_SUCCESS = 0;
    public static final int ERRNO_ERROR = 1;
    public static final int ERRNO_WARNING = 2;
    public static final int ERRNO_SPECIAL = 1024;
    // 组合展示列表
    List<Object> displayList;

    /**
     * Each list is created once here; bindCartData later only clears and refills these same
     * instances, so a list obtained from a getter or passed to the view stays the live one.
     */
    public CartPresenter(Context context, CartContract.CartItemCallback view) {
        this.context = context;
        this.view = view;

        totalBean = new CartTotalBean();
        titleList = new ArrayList<>();
        displayList = new ArrayList<>();
        subList = new ArrayList<>();
        pmAcList = new ArrayList<>();
        validList = new ArrayList<>();
        displayItems = new ArrayList<>();
        loseList = new ArrayList<>();
    }


    /**
     * Only type 0 sends a request; any other value returns without doing anything. On success it
     * binds with isScroll false and posts no CartUpdataEvent, unlike reloadCart. A server errno
     * other than 0 or ERRNO_SPECIAL is reported as ERRNO_FAILURE.
     */
    public void refreshCart(int type) {
        if (type == 0) {
            repository.loadOmniCart(new NetCallbacks.RequestCallback<CartBean>() {
                @Override
                public void onSuccess(CartBean bean) {
                    if (bean.getErrno() == ERRNO_SUCCESS) {
                        bindCartData(bean, false);
                    } else if (bean.getErrno() == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, bean.getErrmsg());
                    } else {
                        view.onRequestResult(ERRNO_FAILURE, bean.getErrmsg());
                    }
                }

                @Override
                public void onFail(KidException e) {
                    view.onRequestResult(ERRNO_FAILURE, e.getMessage());
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * 加载优惠券
     *
     * @param params 参数
     */
    public void loadCoupon(String params, final int couponCount) {
        repository.loadCouponResource(params, new NetCallbacks.RequestCallback<CouponBean>() {
            @Override
            public void onSuccess(CouponBean bean) {
                // The coupon errno is compared as a string, so success means exactly "0". The
                // count is handed back to the view unchanged.
                if (bean.getErrno().equals("0")) {
                    view.onCouponLoaded(bean.getData().getCouponBatchInfo(), couponCount);
                } else {
                    // A server-side refusal reaches onRequestFailed, but a transport failure below
                    // reaches onRequestResult with code 0.
                    view.onRequestFailed(0, new KidException(bean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(0, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 删除购物车中的多个商品
     *
     * @param entityId    门店id
     * @param goodsSerial 商品序列
     */
    public void removeItems(String entityId, List<String> goodsSerial) {

        // The entity id and serials go out through the repository call below. The reply arrives as
        // a raw JSON string and is parsed here, not as a typed bean.
        repository.selectOmniProduct(entityId, goodsSerial, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    // JSONException is thrown if the reply is not a JSON object, if errno or
                    // errmsg is absent, or if errno cannot be read as an int. Each case lands in
                    // the catch, which reports the fixed failure text with ERRNO_ERROR.
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");

                    if (errno == ERRNO_SUCCESS) {

                        // errno 0 is not enough to reload: a non-empty errmsg is still reported as
                        // ERRNO_ERROR. Example: {"errno":0,"errmsg":""} reloads the cart, while
                        // {"errno":0,"errmsg":"x"} only shows "x".
                        if (TextUtils.isEmpty(errmsg)) {
                            // reloadCart fetches the cart again, posts CartUpdataEvent and rebinds
                            // with isScroll true.
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }

                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_ERROR, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 打勾商品
     *
     * @param entityId 门店Id
     * @param serialId 商品序列号
     */
    public void selectItems(String entityId, List<String> serialId) {

        // Reply handling matches removeItems, with ERRNO_ERROR for every failure; only the
        // repository call differs.
        repository.unselectOmniProduct(entityId, serialId, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_ERROR, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 取消选择商品
     *
     * @param entityId 门店Id
     * @param serialId 商品序列号
     */
    public void unselectItems(String entityId, List<String> serialId) {

        // Same reply handling as removeItems, except that refusals, parse failures and transport
        // failures are all reported as ERRNO_WARNING instead of ERRNO_ERROR.
        repository.reduceOmniCount(entityId, serialId, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_WARNING, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_WARNING, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_WARNING, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_WARNING, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 改变商品的数量
     *
     * @param entityId 门店Id
     * @param goods    商品信息
     */
    public void changeItemsNum(String entityId, List<String> goods) {

        // Shares the handling of unselectItems: ERRNO_WARNING for any failure, and reloadCart only
        // on errno 0 with an empty errmsg.
        repository.addOmniCount(entityId, goods, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_WARNING, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_WARNING, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_WARNING, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_WARNING, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 清除购物车中的商品（商品在购物车中按照门店分组，此时只提交有效门店中的商品）
     */
    public void clearInvalidGoods() {
        // displayList is filled only by a bind that found valid items, so this guard also stops
        // the call before any cart has loaded.
        if (displayList.size() == 0) {
            view.onRequestResult(ERRNO_ERROR, "购物车中没有需要清除的商品");
            return;
        }

        if (validList.size() > 0) {
            // Every serial goes out under the first valid item's entity id. bindCartData puts into
            // validList only items whose entity id equals the stored store code, so all of them
            // share this id.
            String entityId = validList.get(0).getEntityId();
            List<String> items = new ArrayList<>();
            for (ItemBean bean : validList) {
                items.add(bean.getSerialId());
            }
            repository.deleteOmniProduct(entityId, items, new NetCallbacks.RequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jb = new JSONObject(s);
                        int errno = jb.getInt("errno");
                        String errmsg = jb.getString("errmsg");
                        if (errno == ERRNO_SUCCESS) {
                            if (TextUtils.isEmpty(errmsg)) {
                                // On a clean delete the event is posted here. refreshCart(0) then
                                // rebinds without posting a second event and without scrolling.
                                EventBus.post(new CartUpdataEvent());
                                refreshCart(0);
                            } else {
                                view.onRequestResult(ERRNO_ERROR, errmsg);
                            }
                        } else if (errno == ERRNO_SPECIAL) {
                            view.onRequestResult(ERRNO_SPECIAL, errmsg);
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }
                    } catch (JSONException e) {
                        view.onRequestResult(ERRNO_ERROR, "操作失败");
                    }
                }

                @Override
                public void onFail(KidException e) {
                    view.onRequestResult(ERRNO_ERROR, e.getMessage());
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            view.onRequestResult(ERRNO_ERROR, "购物车中没有需要清除的商品");
            return;
        }
    }

    /**
     * 清除商品
     *
     * @param entityId  门店Id
     * @param serialIds 商品序列号
     */
    public void deleteEntityItems(String entityId, List<String> serialIds) {

        // Unlike clearInvalidGoods, the caller chooses the entity and serials and nothing is
        // checked locally; the reply handling is identical.
        repository.deleteOmniProduct(entityId, serialIds, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            EventBus.post(new CartUpdataEvent());
                            refreshCart(0);
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_ERROR, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 选择该门店所有商品
     */
    public void selectAllItems() {

        // With no valid items it reports code 0, the same value as ERRNO_SUCCESS, and sends no
        // request.
        if (validList.size() == 0) {
            view.onRequestResult(0, "没有有效的商品");
            return;
        }

        // The store id comes from the first valid item, which every valid item shares after
        // bindCartData.
        repository.selectAllOmniProduct(validList.get(0).getEntityId(), new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_ERROR, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 取消该门店所有商品的选择
     */
    public void unselectAllItems() {

        if (validList.size() == 0) {
            view.onRequestResult(0, "没有有效的商品");
            return;
        }

        // Mirrors selectAllItems: same empty guard, same source for the store id, same reply
        // mapping.
        repository.unselectAllOmniProduct(validList.get(0).getEntityId(), new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            reloadCart();
                        } else {
                            view.onRequestResult(ERRNO_ERROR, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_ERROR, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 添加商品到购物车
     *
     * @param skuNum   商品序列号
     * @param skuId    商品id
     * @param entityId 门店Id
     * @param list     商品列表
     */
    public void addItem(String skuNum, String skuId, String entityId, Map<String, Double> list) {

        repository.updateOmniPresent(skuNum, skuId, entityId, list, new NetCallbacks.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    String errmsg = jb.getString("errmsg");
                    // This mapping differs from the other mutations. errno 0 always posts
                    // CartUpdataEvent and refreshes, and a non-empty errmsg is also shown with
                    // ERRNO_SUCCESS. Any errno other than ERRNO_SPECIAL is reported with
                    // ERRNO_SUCCESS as well. Only parse and transport failures use ERRNO_ERROR.
                    if (errno == ERRNO_SUCCESS) {
                        if (TextUtils.isEmpty(errmsg)) {
                            EventBus.post(new CartUpdataEvent());
                            refreshCart(0);
                        } else {
                            EventBus.post(new CartUpdataEvent());
                            refreshCart(0);
                            view.onRequestResult(ERRNO_SUCCESS, errmsg);
                        }
                    } else if (errno == ERRNO_SPECIAL) {
                        view.onRequestResult(ERRNO_SPECIAL, errmsg);
                    } else {
                        view.onRequestResult(ERRNO_SUCCESS, errmsg);
                    }
                } catch (JSONException e) {
                    view.onRequestResult(ERRNO_ERROR, "操作失败");
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 判断是否全选
     */
    public boolean isAllChecked() {
        // Any valid item with isCd 0 makes the result false; any other isCd value counts as
        // checked. Example: isCd values 1, 1, 0 return false at the third item. An empty validList
        // skips the loop and yields true, which bindCartData passes to setCheckAll.
        for (ItemBean bean : validList) {
            if (bean.getIsCd() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取弹出选择窗的对象
     *
     * @param entities 商品选择列表
     */
    public List<CartDialogItemBean> getDialogItems(List<String> entities) {
        // Returns an empty list, never null, when there are no valid items or nothing matches.
        List<CartDialogItemBean> list = new ArrayList<>();
        if (validList.size() > 0) {
            // The outer loop walks the requested serials, so results keep the caller's order. A
            // serial repeated in entities, or shared by two valid items, gives one entry per
            // match, and empty serials on either side never match. Example: entities "a", "", "a"
            // with one valid item "a" give two entries.
            for (String entity : entities) {
                for (ItemBean bean : validList) {
                    if (!TextUtils.isEmpty(entity) && !TextUtils.isEmpty(bean.getSerialId()) && entity.equals(bean.getSerialId())) {
                        list.add(new CartDialogItemBean(
                                bean.getTitle(),
                                bean.getPic(),
                                bean.getNum(),
                                bean.getPrice(),
                                bean.getDiscount()
                        ));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取赠品的数量
     */
    public double getGiftListNum() {
        // Returns the block num that bindCartData copied into totalBean from the last block with a
        // non-empty sub list. It keeps its previous value when a bind finds no valid items.
        return totalBean.getNum();
    }

    /**
     * 获取赠品列表
     */
    public List<CartSkuItem> getGiftList(String serialId) {
        // Searches only subList, which holds the type-4 subs of the last bind. It returns the gift
        // list of the first sub whose id equals serialId, or null if none does. A null serialId
        // throws once subList is non-empty, because equals is called on it.
        if (subList.size() > 0)
            for (SubBean bean : subList) {
                if (serialId.equals(bean.getId())) {
                    return bean.getGList();
                }
            }
        return null;
    }

    /**
     * 找到赠品的拥有者
     */
    public SubBean findGiftOwner(String goodsSerial) {
        if (subList.size() > 0)
            for (SubBean bean : subList) {
                // Only pmType 22 subs with a non-empty gift list are searched. The first one
                // holding a gift with the given id is returned, otherwise null. Example: a pmType
                // 21 sub holding that gift is skipped.
                if (bean.getPmType() == 22 && bean.getGList() != null && bean.getGList().size() > 0) {
                    for (CartSkuItem gift : bean.getGList()) {
                        if (goodsSerial.equals(gift.getId())) {
                            return bean;
                        }
                    }
                }
            }
        return null;
    }

    /**
     * 获取订单的统计信息
     */
    public CartTotalBean getTotalBean() {
        // Returns the same instance that bindCartData updates in place and appends last to
        // displayList.
        return totalBean;
    }

    /**
     * 取消接口请求
     */
    public void cancelRequest() {
        repository.cancel();
    }

    public List<ItemBean> getValidList() {
        // Returns the live list, not a copy; the next bind clears and refills it.
        return validList;
    }

    public List<ItemBean> getLoseList() {
        return loseList;
    }

    public List<CartTitleBean> getTitleList() {
        return titleList;
    }

    /**
     * 重新加载购物车
     */
    public void reloadCart() {
        repository.loadOmniCart(new NetCallbacks.RequestCallback<CartBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CartBean bean) {
                // Unlike refreshCart, success posts CartUpdataEvent before rebinding with isScroll
                // true. Server errors other than ERRNO_SPECIAL map to ERRNO_ERROR instead of
                // ERRNO_FAILURE.
                if (bean.getErrno() == ERRNO_SUCCESS) {
                    EventBus.post(new CartUpdataEvent());
                    bindCartData(bean, true);
                } else if (bean.getErrno() == ERRNO_SPECIAL) {
                    view.onRequestResult(ERRNO_SPECIAL, bean.getErrmsg());
                } else {
                    view.onRequestResult(ERRNO_ERROR, bean.getErrmsg());
                }
            }

            @Override
            public void onFail(KidException e) {
                view.onRequestResult(ERRNO_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 绑定购物车数据
     *
     * @param bean     返回的购物车数据
     * @param isScroll 是否移动至顶部
     */
    public void bindCartData(CartBean bean, boolean isScroll) {
        // Every list is cleared in place before refilling, so repeated binds never accumulate.
        // totalBean is kept across binds and is overwritten field by field.
        this.cartData = bean.getData();
        this.displayList.clear();
        this.titleList.clear();
        this.pmAcList.clear();
        this.subList.clear();
        this.validList.clear();
        this.displayItems.clear();
        this.loseList.clear();
        System.gc();

        // Only the entity whose id equals this stored code yields valid items. If the code is
        // empty, every entity goes to the lost list.
        String qzcStore = StoreUtils.getQzcStoreCode();
        // 数据绑定
        for (EntityBean entity : bean.getData().getEntityList()) {
            if (!TextUtils.isEmpty(qzcStore) && qzcStore.equals(entity.getEntityId())) {

                CartTitleBean title = new CartTitleBean();
                title.setEntityId(entity.getEntityId());
                title.setTitle(entity.getEntityName());
                title.setIsCd(entity.getIsCd());
                this.titleList.add(title);
                // pmAcList gathers the promotions of each matching entity, and the relabelling
                // pass at the end of each block reads the whole gathered list.
                this.pmAcList.addAll(entity.getPmAcList());

                // 获取商品信息
                for (BlockBean block : entity.getBlockList()) {
                    for (SubBean sb : block.getSubList()) {
                        for (ItemBean item : sb.getItems()) {

                            // 重新设置优惠类型
                            item.setPType(block.getType());
                            // Each item records its block type in pType and its entity id. Later
                            // calls such as selectAllItems and clearInvalidGoods read that id back
                            // from validList.
                            item.setEntityId(entity.getEntityId());

                            // 促销名称
                            if (sb.getType() == 4) {
                                // Type-4 subs name their items unless pmType is 21, 22, 29 or 30.
                                // Those subs instead lend their name to the gifts that addSubGifts
                                // shows.
                                if (sb.getPmType() != 21
                                        && sb.getPmType() != 22
                                        && sb.getPmType() != 29
                                        && sb.getPmType() != 30) {
                                    item.setPromotion(sb.getName());
                                }
                            }
                            // 组合装
                            if (item.getType() == 6) {
                                // For a type-6 item this label overrides the sub promotion name
                                // set just above.
                                item.setPromotion("组合装");
                            }

                            // Each valid item enters displayItems just before its combo children
                            // and its own gifts, so those render directly under it.
                            validList.add(item);
                            displayItems.add(item);

                            // 添加组合装对象
                            addComboItems(item);

                            // 添加赠品对象
                            addGiftItems(item);
                        }
                        // 子促销
                        if (sb.getType() == 4) {
                            // Only type-4 subs are kept in subList; getGiftList, findGiftOwner and
                            // addSubGifts search this list.
                            subList.add(sb);
                        }
                    }

                    // 订单
                    if (block.getSubList().size() > 0) {
                        // Price strings come from the entity and num from the block. If several
                        // blocks have subs, the last one processed wins.
                        totalBean.setTotalSalePrice(
                                "¥" + NumberUtils.formatWithTwoDecimals(entity.getPay())
                        );
                        totalBean.setTotalReducedPrice(
                                "-¥" + NumberUtils.formatWithTwoDecimals(entity.getDiscount())
                        );
                        totalBean.setNum(block.getNum());
                    }

                    // 失效
                    for (ItemBean item : block.getItems()) {
                        // Items listed directly on a block, not under a sub, are lost items even
                        // in the matching store.
                        item.setPType(block.getType());
                        item.setEntityId(entity.getEntityId());
                        loseList.add(item);
                    }
                    // 满返
                    for (PmAcBean pm : pmAcList) {
                        // This pass runs once per block over every promotion gathered so far and
                        // overwrites any earlier label. Example: a promotion whose items contain
                        // serial "s1" relabels valid item "s1", even a combo item.
                        for (String r : pm.getItems()) {
                            for (ItemBean item : validList) {
                                if (r.equals(item.getSerialId())) {
                                    item.setPromotion("满返");
                                }
                            }
                        }
                    }
                }

                // 子促销
                addSubGifts(qzcStore);
            } else {
                for (BlockBean block : entity.getBlockList()) {

                    for (SubBean sub : block.getSubList()) {
                        for (ItemBean item : sub.getItems()) {
                            // pType 99 marks sub items from other stores, which keeps them apart
                            // from block-level lost items that keep the block type.
                            item.setPType(99);
                            item.setEntityId(entity.getEntityId());
                            loseList.add(item);
                        }
                    }

                    for (ItemBean item : block.getItems()) {
                        item.setPType(block.getType());
                        item.setEntityId(entity.getEntityId());
                        loseList.add(item);
                    }
                }
            }
        }

        // 组合展示列表
        if (this.validList.size() > 0) {
            // Display order is fixed: store titles, activity promotions, sub promotions, then
            // items with their children and gifts followed by the sub gifts, and the totals last.
            // Example: one store with one activity, one sub and a combo item with two children
            // gives title, activity, sub, item, child, child, totals.
            this.displayList.addAll(this.titleList);
            this.displayList.addAll(this.pmAcList);
            this.displayList.addAll(this.subList);
            this.displayList.addAll(this.displayItems);
            this.displayList.add(this.totalBean);

            view.setFootVisibility(true);
        } else {
            // With no valid items only the two price strings are reset. totalBean stays out of
            // displayList and the footer is hidden.
            this.totalBean.setTotalSalePrice("¥0.00");
            this.totalBean.setTotalReducedPrice("-¥0.00");

            view.setFootVisibility(false);
        }

        // The lost list is sent even when empty, and setCheckAll follows onItemsChanged using
        // isAllChecked, which is true for an empty cart.
        view.onItemsChanged(displayList, loseList, isScroll);
        view.setCheckAll(isAllChecked());
    }

    /**
     * 添加组合绑定对象
     */
    private void addComboItems(ItemBean item) {

        // Only type-6 items with a non-empty child list add anything, and the children follow
        // their parent in displayItems.
        if (item.getType() == 6 && item.getCList() != null && item.getCList().size() > 0) {

            // Marks the final combo child so the view can close the group. The flag is set on each
            // bind without ever being reset.
            CBindBean c = item.getCList().get(item.getCList().size() - 1);
            c.setLast(true);
            this.displayItems.addAll(item.getCList());
        }
    }

    /**
     * 添加赠品对象
     */
    public void addGiftItems(ItemBean item) {

        // Gifts are shown only for pmSingalType 8 with pmSingalTimes above zero. Each gift takes
        // the item's promotion name and entity id, so this must run after the item's entity id is
        // set, as bindCartData does.
        if (item.getPmSingalType() == 8
                && item.getGList() != null
                && item.getGList().size() > 0
                && item.getPmSingalTimes() > 0) {

            for (CartSkuItem gift : item.getGList()) {
                gift.setPromotion(item.getPmSingalName());
                gift.setEntityid(item.getEntityId());
            }
            this.displayItems.addAll(item.getGList());
        }
    }

    /**
     * 添加子促销赠品
     */
    public void addSubGifts(String qzcEntityId) {

        // Runs after every block of the matching store, so these gifts follow all of that store's
        // items in displayItems. Only gifts with select 1 are shown, each tagged with its sub's
        // name and the code passed in. Example: a pmType 29 sub with pmTimes 1 and gifts selected
        // 1 and 0 adds one entry.
        for (SubBean s : this.subList) {
            if (s.getPmTimes() > 0
                    && (s.getPmType() == 21
                    || s.getPmType() == 22
                    || s.getPmType() == 29
                    || s.getPmType() == 30)
                    && s.getGList() != null) {

                for (CartSkuItem gift : s.getGList()) {
                    if (gift.getSelect() == 1) {
                        gift.setPromotion(s.getName());
                        gift.setEntityid(qzcEntityId);
                        this.displayItems.add(gift);
                    }
                }
            }
        }
    }

    /**
     * 判断购物车是否有有效商品
     */
    public boolean isHaveValidGoods() {
        // True as soon as one valid item has isCd exactly 1. An empty validList gives false, the
        // opposite of isAllChecked on the same state.
        for (ItemBean b : this.validList) {
            if (b.getIsCd() == 1) {
                return true;
            }
        }
        return false;
    }
}
