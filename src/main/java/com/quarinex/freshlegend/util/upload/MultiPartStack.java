/*
 * Sends Volley requests over HttpURLConnection and takes over only MultiPartRequest. For those,
 * executeRequest opens the connection itself and sets the SSL factory, timeouts and headers. It
 * writes the body through writeMultipart or writeFile, then wraps the status, headers and body
 * stream in a Volley HttpResponse. writeFile streams each file from disk in 8 KB chunks and
 * reports the running byte count after each one.
 */
package com.quarinex.freshlegend.util.upload;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HurlStack that also sends {@link MultiPartRequest}s. Such a request is POSTed either as
 * multipart/form-data (its params, then its files) or, when it needs no file info part
 * (needFileInfoBinaryParam false), as the raw bytes of its file. File progress goes to the
 * request's ProgressListener. Every other request goes through HurlStack unchanged.
 */
public class MultiPartStack extends HurlStack {

    private static final String LINE_END = "\r\n";
    /**
     * Read size for streaming files: 8 KB chunks, so a file is never loaded whole into memory.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Kept here as well, so that HTTPS connections this class opens itself get the same factory.
     */
    private final SSLSocketFactory sslSocketFactory;

    public MultiPartStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultiPartRequest)) {
            // Every other request is handled entirely by HurlStack.
            return super.executeRequest(request, additionalHeaders);
        }
        MultiPartRequest<?> multiPart = (MultiPartRequest<?>) request;
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        // The request's timeout serves for both connecting and reading. For HttpURLConnection, 0
        // means no limit.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Always POST, whatever method the request declares.
        connection.setRequestMethod("POST");
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // additionalHeaders override request headers of the same name. A Content-Type among them
        // is overwritten below, since setRequestProperty replaces the value.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }

        if (multiPart.needFileInfoBinaryParam()) {
            // "----" plus the 32 hex digits of a random UUID. A fresh boundary per request makes a
            // clash with the file bytes unlikely.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            writeMultipart(connection, multiPart, boundary);
        } else {
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                // Raw mode writes the files back to back, with no separator and no names. With one
                // file, the body is exactly that file's bytes.
                for (Map.Entry<String, String> file : multiPart.getFilesToUpload().entrySet()) {
                    writeFile(out, multiPart, file.getValue());
                }
                out.flush();
            } catch (IOException e) {
                // On a write failure the connection is dropped before the IOException is passed on
                // to Volley.
                connection.disconnect();
                throw e;
            }
        }

        // Blocks until the server answers, after the body has been written.
        int code = connection.getResponseCode();
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key. It is skipped, so only
            // real headers are passed on.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(new Header(entry.getKey(), value));
                }
            }
        }
        InputStream body;
        try {
            // For an error status getInputStream throws, so the error stream is used and Volley
            // still gets the response body.
            body = connection.getInputStream();
        } catch (IOException e) {
            body = connection.getErrorStream();
        }
        // getContentLength is -1 when the server sends no length.
        return new HttpResponse(code, responseHeaders, connection.getContentLength(), body);
    }

    private void writeMultipart(HttpURLConnection connection, MultiPartRequest<?> request, String boundary)
            throws IOException {
        // Part headers and text values are encoded in the request's protocol charset.
        String charset = request.getProtocolCharset();
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        for (Map.Entry<String, MultiPartRequest.MultiPartParam> param : request.getMultipartParams().entrySet()) {
            MultiPartRequest.MultiPartParam value = param.getValue();
            StringBuilder part = new StringBuilder("--").append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"').append(LINE_END);
            if (!TextUtils.isEmpty(value.contentType)) {
                part.append("Content-Type: ").append(value.contentType).append(LINE_END);
            }
            // The blank line separates the part's headers from its value. A null value is sent as
            // an empty field.
            part.append(LINE_END).append(value.value == null ? "" : value.value).append(LINE_END);
            out.write(part.toString().getBytes(charset));
        }
        for (Map.Entry<String, String> file : request.getFilesToUpload().entrySet()) {
            // Each file part uses the request's single file key as the field name and the map key
            // as the filename. The map value is the path on disk that is read.
            String part = "--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + request.getFileKey() + "\"; filename=\""
                    + file.getKey() + '"' + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
            out.write(part.getBytes(charset));
            writeFile(out, request, file.getValue());
            // The CRLF after the file bytes ends the part before the next boundary.
            out.write(LINE_END.getBytes(charset));
        }
        // The boundary followed by "--" closes the body; nothing may be written after it.
        out.write(("--" + boundary + "--" + LINE_END).getBytes(charset));
        out.flush();
        out.close();
    }

    private void writeFile(DataOutputStream out, MultiPartRequest<?> request, String path) throws IOException {
        File file = new File(path);
        // The total comes from file.length(). For a missing file that is 0, but FileInputStream
        // then throws FileNotFoundException before any progress is reported.
        long total = file.length();
        long sent = 0;
        MultiPartRequest.ProgressListener listener = request.getProgressListener();
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                if (listener != null) {
                    // Progress counts up within each file and is named by the file's own name, not
                    // by the map key. With full reads, a 20000-byte file reports 8192, 16384 and
                    // 20000, each out of 20000.
                    listener.transferred(file.getName(), sent, total);
                }
            }
        }
    }
}
