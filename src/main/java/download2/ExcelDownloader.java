/*
 * Downloads a spreadsheet from a URL into a local .xls file and reports each stage to a
 * DownloadListener. run() uses the tag as the URL and calls download. download builds the target
 * path, then either reports success at once or enqueues a Retrofit call. The call's response body
 * is streamed to disk by writeResponseToFile, which reports progress, deletes an unfinished file
 * and reports success only after a full write. The success path comes from the filePath field that
 * download sets.
 */
package download2;

import android.text.TextUtils;

import com.quarinex.component.function.net.NetClient;

import callback.DownloadListener;

import monitor.config.RemoteConfigService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.FileUtils;
import util.NameUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExcelDownloader implements Runnable {

    /**
     * Used by run() as the download URL.
     */
    private String tag;
    private DownloadListener listener;
    /**
     * Overwritten by each download call and read again when writeResponseToFile reports success.
     */
    private String filePath;

    public ExcelDownloader(String tag, DownloadListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * The listener parameter shadows the field, so callers of download choose which listener is
     * notified.
     */
    public void download(String url, final DownloadListener listener) {
        filePath = FileUtils.getDir();
        FileUtils.makeDir(filePath);
        // The file name is the name derived from the URL with ".xls" appended, placed in
        // FileUtils' directory.
        filePath = filePath + File.separator + NameUtils.getFileName(url) + ".xls";
        final File file = new File(filePath);
        // download only when the file is not there yet and can be written
        if (!FileUtils.exists(file) && FileUtils.canWrite(file)) {

            RemoteConfigService service = NetClient.create(RemoteConfigService.class);
            Call<ResponseBody> call = service.downloadStatics(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit calls onResponse for error HTTP statuses too, and then body() is
                    // null, which writeResponseToFile reports as a data error.
                    writeResponseToFile(response, file, listener);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (listener != null) {
                        listener.onError("网络错误~~");
                    }
                }
            });
        } else {
            // Reached when the file already exists and also when it cannot be written, and in both
            // cases success is reported without any network call.
            if (listener != null) {
                listener.onSuccess(filePath);
            }
        }
    }

    private void writeResponseToFile(Response<ResponseBody> response, File file, DownloadListener listener) {
        InputStream is = null;
        OutputStream os = null;
        // Stays false unless the whole body was written, which tells the finally block to remove
        // the file.
        boolean completed = false;
        try {
            if (listener != null) {
                listener.onStart();
            }
            ResponseBody body = response.body();
            if (body == null) {
                if (listener != null) {
                    listener.onError("请求数据异常~~");
                }
                return;
            }
            is = body.byteStream();
            // OkHttp returns -1 when the length is unknown, and then progress is not reported and
            // the truncation check below is skipped.
            long total = body.contentLength();
            long sum = 0;
            os = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                if (listener != null && total > 0) {
                    // Long arithmetic avoids int overflow on large files; e.g. 512 bytes of 2048
                    // gives 512*100/2048 = 25.
                    int percent = (int) (sum * 100 / total);
                    listener.onProgress(percent);
                }
            }
            // onSuccess is sent after the loop, once the whole body has been written.
            if (total > 0 && sum < total) {
                // A short body would otherwise be kept as a finished file and later treated as a
                // valid download.
                throw new IOException("body ended before content length");
            }
            completed = true;
            if (listener != null) {
                listener.onSuccess(filePath);
            }
        } catch (FileNotFoundException e) {
            if (listener != null) {
                listener.onError("未找到文件错误~~");
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("读写文件错误~~");
            }
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the output stream is closed, and removes a partial file so the exists
            // check in download won't later treat it as finished.
            if (!completed && file.exists()) {
                file.delete();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        // An empty tag returns without calling the listener at all.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        download(tag, listener);
    }
}
