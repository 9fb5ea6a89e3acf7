package httpstack;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * Volley HurlStack whose https connections use the given socket factory (the platform default
 * when it is null).
 */
public class SslHurlStack extends HurlStack {

    public SslHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
