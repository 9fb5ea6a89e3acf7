/*
 * Calls the video upload endpoint on a caller-given host with a GET whose app and source
 * parameters come from the arguments; the inherited get delivers the result to the callback.
 */
package com.quarinex.fileupdownload.http;

import com.quarinex.component.function.net.NetCallbacks;

import app.core.DefaultApiClient;

import java.util.HashMap;
import java.util.Map;

public class VideoUploadHttpClient extends DefaultApiClient {

    public void uploadVideo(String apiHost, String app, String source, NetCallbacks.RequestCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("app", app);
        map.put("source", source);
        String url = String.format("https://%s/vvideo/upload", apiHost);
        get(url, map, callback);
    }


}
