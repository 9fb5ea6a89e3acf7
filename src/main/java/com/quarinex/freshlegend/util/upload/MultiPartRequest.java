package com.quarinex.freshlegend.util.upload;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件的Volley request
 *
 * @param <T>
 */
public abstract class MultiPartRequest<T> extends Request<T> {

    /**
     * Upload status codes, numbered in order from start-pending 0 to failed 4.
     */
    public static final int UPLOAD_STATUS_START_PENDING = 0;
    public static final int UPLOAD_STATUS_PENDING = 1;
    public static final int UPLOAD_STATUS_PROGRESSING = 2;
    public static final int UPLOAD_STATUS_SUCCESS = 3;
    public static final int UPLOAD_STATUS_FAILED = 4;

    /**
     * The default socket timeout in milliseconds
     */
    public static final int TIMEOUT_MS = 60000;

    /**
     * The charset used by the protocol
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Multi-part request parameters.
     */
    private Map<String, MultiPartParam> mMultipartParams;

    /**
     * Map of file keys and file paths to upload.
     */
    private Map<String, String> mFileUploads;

    private String fileKey;

    private Response.Listener<T> mListener;

    private boolean mFinished;

    private boolean mNeedFileInfoBinaryParam = true;//是否需要文件的输入流

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Constructor which sets the default timeout to
     * {@link MultiPartRequest#TIMEOUT_MS}. Function is identical to
     * {@link Request#Request(int, String, Response.ErrorListener)}.
     *
     * @param method the request method (GET, POST, etc.)
     * @param url    url to make the request to
     */
    public MultiPartRequest(int method, String url,
                            Response.Listener<T> listener, Response.ErrorListener errorlistener) {
        super(method, url, errorlistener);
        mFileUploads = null;
        mMultipartParams = null;
        fileKey = null;

        mListener = listener;
        mMultipartParams = new HashMap<>();
        mFileUploads = new HashMap<>();

        // Each attempt waits up to TIMEOUT_MS, and with 2 retries one request can be sent up to
        // three times.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Convenience constructor which defaults to POST for the request method.
     */
    public MultiPartRequest(String url) {
        // Both listeners are null here, which is why deliverResponse checks for a null listener.
        this(Method.POST, url, null, null);
    }

    /**
     * Convenience constructor which defaults to POST for the request method.
     */
    public MultiPartRequest(String url, Response.Listener<T> listener,
                            Response.ErrorListener errorlistener) {
        this(Method.POST, url, listener, errorlistener);
    }

    /**
     * Add a multi-part parameter
     *
     * @param name         the parameter name
     * @param contentType  the parameter content type
     * @param binaryString the parameter value
     * @return this request
     */
    public MultiPartRequest<T> addMultipartParam(String name,
                                                 String contentType,
                                                 String binaryString) {
        // Names are map keys, so adding the same name again replaces the earlier part.
        mMultipartParams.put(name,
                new MultiPartParam(contentType, binaryString));
        return this;
    }

    /**
     * Adds a file to upload
     *
     * @param name  the name of the file.
     * @param fName the file full path.
     * @return this request.
     */
    public MultiPartRequest<T> addFile(String name, String fName) {
        // A second file under the same name replaces the earlier path.
        mFileUploads.put(name, fName);
        return this;
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is null when built from the url-only constructor.
        if (mListener != null) {
            mListener.onResponse(response);
        }
        mFinished = true;
    }

    /**
     * @return A map containing the request multi-part params
     */
    public Map<String, MultiPartParam> getMultipartParams() {
        // Returns the live map, not a copy, so callers' changes alter this request.
        return mMultipartParams;
    }

    /**
     * @return A map containing the files to upload
     */
    public Map<String, String> getFilesToUpload() {
        // Returns the live map, so files added through it are uploaded as well.
        return mFileUploads;
    }

    /**
     * @return The protocol charset
     */
    public String getProtocolCharset() {
        return PROTOCOL_CHARSET;
    }

    /**
     * @return The file key value for the upload
     */
    public String getFileKey() {
        // Falls back to "file" when no key was set or it was set to null.
        return fileKey == null ? "file" : fileKey;
    }

    /**
     * Sets the file key. If this is not set, the default value is used.
     *
     * @param fileKey A very descriptive string for the file key.
     */
    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    @Override
    public String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // Set after Volley's own finish handling so that finished() reports true only from then
        // on.
        mFinished = true;
    }

    public boolean finished() {
        return mFinished;
    }

    /**
     * Defaults to true until setNeedBinaryParam changes it.
     */
    public boolean needFileInfoBinaryParam() {
        return mNeedFileInfoBinaryParam;
    }

    public void setNeedBinaryParam(boolean needFileInfoBinaryParam) {
        this.mNeedFileInfoBinaryParam = needFileInfoBinaryParam;
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public void cancel() {
        super.cancel();
        // Clears the tag after cancelling so the request no longer holds the tag object.
        setTag(null);
    }

    public static final class MultiPartParam {
        public String contentType;
        public String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }

    public interface ProgressListener {

        /**
         * Reports progress for one file as bytes sent so far against its total size.
         */
        void transferred(String fileName, long transferredBytes, long totalBytes);

    }
}
