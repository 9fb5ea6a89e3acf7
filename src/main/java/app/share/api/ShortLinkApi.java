package app.share.api;

import com.quarinex.kwmoduleshare.model.ApiResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Short link service of the share module: {url} in, the short link as data out.
 */
public interface ShortLinkApi {

    @FormUrlEncoded
    @POST("https://w.shop.example/shortlink/convert")
    Observable<ApiResult> convertShortLink(@FieldMap Map<String, String> params);
}
