/*
 * Retrofit form-encoded POST to an absolute URL that sends each map entry as a form field and
 * returns the parsed response as an RxJava Observable; null keys or values are rejected.
 */
package com.quarinex.appcashier.network;

import com.quarinex.appcashier.model.CashierOrderDetailRespModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderDetailApi {

    @FormUrlEncoded
    @POST(value = "https://order.mall.example/querymid/orderquerymid")
    Observable<CashierOrderDetailRespModel> queryOrderMid(@FieldMap Map<String, String> map);

}
