package app.share.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts a body to any url and hands back the raw reply (e.g. a mini code image).
 */
public interface UrlPostApi {

    @POST
    Observable<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);
}
