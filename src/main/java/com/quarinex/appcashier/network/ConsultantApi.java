/*
 * Retrofit interface whose absolute @GET URL overrides any base URL; it sends uid as a query
 * parameter and emits the response as an RxJava Observable.
 */
package com.quarinex.appcashier.network;

import com.quarinex.appcashier.model.CashierConsultantInfoModelResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConsultantApi {
    @GET(value = "http://hgroup.mallcloud.example/api/v1/contact/user/special/contacters")
    Observable<CashierConsultantInfoModelResp> queryConsultants(@Query(value = "uid") String uid);
}
