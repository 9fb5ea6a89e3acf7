package push;

import android.text.TextUtils;

import com.quarinex.component.function.net.NetClient;
import com.quarinex.kidpush.model.PushMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import pushstat.CallUrls;

/**
 * Holds the app's push config. The push provider's receiver hands each arriving message to
 * onMessageArrived; messages before the config exists are dropped.
 */
public class PushManager {

    public static PushConfig config;

    public static void onMessageArrived(PushMessage message) {
        if (config != null && message != null) {
            config.deliver(message);
        }
    }

    /**
     * Counts a tapped notification at the target-click url.
     */
    public static void clicked(PushMessage message) {
        if (config != null && message != null) {
            post(CallUrls.targetClickUrl, "msgid", message.getMsgId(), "uid", config.getUid(),
                    "deviceid", config.getDeviceId());
        }
    }

    /**
     * Fire-and-forget form POST of the given name/value pairs (push statistics); nothing is sent
     * while the url is unset.
     */
    static void post(String url, String... pairs) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        NetClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
