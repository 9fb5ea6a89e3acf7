/*
 * Retrofit interface of GET calls to full URLs: fetchStatics returns an Observable of String,
 * downloadStatics a streamed ResponseBody.
 */
package monitor.config;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RemoteConfigApi {
    /**
     * 获取页面配置
     */
    @GET
    Observable<String> fetchStatics(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadStatics(@Url String path);

}
