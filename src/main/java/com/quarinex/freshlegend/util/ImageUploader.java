/*
 * Builds one picture upload request for a Uri and puts it on a Volley queue. The MIME type and
 * file name are read from the Uri, fall back to image/jpeg and a ".jpg" name, and are sent in the
 * upload URL's query. UploadRequest itself reads the bytes through the ContentResolver. The queue
 * is the one AppInitializer provides, or a fallback queue created the first time it is needed.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.app.AppContext;
import com.quarinex.freshlegend.app.AppInitializer;

import org.json.JSONObject;

import java.net.URLEncoder;

import upload.UploadClient;
import upload.UploadRequest;

/**
 * Uploads one picture to the picture service (pic/stream/upload.do, bucket dynamicpic) through the
 * app's upload queue. The answer is the service's JSON ({"content": {"downloadUrl": ...}}), see
 * UploadPictureModel.
 */
public class ImageUploader {

    /**
     * Created once, and only while AppInitializer has no upload queue. Access goes only through
     * the synchronized queue method.
     */
    private static RequestQueue fallbackQueue;

    /**
     * Uploads with no progress reports, cancelling the uploads still queued (one picture at a
     * time, e.g. an avatar).
     */
    public static UploadRequest uploadFile(Uri uri, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener, Object tag) {
        return uploadFile(uri, listener, errorListener, null, tag, true);
    }

    /**
     * tag marks the request (the page, a Context); cancelAll first drops the uploads still queued.
     */
    public static UploadRequest uploadFile(Uri uri, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener,
                                           UploadClient.ProgressListener progressListener,
                                           Object tag, boolean cancelAll) {
        // A Context tag supplies its application context. Any other tag, null included, falls back
        // to AppContext.instance.
        Context context = tag instanceof Context ? ((Context) tag).getApplicationContext() : AppContext.instance;
        String type = context.getContentResolver().getType(uri);
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(type)) {
            type = "image/jpeg";
        }
        // A name without a dot gets ".jpg" added: a last segment "12345" becomes "12345.jpg", and
        // a missing one becomes "pic.jpg".
        if (TextUtils.isEmpty(name) || !name.contains(".")) {
            name = (TextUtils.isEmpty(name) ? "pic" : name) + ".jpg";
        }
        String url;
        try {
            // Name and type are URL-encoded as UTF-8. If encoding throws, only the bucket is sent.
            url = ApiUrls.PIC_UPLOAD_URL + "?bucket=dynamicpic&fileName=" + URLEncoder.encode(name, "UTF-8")
                    + "&contentType=" + URLEncoder.encode(type, "UTF-8");
        } catch (Exception e) {
            url = ApiUrls.PIC_UPLOAD_URL + "?bucket=dynamicpic";
        }
        UploadRequest request = new UploadRequest(url, context.getContentResolver(), uri, type,
                listener, errorListener, progressListener);
        // The tag is set so callers can later cancel this page's uploads by tag.
        request.setTag(tag);
        RequestQueue queue = queue(context);
        // cancelAll drops every queued UploadRequest, not only those with this tag. It runs before
        // add, so the new request is not caught by it.
        if (cancelAll) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> queued) {
                    return queued instanceof UploadRequest;
                }
            });
        }
        queue.add(request);
        return request;
    }

    private static synchronized RequestQueue queue(Context context) {
        RequestQueue queue = AppInitializer.getInstance().getUploadRequestQueue();
        if (queue != null) {
            return queue;
        }
        // Volley.newRequestQueue starts its own queue, so keeping it in the static field stops
        // each upload from creating another one.
        if (fallbackQueue == null) {
            fallbackQueue = Volley.newRequestQueue(context);
        }
        return fallbackQueue;
    }
}
