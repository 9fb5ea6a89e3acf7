/*
 * Retrofit GET to an absolute URL; each map entry becomes a query parameter, and Retrofit rejects
 * null keys or values.
 */
package com.quarinex.appcashier.network;

import com.quarinex.appcashier.model.KwStringRespModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface EncodeStringApi {
    @GET(value = "https://echo.mallcloud.example/service/encode-string")
    Observable<KwStringRespModel> encodeString(@QueryMap Map<String, String> map);
}
