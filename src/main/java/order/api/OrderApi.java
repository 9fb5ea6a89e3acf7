/*
 * Builds the parameter maps for the checkout flow (store detail, order confirmation, receiving
 * address, order creation and shopping bags) and sends each one through a single shared
 * OrderHttpClient. Most requests carry the signed-in user's uid and skey and the current store
 * code, all read from static helpers. Other fields come from the FLOrderModel the caller passes
 * in. Each call wraps the caller's callback in one that forwards onStart, onSuccess and onFail
 * unchanged. confirmOrder can clear the points flag on the model, which changes what a later
 * createOrder on the same model sends.
 */
package order.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.freshlegend.order.order.ui.model.CSelectedBean;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderShoppingBagsModel;
import com.quarinex.freshlegend.order.order.ui.model.StoreInfoBean;
import com.quarinex.freshlegend.order.order.ui.model.request.FLCreateOrderRequest;
import com.quarinex.freshlegend.order.order.ui.model.request.OrderPickRequest;
import com.quarinex.freshlegend.order.order.ui.model.response.FLCreateOrderResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderConfirmResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderReceAddressResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLOrderShoppingBagsResponse;
import com.quarinex.freshlegend.order.order.ui.model.response.FLStoreDetailResponse;
import com.quarinex.freshlegend.util.DateUtils;
import com.quarinex.freshlegend.util.StoreUtils;

