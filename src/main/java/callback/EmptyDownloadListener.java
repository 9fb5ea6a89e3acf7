/*
 * No-op DownloadListener, so callers can pass a listener without handling any download callback.
 */
package callback;

public class EmptyDownloadListener implements DownloadListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onSuccess(String filePath) {

    }

    @Override
    public void onError(String info) {

    }
}
