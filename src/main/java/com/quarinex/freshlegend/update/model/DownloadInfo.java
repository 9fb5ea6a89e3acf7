package com.quarinex.freshlegend.update.model;

/**
 * Progress of the APK download posted in a DownloadEvent: state (DownloadState), progress 0..100
 * (-1 on failure) and, once done, the APK file path.
 */
public class DownloadInfo {

    private int state;

    private int progress;

    private String filePath;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
