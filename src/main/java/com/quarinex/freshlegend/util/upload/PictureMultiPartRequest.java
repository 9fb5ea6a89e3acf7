package com.quarinex.freshlegend.util.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is just for basic multi-part support with automated JSON response parsing.
 * For more advanced use cases, extend {@link MultiPartRequest}
 *
 */

public class PictureMultiPartRequest extends MultiPartRequest<JSONObject> {

    /**
     * Convenience constructor which defaults to POST for the request method.
     */
    public PictureMultiPartRequest(String url) {
        super(url);
    }

    /**
     * Convenience constructor which defaults to POST for the request method.
     */
    public PictureMultiPartRequest(String url, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorlistener) {
        super(url, listener, errorlistener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response){
        try {
            // Decodes the body with the charset from the response headers, or Volley's default
            // when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response headers, so server cache rules apply.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON failures both become ParseError, so the error listener receives
            // them.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
