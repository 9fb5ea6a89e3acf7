/*
 * Retrofit service for store video statistics, views and lists, plus feed and comment endpoints.
 * Each call returns an RxJava Observable whose request runs when it is subscribed. Every path is
 * an absolute URL, which Retrofit uses in place of the base URL.
 */
package video;

import com.quarinex.kwmodelvideoandimage.model.DigResponseModel;
import com.quarinex.kwmodelvideoandimage.model.KwStoreVideoResponseModel;
import com.quarinex.kwmodelvideoandimage.model.MessageModel;
import com.quarinex.kwmodelvideoandimage.model.PlayVideoModel;
import com.quarinex.kwmodelvideoandimage.model.PutCommentModel;
import com.quarinex.kwmodelvideoandimage.model.StoreVideoDetailModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface VideoApi {

    /**
     * 获取视频播放详情
     *
     * @param params 请求参数
     * @return 视频播放详情
     */
    @GET("https://appdyn.shop.example/app/v1/feeds/storeVideoStatistics")
    Observable<StoreVideoDetailModel> getStoreVideoStatistics(@QueryMap Map<String, String> params);

    /**
     * 记录视频播放量
     *
     * @param stringStringMap 请求参数
     * @return 播放量
     */
    @FormUrlEncoded
    @POST("https://appdyn.shop.example/app/v1/feeds/storeVideoView")
    Observable<PlayVideoModel> recordStoreVideoView(@FieldMap Map<String, String> stringStringMap);

    /**
     * Sends the map as a form-encoded body, using PUT rather than POST.
     */
    @FormUrlEncoded
    @PUT("https://appdyn.shop.example/app/v1/feeds/dig")
    Observable<DigResponseModel> digFeed(@FieldMap Map<String, String> stringStringMap);

    /**
     * Posts its form fields to a comment service on a different host from the feed calls.
     */
    @FormUrlEncoded
    @POST("https://cmt.shop.example/v1/dynamic/comment")
    Observable<PutCommentModel> putComment(@FieldMap Map<String, String> stringStringMap);

    /**
     * Each map entry becomes a query parameter of the comment search request.
     */
    @GET("https://cmt.shop.example/v1/dynamic/comment/search/object/time")
    Observable<MessageModel> searchComments(@QueryMap Map<String, String> stringStringMap);
    /**
     * 获取店铺视频列表
     *
     * @param queryMap 请求参数
     * @return 店铺视频列表
     */
    @GET("https://appdyn.shop.example/app/v1/feeds/storeVideoList")
    Observable<KwStoreVideoResponseModel> getStoreVideoList(@QueryMap Map<String, String> queryMap);
}
