package monitor.upload;

import com.quarinex.kidim.monitor.bean.MonitorRespModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import httpapi.BodyParam;
import httpapi.PostRequest;
import httpapi.RequestUrl;

/**
 * Posts the given body to the route passed in on each call; MonitorReporter sends its stored
 * monitor JSON through it.
 */
public interface MonitorApi {

    // 上报消息
    @PostRequest
    Observable<MonitorRespModel> uploadMonitor(@RequestUrl String route, @BodyParam RequestBody body);

}
