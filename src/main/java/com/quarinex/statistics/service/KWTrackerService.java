/*
 * Retrofit declarations of two JSON POST calls with absolute URLs: one uploads tracking items, the
 * other exposures, and both emit a TrackerRespModel.
 */
package com.quarinex.statistics.service;

import com.quarinex.statistics.bean.TrackerRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KWTrackerService {

    @POST("https://track.collector-two.example/newflow")
    Observable<TrackerRespModel> kwPostTrackers(@Body RequestBody requestBody);


    @POST("http://track.collector-one.example/exposure")
    Observable<TrackerRespModel> kwPostExposures(@Body RequestBody requestBody);

}
