/*
 * OkHttp interceptor that lets each call proceed, then reads the response body as text without
 * consuming it, and hands the response and text to the handler from getCcsManager().
 */
package com.quarinex.freshlegend;

import app.core.Internal;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CcsResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        deliverResponseBody(response);
        return response;
    }

    private boolean hasContentEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private void deliverResponseBody(Response response) throws IOException {
        // Responses with a Content-Encoding other than identity, no body, no content type or no
        // charset are passed on unread.
        if (hasContentEncoding(response.headers())) {
            return;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return;
        }

        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so the full text can be read.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset charset;
        MediaType contentType = responseBody.contentType();
        if (contentType == null) {
            return;
        } else {
            charset = contentType.charset();
            if (charset == null) {
                return;
            }
        }
        // Reading from a clone leaves the original buffer intact, so the caller downstream still
        // receives the complete body.
        String json = buffer.clone().readString(charset);
        // A missing instance, manager or handler skips the callback.
        if (Internal.getInstance() != null && Internal.getInstance().getCcsManager() != null && Internal.getInstance().getCcsManager().getResponseHandler() != null) {
            Internal.getInstance().getCcsManager().getResponseHandler().handleResponse(response, json);
        }
    }
}
