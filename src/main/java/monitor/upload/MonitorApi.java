/*
 * Retrofit endpoint that POSTs a prepared request body to a caller-given URL and emits the parsed
 * response.
 */
package monitor.upload;

import com.quarinex.kidim.monitor.bean.MonitorRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MonitorApi {

    // 上报消息
    @POST
    Observable<MonitorRespModel> uploadMonitor(@Url String route, @Body RequestBody body);

}
