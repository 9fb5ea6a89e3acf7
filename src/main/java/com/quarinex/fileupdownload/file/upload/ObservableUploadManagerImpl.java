/*
 * Decorates an UploadManager with a task queue and listeners. Path, support, cancellation and
 * shutdown queries go to the wrapped manager, task bookkeeping goes to the UploadQueue delegate,
 * and the status checks scan the delegate's task list. The constructor passes this wrapper to the
 * delegate through setObservable, so the delegate holds a reference to it. The listener methods
 * are synchronized on this object, while the queue and status calls are not.
 */
package com.quarinex.fileupdownload.file.upload;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.KWFileType;
import queue.DefaultUploadQueue;
import queue.UploadQueue;

import java.util.ArrayList;
import java.util.List;

public class ObservableUploadManagerImpl implements ObservableUploadManager {
    private UploadManager uploadManager;
    private ArrayList<UploadListener> listeners;
    private UploadQueue delegate;

    public ObservableUploadManagerImpl(UploadManager uploadManager) {
        this(null, uploadManager);
    }

    public ObservableUploadManagerImpl(UploadQueue delegate, UploadManager uploadManager) {
        this.uploadManager = uploadManager;
        listeners = new ArrayList<>();
        // A null queue is replaced by a DefaultUploadQueue, so delegate is never null after
        // construction.
        this.delegate = delegate == null ? new DefaultUploadQueue() : delegate;
        setObservable(this);
    }

    @Override
    public UploadManager getUploadManager() {
        return uploadManager;
    }

    @Override
    public synchronized void removeListener(UploadListener l) {
        listeners.remove(l);
    }

    @Override
    public synchronized void addListener(UploadListener l) {
        // Adding the same listener twice has no effect, so each listener is notified once per
        // update.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public synchronized void notifyListeners(UploadTask task) {
        // The loop runs over a copy, so a listener may add or remove listeners from inside
        // onUploadUpdated.
        for (UploadListener l : new ArrayList<>(listeners)) {
            l.onUploadUpdated(this, task);
        }
    }

    @Override
    public void setObservable(ObservableUploadManager observable) {
        delegate.setObservable(observable);
    }

    @Override
    public List<UploadTask> getAllUploads() {
        return delegate.getAllUploads();
    }

    @Override
    public List<UploadTask> getCompletedUploads() {
        return delegate.getCompletedUploads();
    }

    @Override
    public List<UploadTask> getQueuedUploads() {
        return delegate.getQueuedUploads();
    }

    @Override
    public boolean add(UploadTask task) {
        return delegate.add(task);
    }

    @Override
    public void remove(UploadTask task) {
        delegate.remove(task);
    }

    @Override
    public void markCompleted(UploadTask task) {
        delegate.markCompleted(task);
    }

    @Override
    public UploadTask findUploadById(String id) {
        return delegate.findUploadById(id);
    }

    @Override
    public UploadTask findUploadByName(String fileName) {
        return delegate.findUploadByName(fileName);
    }

    @Override
    public void releaseResources() {
        delegate.releaseResources();
    }

    @Override
    public String getPath(KWFileType type, String fileName, UploadOptions opts) {
        // With no wrapped manager, the path methods return null instead of throwing.
        if (uploadManager != null) {
            return uploadManager.getPath(type, fileName, opts);
        }
        return null;
    }

    @Override
    public String getPath(KWFileType type, String fileName, String fileMd5, UploadOptions opts) {
        if (uploadManager != null) {
            return uploadManager.getPath(type, fileName, fileMd5, opts);
        }
        return null;
    }

    @Override
    public String getFullPath(KWFileType type, String fileName, String fileMd5, UploadOptions opts) {
        if (uploadManager != null) {
            return uploadManager.getFullPath(type, fileName, fileMd5, opts);
        }
        return null;
    }

    @Override
    public boolean isFileSupported(KWFileType type, String fileName) {
        // Forwarded straight to the wrapped manager, which must be non-null here.
        return uploadManager.isFileSupported(type, fileName);
    }

    @Override
    public void cancelAll() {
        // Each queued task is cancelled and removed from the delegate, and then the returned list
        // itself is cleared; tasks outside getQueuedUploads are untouched.
        List<UploadTask> uploadTasks = getQueuedUploads();
        if (uploadTasks != null) {
            for (UploadTask task : uploadTasks) {
                task.cancel();
                delegate.remove(task);
            }
            uploadTasks.clear();
        }
    }

    @Override
    public void shutdown() {
        // The wrapped manager is shut down first, then the queue releases its resources; a null
        // manager skips only the first step.
        if (uploadManager != null) {
            uploadManager.shutdown();
        }
        releaseResources();
    }

    @Override
    public boolean isUploadCancelled(String path) {
        return uploadManager.isUploadCancelled(path);
    }

    @Override
    public boolean isUploadFinished(String path) {
        return uploadManager.isUploadFinished(path);
    }

    @Override
    public boolean hasActiveUploads() {
        List<UploadTask> uploads = getAllUploads();
        for (UploadTask task : uploads) {
            // Statuses 0, 1 and 2 count as active; one such task is enough to return true, and an
            // empty list returns false.
            if (task.getUploadStatus() == 1
                    || task.getUploadStatus() == 2
                    || task.getUploadStatus() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否所有任务的状态都为上传完成且地址都为空
     */
    @Override
    public boolean isAllUploaded() {
        List<UploadTask> uploads = getAllUploads();
        for (UploadTask task : uploads) {
            // Any task with a non-empty URL or a status other than 4 makes the result false; an
            // empty task list returns true.
            if (!TextUtils.isEmpty(task.getUrl()) || task.getUploadStatus() != 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否全部上传结束且至少有一个上传成功
     */
    @Override
    public boolean isAllFinished() {
        List<UploadTask> uploads = getAllUploads();
        int finishedCount = 0;
        int successCount = 0;
        for (UploadTask task : uploads) {
            if (task.getUploadStatus() == 4
                    || task.getUploadStatus() == 3) {
                finishedCount++;
            }

            if (task.getUploadStatus() == 4) {
                successCount++;
            }
        }
        // Statuses 3 and 4 both count as finished, but only 4 counts as success. Statuses 4 and 3
        // give finished 2 of 2 and success 1, so the result is true. Statuses 3 and 3 give success
        // 0, so the result is false, as it is for an empty list.
        if (finishedCount != uploads.size()) {
            return false;
        } else if (successCount <= 0) {
            return false;
        }
        return true;
    }


    /**
     * 判断是否全部上传失败了
     */
    @Override
    public boolean allUploadsFailed() {
        List<UploadTask> uploads = getAllUploads();
        boolean isAllFailed = true;
        for (UploadTask task : uploads) {
            // Any status other than 3 clears the flag; the loop does not stop early, and an empty
            // list returns true.
            if (task.getUploadStatus() != 3) {
                isAllFailed = false;
            }
        }
        return isAllFailed;
    }
}
