/*
 * Retrofit interface that fetches the config model from a full URL given on each call.
 */
package com.quarinex.kibana;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CcsConfigService {

    @GET
    Observable<CcsConfigRespModel> fetchConfig(@Url String url);
}
