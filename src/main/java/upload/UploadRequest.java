package upload;

import android.content.ContentResolver;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Volley request that posts one file (read from its Uri when the request is sent, on the network
 * thread) as the raw request body, and answers the server's JSON. Progress (n of n bytes) is
 * reported from the network thread once the whole body is handed to the connection.
 */
public class UploadRequest extends Request<JSONObject> {

    public interface ProgressListener extends UploadClient.ProgressListener {
    }

    private final ContentResolver resolver;
    private final Uri uri;
    private final String contentType;
    private final Response.Listener<JSONObject> listener;
    private final UploadClient.ProgressListener progressListener;

    public UploadRequest(String url, ContentResolver resolver, Uri uri, String contentType,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                         UploadClient.ProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        this.resolver = resolver;
        this.uri = uri;
        this.contentType = contentType;
        this.listener = listener;
        this.progressListener = progressListener;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // an unreadable file is sent empty; the server refuses it
        }
        long length = out.size();
        if (progressListener != null && length > 0) {
            progressListener.onProgress(uri.toString(), length, length);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
