/*
 * Wraps one DownloadInfo for posting on the event bus; UpdateNotifier.onEventMainThread unpacks it
 * and drops any event whose info is null.
 */
package download;

import com.quarinex.freshlegend.update.model.DownloadInfo;

public class DownloadEvent {

    private DownloadInfo downloadInfo;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
