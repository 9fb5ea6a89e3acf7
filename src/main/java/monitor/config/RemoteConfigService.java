package monitor.config;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

import tc.f_2;
import tc.w_2;
import tc.y_2;

/**
 * 远程配置API
 */
public interface RemoteConfigService {

    /**
     * 获取页面配置
     */
    @f_2
    Observable<String> fetchStatics(@y_2 String url);

    /**
     * The returned Call runs only once executed or enqueued, and the caller must close its
     * ResponseBody.
     */
    @w_2
    @f_2
    Call<ResponseBody> downloadStatics(@y_2 String path);

}
