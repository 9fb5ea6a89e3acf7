package com.quarinex.appcashier.network;

import com.quarinex.appcashier.model.CashierOrderDetailRespModel;

import io.reactivex.Observable;

import java.util.Map;

import tc.FieldMap;
import tc.FormUrlEncoded;
import tc.POST;

/**
 * Posts the map as form-encoded body fields to a fixed absolute URL.
 */
public interface OrderDetailApi {

    @FormUrlEncoded
    @POST(value = "https://order.mall.example/querymid/orderquerymid")
    Observable<CashierOrderDetailRespModel> queryOrderMid(@FieldMap Map<String, String> map);

}
