package com.quarinex.component.view.recommend

import com.quarinex.appcashier.model.RecommendRespModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The recommendation service (NetClient): GET of a recommendsvc url with its query parameters.
 */
interface RecommendService {

    @GET
    operator fun get(@Url url: String, @QueryMap params: Map<String, String>): Observable<RecommendRespModel>
}
