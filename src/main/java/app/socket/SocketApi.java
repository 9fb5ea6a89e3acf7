package app.socket;

import com.quarinex.kidim.base.bridge.socket.ImSocketHost;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 获取socket host所用的api
 */
public interface SocketApi {

    /**
     * 获取socket地址
     * @param socketUrl 请求地址
     */
    @GET
    Call<ImSocketHost> fetchSocketHost(@Url String socketUrl);
}
