/*
 * Single shared entry point that builds upload and download managers through a pluggable
 * ManagerFactory and resolves storage paths. Callers must call setContext, and normally
 * setManagerFactory, before any get or create call. A missing context throws
 * IllegalArgumentException, and a missing factory makes the create methods return null.
 * getUploadManager and getDownloadManager cache the first non-null manager they get, while the
 * create methods ask the factory again on each call. The static resolve methods only forward to
 * FilePathResolver and use no instance state.
 */
package com.quarinex.fileupdownload;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.upload.KWUploadVersion;
import com.quarinex.fileupdownload.file.upload.UploadManager;

import config.DefaultDownloadConfig;
import config.DownloadConfig;
import download.DownloadManager;
import filepath.FilePathResolver;
import pictureupload.PictureUploadManager;
import requestqueue.RequestQueueFactory;

public class FileUpDownloadApi {
    private Context context;
    private ManagerFactory managerFactory;

    private DownloadManager downloadManager;
    private UploadManager uploadManager;

    private FileUpDownloadApi() {

    }

    public static FileUpDownloadApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Supplies the concrete managers; the facade passes its stored context plus the caller's
     * arguments straight through, so the factory decides what a null referer, business or path
     * means.
     */
    public interface ManagerFactory {
        UploadManager createUploadManager(Context context, String referer, String business, String uploadUrl, int cacheDuration, KWUploadVersion version, boolean asyn);

        DownloadManager createDownloadManager(Context context, boolean asyn, DownloadConfig config);
    }

    public FileUpDownloadApi setContext(Context context) {
        this.context = context;
        return this;
    }

    public FileUpDownloadApi setManagerFactory(ManagerFactory factory) {
        this.managerFactory = factory;
        return this;
    }


    public UploadManager getUploadManager() {

        // The default manager uses a cache duration of 3, version V2 and asynchronous mode, with
        // null referer, business and path; without a factory the field stays null and creation is
        // retried on the next call.
        if (uploadManager == null) {
            uploadManager = createUploadManager(null, null, null, 3, KWUploadVersion.V2, true);
        }
        return uploadManager;
    }

    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = createDownloadManager(true);
        }
        return downloadManager;
    }

    public UploadManager createUploadManagerForPath(
            String pathInOss, int cacheDuration, KWUploadVersion version, boolean asyn) {
        return createUploadManager(null, null, pathInOss, cacheDuration, version, asyn);
    }


    /**
     * The pathInOss argument reaches the factory as its uploadUrl parameter.
     */
    public UploadManager createUploadManager(String referer, String business, String pathInOss, int
            cacheDuration, KWUploadVersion version, boolean asyn) {
        if (context == null) {
            throw new IllegalArgumentException("KWFileUpDownloadApi create upload manager context is null");
        }
        if (managerFactory != null) {
            return managerFactory.createUploadManager(context, referer, business, pathInOss, cacheDuration, version, asyn);
        }
        return null;
    }

    public DownloadManager createDownloadManager(boolean asyn) {
        // Always uses DefaultDownloadConfig; a custom DownloadConfig goes through
        // createDownloadManagerWithConfig instead.
        DownloadConfig downloadConfig = new DefaultDownloadConfig();
        return createDownloadManagerWithConfig(asyn, downloadConfig);
    }


    public DownloadManager createDownloadManagerWithConfig(boolean asyn, DownloadConfig
            config) {
        if (context == null) {
            throw new IllegalArgumentException("KWFileUpDownloadApi create download manager context is null");
        }

        if (managerFactory != null) {
            return managerFactory.createDownloadManager(context, asyn, config);
        }
        return null;
    }


    public RequestQueue getPictureUploadRequestQueue() {
        // Called for its side effect of creating the cached upload manager, so the instanceof
        // check below sees it.
        getUploadManager();
        if (uploadManager instanceof PictureUploadManager) {
            return ((PictureUploadManager) uploadManager).getPictureUploadRequestQueue();
        } else {
            // Any other manager type, including null, falls back to a queue built by
            // RequestQueueFactory from the stored context.
            return RequestQueueFactory.create(context);
        }
    }

    /**
     * 获取文件相对根目录
     */
    public static String resolvePath(Context context, String business, KWFileType type) {
        return FilePathResolver.getRootPath(context, business, type);
    }

    /**
     * 获取拼接在相对根目录之后的文件路径部分
     */
    public static String resolveUrl(String business) {
        return FilePathResolver.getFilePath(business);
    }


    /**
     * 获取完整的相对地址
     */
    public static String resolveFullUrl(Context context, String business, KWFileType type) {
        // Same result as joining resolvePath and resolveUrl for the same business.
        return FilePathResolver.getRootPath(context, business, type) + FilePathResolver.getFilePath(business);
    }


    /**
     * Holder idiom: the JVM initializes INSTANCE once, thread-safely, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final FileUpDownloadApi INSTANCE = new FileUpDownloadApi();
    }
}
