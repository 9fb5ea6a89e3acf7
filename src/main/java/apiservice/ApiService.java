/*
 * Declares two Retrofit calls. Each takes a full request URL and a string map, and emits the raw
 * response body as an Observable.
 */
package apiservice;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The map entries are sent as form-encoded body fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(
            @Url String url,
            @FieldMap Map<String, String> parameters
    );

    /**
     * The map entries are appended to the URL as query parameters.
     */
    @GET
    Observable<ResponseBody> get(
            @Url String url,
            @QueryMap Map<String, String> parameters
    );
}
