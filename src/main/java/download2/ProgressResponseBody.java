/*
 * Wraps an OkHttp ResponseBody so each read from its source reports cumulative percent progress to
 * a DownloadListener, while content type and length come from the wrapped body. source() builds
 * the wrapped buffered source once and caches it, so all readers share one running byte count.
 */
package download2;

import java.io.IOException;

import callback.DownloadListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody body;
    private DownloadListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this wrapped source across every read call.
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long readCount = super.read(sink, byteCount);
                // -1 marks end of stream and is not added to the total.
                bytesRead += readCount != -1 ? readCount : 0L;
                if (listener != null && readCount != -1 && body.contentLength() > 0) {
                    // e.g. 300 of 1200 bytes read gives 300*100/1200 = 25; no progress is reported
                    // when the length is unknown or zero.
                    int percent = (int) (bytesRead * 100 / body.contentLength());
                    listener.onProgress(percent);
                }
                return readCount;
            }
        };
    }
}
