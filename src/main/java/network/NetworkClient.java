/*
 * A process-wide Volley request queue behind a lazily created singleton. init must run before add
 * or cancel, because both use the queue it builds. The queue uses the application context and an
 * HTTP stack given a TLS socket factory.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 封装HTTP请求操作
 */
public class NetworkClient {

    public static final String ISO_8859_1_CHARSET = "ISO-8859-1";

    private NetworkClient() {

    }

    public static NetworkClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * The instance is created when getInstance first touches this holder class.
         */
        static NetworkClient INSTANCE = new NetworkClient();
    }


    private RequestQueue requestQueue;

    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // The application context is used so the queue does not hold on to a shorter-lived context
        // passed in.
        this.requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null,
                createSocketFactory()));
    }

    public <T> void add(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancel(Object obj) {
        // Cancels every queued request whose Volley tag matches the given object.
        requestQueue.cancelAll(obj);
    }

    private SSLSocketFactory createSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
        } catch (KeyManagementException e) {
        }
        // If TLS setup throws, null is returned and HurlStack is given no custom factory.
        return ssf;
    }
}
