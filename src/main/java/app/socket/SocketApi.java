package app.socket;

import com.quarinex.kidim.base.bridge.socket.ImSocketHost;

import retrofit2.Call;

import tc.f_2;
import tc.y_2;

/**
 * 获取socket host所用的api
 */
public interface SocketApi {

    /**
     * 获取socket地址
     * @param socketUrl 请求地址
     */
    @f_2
    Call<ImSocketHost> fetchSocketHost(@y_2 String socketUrl);
}