import app.config.ConfigManager;
import usermanager.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    /**
     * Marker for an unset selection: createOrder treats a selected last-arrival date equal to this
     * as no choice and then sends payType 0.
     */
    public static final int NO_VALUE = -1;
    public static final int CODE_RELOGIN_CONFIRM = -2;
    public static final int CODE_RELOGIN_CREATE = -3;
    public static final int CODE_MINUS_FOUR = -4;
    public static final int CODE_NO_GOODS = -5;

    /**
     * Each OrderApi owns one client; every request below and cancel() go through this same
     * instance.
     */
    OrderHttpClient httpClient = new OrderHttpClient();
    /**
     * Fetches the current store's detail, keyed only by the store code sent as entity_id; no user
     * credentials are added.
     */
    public void getStoreDetail(final RequestCallback<FLStoreDetailResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("entity_id", StoreUtils.getQzcStoreCode());
        httpClient.getStoreDetail(params, new RequestCallback<FLStoreDetailResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(FLStoreDetailResponse flStoreDetailResponse) {
                callback.onSuccess(flStoreDetailResponse);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Builds the confirmation request for the chosen delivery type and sends it. Types 1, 3 and 4
     * add extra fields; other values send only the common ones. isUsePoint both gates usePoints
     * and can switch off the model's own points flag.
     */
    public void confirmOrder(int actionId, int deliveryType, boolean isUsePoint
            , FLOrderModel flOrderModel, final RequestCallback<FLOrderConfirmResponse> callback) {

        Map<String, String> params = new HashMap<>();

        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());

        // Empty string when the model has no coupons; see buildCouponList.
        params.put("couponList", buildCouponList(flOrderModel));
        params.put("sourceid", "1");
        params.put("entityid", StoreUtils.getQzcStoreCode());

        params.put("actionid", actionId + "");
        params.put("version", "11");
        // A deliveryType of -1 leaves the key out of the request entirely.
        if (deliveryType != -1) {
            params.put("deliveryType", deliveryType + "");
        }

        params.put("outstore", StoreUtils.isInsideStore() ? "1" : "2");

        // serviceList is always sent, even when neither branch below fills the bean, because it is
        // serialized after both branches.
        OrderPickRequest orderPickRequest = new OrderPickRequest();
        OrderPickRequest.ServiceListBean sBean = new OrderPickRequest.ServiceListBean();
        String strDate = "";
        String strTime = "";
        if (deliveryType == 4) {
            if (flOrderModel.getmPackageModle().getReceiveTime() != null) {
                strDate = flOrderModel.getmPackageModle().getReceiveTime().getDate();
                String endTime = "";
                // the selected slot is the one with isCd == 1; none selected leaves empty times
                for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean tb : flOrderModel.getmPackageModle().getReceiveTime().getTime()) {
                    if (tb.getIsCd() == 1) {
                        strTime = tb.getStart();
                        endTime = tb.getEnd();
                        break;
                    }
                }
                // The window is encoded as startSeconds_endSeconds. Each side is parsed as
                // yyyy-MM-dd HH:mm into milliseconds and divided by 1000, so a 09:00 to 10:00 slot
                // on one day gives two numbers 3600 apart.
                sBean.setDeliveryTime(DateUtils.parseToMillis(strDate + " " + strTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000 + "_" + DateUtils.parseToMillis(strDate + " " + endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000);
            }
        }

        if (deliveryType == 1) {
            if (flOrderModel.getmPackageModle().getSeletPickTime() != null) {
                sBean.setDeliveryId(flOrderModel.getmPackageModle().getSelectPick().getPickId());
            }
            if (flOrderModel.getmPackageModle().getSelfTime() != null) {
                strDate = flOrderModel.getmPackageModle().getSelfTime().getDate();
                String strEndTime = "";
                for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean tb : flOrderModel.getmPackageModle().getSelfTime().getTime()) {
                    if (tb.getIsCd() == 1) {
                        strTime = tb.getStart();
                        strEndTime = tb.getEnd();
                        break;
                    }
                }
                // no selected slot: fall back to the first self-pickup time slot
                if (TextUtils.isEmpty(strTime)) {
                    // Assumes at least one slot exists; get(0) on an empty slot list throws
                    // IndexOutOfBoundsException.
                    strTime = flOrderModel.getmPackageModle().getSelfTime().getTime().get(0).getStart();
                    strEndTime = flOrderModel.getmPackageModle().getSelfTime().getTime().get(0).getEnd();
                }
                sBean.setDeliveryTime(DateUtils.parseToMillis(strDate + " " + strTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000 + "_" + DateUtils.parseToMillis(strDate + " " + strEndTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000);
            }
        }

        orderPickRequest.setServiceList(sBean);

        params.put("serviceList", JSONObject.toJSONString(orderPickRequest));

        // Pay-at-store is requested only when last-arrival is supported, at least one date is
        // offered and getIScd() is 1; otherwise both keys are left out.
        if (deliveryType == 3) {
            if (flOrderModel.getmLastArrivalInfoBean() != null) {
                if (flOrderModel.getmLastArrivalInfoBean().getIsSupport() == 1
                        && flOrderModel.getmLastArrivalInfoBean().getLastArrivalDate() != null
                        && flOrderModel.getmLastArrivalInfoBean().getLastArrivalDate().size() > 0
                        && flOrderModel.getmLastArrivalInfoBean().getIScd() == 1) {
                    params.put("isSelectStorePay", "1");
                    params.put("lastArrivalDate", flOrderModel.getmLastArrivalInfoBean().getSelectLastArrivalDate() + "");
                }
            }
        }
        // Home delivery also sends the region id of the chosen address as prid.
        if (deliveryType == 4) {
            if (flOrderModel.getmPackageModle().getReceiveModel() != null) {
                params.put("prid", flOrderModel.getmPackageModle().getReceiveModel().getRegionid());
            }
        }


        // Side effect on the caller's model: when points are declined, the model's usePoint flag
        // is cleared. A later createOrder on this model checks only that flag, so it will then not
        // send scoreFee.
        if (!isUsePoint && flOrderModel.getmPointsModel() != null){
            flOrderModel.getmPointsModel().setUsePoint(false);
        }

        if (flOrderModel.getmPointsModel() != null) {
            // Both the model flag and the argument must be true for usePoints to be sent.
            if (flOrderModel.getmPointsModel().isUsePoint() && isUsePoint) {
                params.put("usePoints", flOrderModel.getmPointsModel().getSelectPoint() + "");
            }
        }

        httpClient.confirmOrder(params, new RequestCallback<FLOrderConfirmResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(FLOrderConfirmResponse flOrderConfirmResponse) {
                callback.onSuccess(flOrderConfirmResponse);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Serializes the selected coupons for the couponList parameter. It returns an empty string for
     * a missing coupon model, a missing list or an empty list. Otherwise it returns a JSON object
     * whose only key is the order number, mapped to a list of one-entry code-to-type objects;
     * order number 7 with coupon code 12 of type 2 gives {"7":[{"12":"2"}]}.
     */
    private String buildCouponList(FLOrderModel flOrderModel) {

        if (flOrderModel.getmCouponModel() == null){
            return "";
        }

        if (flOrderModel.getmCouponModel().getmCouponList() == null){
            return "";
        }

        if (flOrderModel.getmCouponModel().getmCouponList().size() == 0){
            return "";
        }

        HashMap<String, List<Map<String,String>>> couponList = new HashMap<>();

        List<Map<String,String>> coupons = new ArrayList<>();
        for (CSelectedBean c : flOrderModel.getmCouponModel().getmCouponList()){
            HashMap<String,String> cc = new HashMap<>();
            // A fresh map per coupon keeps two coupons with the same code as separate list entries
            // instead of one overwriting the other.
            cc.put("" + c.getCode(),c.getCType() + "");
            coupons.add(cc);
        }

        couponList.put("" + flOrderModel.getmNo(), coupons);
        return JSONObject.toJSONString(couponList);
    }

    /**
     * Requests the user's default receiving address for the current store, with version fixed at
     * 1.
     */
    public void getReceiveAddress(final RequestCallback<FLOrderReceAddressResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("storeId", StoreUtils.getQzcStoreCode());
        params.put("version","1");
        httpClient.getReceiveAddress(params, new RequestCallback<FLOrderReceAddressResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(FLOrderReceAddressResponse flOrderReceAddressResponse) {
                callback.onSuccess(flOrderReceAddressResponse);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Places the order. flag is sent as picktype and picks the branches: 3 adds checked shopping
     * bags, the pay-at-store choice and a pick time; 4 adds the receiving address; every value
     * except 3 adds pickSite and pickTime when a pick time is selected.
     */
    public void createOrder(int flag
            , FLOrderModel flOrderModel
            , final RequestCallback<FLCreateOrderResponse> callback) {

        FLCreateOrderRequest createOrderRequest = new FLCreateOrderRequest();
        List<FLCreateOrderRequest.Request> itemLists = new ArrayList<>();
        // Bag items are sent only with flag 3, and only for bags marked checked, each with its
        // skuId and selected count. Other flags serialize an empty item list.
        if (flag == 3) {
            if (flOrderModel.getmOrderBagsModel() != null) {
                if (flOrderModel.getmOrderBagsModel().isNeedBags() && flOrderModel.getmOrderBagsModel().getBagsList() != null) {
                    for (FLOrderShoppingBagsModel b : flOrderModel.getmOrderBagsModel().getBagsList()) {
                        if (b.isChecked()) {
                            FLCreateOrderRequest.Request r = new FLCreateOrderRequest.Request();
                            r.setSkuId(b.getSkuId());
                            r.setNum(b.getSelectNum());
                            itemLists.add(r);
                        }
                    }
                }
            }
        }
        createOrderRequest.setItemList(itemLists);

        Map<String, String> params = new HashMap<>();

        // Price is the model's pay value turned into text by concatenation, with no formatting
        // applied.
        params.put("price", flOrderModel.getPay() + "");
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("uid", UserManager.getInstance().getUid());
        params.put("version", "10");

        params.put("couponList", buildCouponList(flOrderModel));
        // couponType is always sent as an empty string.
        params.put("couponType", "");
        params.put("itemList", JSONObject.toJSONString(createOrderRequest));
        params.put("platformid", ConfigManager.getInstance().getPlatformNum());

        params.put("entityid", StoreUtils.getQzcStoreCode());
        params.put("storeio", StoreUtils.isInsideStore() ? "1" : "2");
        params.put("picktype", flag + "");
        params.put("isQuick", "1");
        params.put("channelid", "2");

        // The amount model must be present for every flag, unlike the null-checked models further
        // down.
        params.put("note",flOrderModel.getmAmountModle().getOrderMark());

        if (flag == 4) {

            if (flOrderModel.getmPackageModle() != null) {

                // Only the package model is null-checked, so a receive model must already be
                // chosen before flag 4 is used.
                params.put("receiveid", flOrderModel.getmPackageModle().getReceiveModel().getAddrid() + "");
                params.put("receiver", flOrderModel.getmPackageModle().getReceiveModel().getName());
                // The address parts are joined with no separator, so province A, city B, district
                // C, address D and extra E become ABCDE.
                params.put("receiveAddrDetail", flOrderModel.getmPackageModle().getReceiveModel().getProvince()
                        + flOrderModel.getmPackageModle().getReceiveModel().getCity()
                        + flOrderModel.getmPackageModle().getReceiveModel().getDistrict()
                        + flOrderModel.getmPackageModle().getReceiveModel().getAddress()
                        + flOrderModel.getmPackageModle().getReceiveModel().getAdditionaddress());
                // A null or empty mobile number is sent as an empty string.
                params.put("receiverMobile", TextUtils.isEmpty(flOrderModel.getmPackageModle().getReceiveModel().getMobile())?"":flOrderModel.getmPackageModle().getReceiveModel().getMobile());
                params.put("prid", flOrderModel.getmPackageModle().getReceiveModel().getRegionid());
            }
        }
        // Every flag other than 3 sends the pick site and the pick time window when a pick time is
        // selected. The slot with isCd 1 is used, or the first slot when none is marked.
        if (flag != 3) {
            if (flOrderModel.getmPackageModle().getSeletPickTime() != null) {
                params.put("pickSite", flOrderModel.getmPackageModle().getSelectPick().getPickId() + "");
                if (flOrderModel.getmPackageModle().getSeletPickTime() != null) {
                    String strDate = flOrderModel.getmPackageModle().getSeletPickTime().getDate();
                    String strTime = "";
                    String strEndTime = "";
                    for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean tb : flOrderModel.getmPackageModle().getSeletPickTime().getTime()) {
                        if (tb.getIsCd() == 1) {
                            strTime = tb.getStart();
                            strEndTime = tb.getEnd();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(strTime)) {
                        strTime = flOrderModel.getmPackageModle().getSeletPickTime().getTime().get(0).getStart();
                        strEndTime = flOrderModel.getmPackageModle().getSeletPickTime().getTime().get(0).getEnd();
                    }
                    // Same startSeconds_endSeconds encoding as confirmOrder's deliveryTime.
                    params.put("pickTime",
                            DateUtils.parseToMillis(strDate + " " + strTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000
                                    + "_" +
                                    DateUtils.parseToMillis(strDate + " " + strEndTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000);
                }
            }
        }

        // Flag 3 always sends payType: 1 together with lastPayTime when last-arrival is supported,
        // chosen and holds a real date, otherwise 0.
        if (flag == 3) {

            if (flOrderModel.getmLastArrivalInfoBean() != null) {
                if (flOrderModel.getmLastArrivalInfoBean().getIsSupport() == 1
                        && flOrderModel.getmLastArrivalInfoBean().getIScd() == 1
                        && flOrderModel.getmLastArrivalInfoBean().getSelectLastArrivalDate() != OrderApi.NO_VALUE) {
                    params.put("payType", "1");
                    params.put("lastPayTime", flOrderModel.getmLastArrivalInfoBean().getSelectLastArrivalDate() + "");
                } else {
                    params.put("payType", "0");
                }
            } else {
                params.put("payType", "0");
            }

            // Flag 3 sends pickTime without pickSite; the slot choice and the fallback to the
            // first slot match the branch above.
            if (flOrderModel.getmPackageModle().getSeletPickTime() != null) {
                String strDate = flOrderModel.getmPackageModle().getSeletPickTime().getDate();
                String strTime = "";
                String strEndTime = "";
                for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean tb : flOrderModel.getmPackageModle().getSeletPickTime().getTime()) {
                    if (tb.getIsCd() == 1) {
                        strTime = tb.getStart();
                        strEndTime = tb.getEnd();
                        break;
                    }
                }

                if (TextUtils.isEmpty(strTime)) {
                    strTime = flOrderModel.getmPackageModle().getSeletPickTime().getTime().get(0).getStart();
                    strEndTime = flOrderModel.getmPackageModle().getSeletPickTime().getTime().get(0).getEnd();
                }

                params.put("pickTime", DateUtils.parseToMillis(strDate + " " + strTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000
                        + "_" +
                        DateUtils.parseToMillis(strDate + " " + strEndTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")) / 1000);
            }
        }

        // 积分
        if (flOrderModel.getmPointsModel() != null) {
            // Only the model flag is checked here, so points chosen earlier are sent unless a
            // confirmOrder call cleared that flag.
            if (flOrderModel.getmPointsModel().isUsePoint()) {
                params.put("scoreFee", flOrderModel.getmPointsModel().getSelectPoint() + "");
            }
        }


        httpClient.createOrder(params, new RequestCallback<FLCreateOrderResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(FLCreateOrderResponse flCreateOrderResponse) {
                callback.onSuccess(flCreateOrderResponse);
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Lists the shopping bags offered for the current store, sending the platform number, channel
     * 2, the inside/outside-store flag and the user's credentials.
     */
    public void getShoppingBags(final RequestCallback<FLOrderShoppingBagsResponse> callback) {
        Map<String, String> params = new HashMap<>();

        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        params.put("entityid", StoreUtils.getQzcStoreCode());

        params.put("channelid", "2");
        params.put("outstore",StoreUtils.isInsideStore() ? "1":"2");

        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());

        httpClient.getShoppingBags(params, new RequestCallback<FLOrderShoppingBagsResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(FLOrderShoppingBagsResponse o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFail(KidException error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Cancels through the shared client; what happens to requests already in flight is decided by
     * that client.
     */
    public void cancel(){
        httpClient.cancel();
    }
}
