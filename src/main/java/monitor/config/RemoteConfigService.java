/*
 * Retrofit interface with two GET calls to a full URL: fetchStatics returns an Observable of
 * String, and downloadStatics a streamed ResponseBody.
 */
package monitor.config;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 远程配置API
 */
public interface RemoteConfigService {

    /**
     * 获取页面配置
     */
    @GET
    Observable<String> fetchStatics(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadStatics(@Url String path);

}
