/*
 * Callback for a download's start, percent progress, saved file path or error text.
 */
package callback;

public interface DownloadListener {

    void onStart();

    void onProgress(int percent);

    void onSuccess(String filePath);

    void onError(String info);
}
