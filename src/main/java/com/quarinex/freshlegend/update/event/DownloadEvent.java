/*
 * Carries one DownloadInfo as a mutable event object; NotifyManager reads it to refresh the
 * download notification and skips events whose info is null.
 */
package com.quarinex.freshlegend.update.event;

import com.quarinex.freshlegend.update.model.DownloadInfo;

/**
 * 下载信息事件
 *
 */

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
