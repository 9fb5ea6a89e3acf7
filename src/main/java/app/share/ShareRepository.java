package app.share;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import util.ToastUtil;

/**
 * Server side of the share posters: the QR / mini-code poster image and the scene ("echo") code
 * a mini code carries. Both are cold observables; subscribe off the main thread.
 */
public class ShareRepository {

    static final String QR_CODE_URL = "https://miniprogram.shop.example/share/qrcode";
    static final String ECHO_CODE_URL = "https://miniprogram.shop.example/share/echo";

    private final Context context;

    public ShareRepository(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The poster image for the share: type "1" a QR code of the link, "2" the mini code of page +
     * scene. Fails on an HTTP error or an empty image.
     */
    public Observable<byte[]> createQrCode(final String type, final ShareEntity shareEntity) {
        return Observable.fromCallable(() -> {
            FormBody body = new FormBody.Builder()
                    .add("type", ToastUtil.nullToEmpty(type))
                    .add("link", ToastUtil.nullToEmpty(shareEntity.getLink()))
                    .add("page", ToastUtil.nullToEmpty(shareEntity.getPage()))
                    .add("scene", ToastUtil.nullToEmpty(shareEntity.getScene()))
                    .add("title", ToastUtil.nullToEmpty(shareEntity.getTitle()))
                    .build();
            try (Response response = post(QR_CODE_URL, body)) {
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                if (!response.isSuccessful() || bytes.length == 0) {
                    throw new IOException("qr code failed: " + response.code());
                }
                return bytes;
            }
        });
    }

    /**
     * A mini-code scene is at most 32 characters, so a longer one is swapped for a short code the
     * server keeps. Emits "" when there is no scene or the server gave none.
     */
    public Observable<String> fetchEchoCode(final ShareEntity shareEntity) {
        final String scene = shareEntity.getScene();
        if (TextUtils.isEmpty(scene) || scene.length() <= 32) {
            return Observable.just(ToastUtil.nullToEmpty(scene));
        }
        return Observable.fromCallable(() -> {
            FormBody body = new FormBody.Builder().add("data", scene)
                    .add("page", ToastUtil.nullToEmpty(shareEntity.getPage())).build();
            try (Response response = post(ECHO_CODE_URL, body)) {
                JSONObject json = JSON.parseObject(response.body() == null ? null : response.body().string());
                if (json == null || json.getIntValue("code") != 0) {
                    return "";
                }
                return ToastUtil.nullToEmpty(json.getString("data"));
            }
        });
    }

    private Response post(String url, FormBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        return NetClient.getOkHttpClient().newCall(request).execute();
    }
}
