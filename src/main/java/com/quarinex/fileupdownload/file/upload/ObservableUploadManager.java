/*
 * Combines an UploadManager and an UploadQueue with listener registration and aggregate status
 * checks over the queued tasks, and exposes the wrapped plain manager.
 */
package com.quarinex.fileupdownload.file.upload;

import queue.UploadQueue;

public interface ObservableUploadManager extends UploadManager, UploadQueue {
    void removeListener(UploadListener l);

    void addListener(UploadListener l);

    void notifyListeners(UploadTask task);

    boolean hasActiveUploads();

    boolean isAllUploaded();

    boolean isAllFinished();

    boolean allUploadsFailed();

    UploadManager getUploadManager();
}
