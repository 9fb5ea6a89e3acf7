/*
 * Posts requests for the bind-phone flow through DefaultApiClient.post, each to its own ApiUrls
 * endpoint, and fetches the picture captcha directly with OkHttp because that reply is raw image
 * bytes rather than JSON. getPicCode builds a GET url from the params, reports onStart on the
 * calling thread, and delivers each later outcome on the main thread through a Handler.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.freshlegend.app.ApiUrls;

import java.io.IOException;
import java.util.Map;

import app.core.DefaultApiClient;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests of the bind-phone flow (app.login2.LoginManager) and of the user provider. The maps go out as
 * given; replies are parsed into the callback's type.
 */
public class ApiClient extends DefaultApiClient {

    /** 发送短信验证码 */
    public void sendVerifyCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.SEND_VERIFY_CODE_URL, params, callback);
    }

    /** 微信账号绑定手机号并登录 */
    public void bindMobileLogin(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.WECHAT_REGISTER_URL, params, callback);
    }

    /** 用户信息 */
    public void getUserInfo(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.USER_INFO_DETAIL_URL, params, callback);
    }

    /** 钱包账户信息 */
    public void queryAccount(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.USER_INFO_URL, params, callback);
    }

    /** 发送短信前是否需要图形验证码 */
    public void checkNeedPicCode(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.SEND_VERIFY_NEED_PICTURE_URL, params, callback);
    }

    /**
     * 图形验证码。The reply is the image itself; it reaches the callback as a String holding one char per
     * byte (ISO-8859-1), so getBytes("ISO-8859-1") gives the bytes back.
     */
    public void getPicCode(Map<String, String> params, final NetCallbacks.RequestCallback<String> callback) {
        // A main-looper Handler so OkHttp's background callbacks reach the caller's callback on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(ApiUrls.UCODE_NUMBER_URL);
        // If the endpoint cannot be parsed the method returns before onStart, and no callback
        // method is called.
        if (url == null) {
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each entry becomes one query parameter, encoded by HttpUrl; for example
                // {phone=138} gives ?phone=138.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        callback.onStart();
        // The request uses OkHttp's default GET method and is tagged with this client instance.
        NetClient.getOkHttpClient().newCall(new Request.Builder().url(builder.build()).tag(this).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.post(() -> callback.onFail(new KidException("网络异常，请检查您的网络", KidException.ErrorType.NET_ERROR_1)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // try-with-resources closes the body on every path below; the body may be
                        // null, which the next check covers.
                        try (ResponseBody body = response.body()) {
                            if (!response.isSuccessful() || body == null) {
                                // A non-2xx status such as 404 fails with that code shown in the
                                // message.
                                handler.post(() -> callback.onFail(new KidException("网络异常(" + response.code() + ")", KidException.ErrorType.NET_ERROR_1)));
                                return;
                            }
                            final String image;
                            try {
                                // ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so
                                // the image bytes survive the trip; byte 0xFF becomes char U+00FF
                                // and back.
                                image = new String(body.bytes(), NetworkClient.ISO_8859_1_CHARSET);
                            } catch (IOException e) {
                                handler.post(() -> callback.onFail(new KidException("网络异常，请检查您的网络", KidException.ErrorType.NET_ERROR_1)));
                                return;
                            }
                            // Success is posted only after all bytes were read; image is final so
                            // the lambda can capture it.
                            handler.post(() -> callback.onSuccess(image));
                        }
                    }
                });
    }
}
