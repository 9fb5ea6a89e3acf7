package com.quarinex.kibana;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The trace collector ("prism" host): TraceReporter posts one JSON record per call, errors and
 * crashes to trace/apptrace/collect, launch/first-screen/request timings to trace/appmetric/collect.
 */
public interface TraceApi {

    @POST
    Observable<TraceResponse> postTrace(@Url String url, @Body RequestBody body);

    @POST
    Observable<TraceResponse> postMetric(@Url String url, @Body RequestBody body);

    /**
     * Request timings, to the same metric collector as postMetric.
     */
    @POST
    Observable<TraceResponse> postRequestMetric(@Url String url, @Body RequestBody body);
}
