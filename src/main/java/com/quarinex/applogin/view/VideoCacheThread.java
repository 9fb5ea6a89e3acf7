/*
 * Background thread that downloads the login image and then the video into the cache directory,
 * and records the new paths through the app proxy. It deletes the previously stored files when
 * they sit at other paths. The shared loginCache flag is true for the whole run and is reset in
 * finally. On an IOException, only files that this run began downloading are removed, so a partial
 * download is never recorded.
 */
package com.quarinex.applogin.view;

import app.common.util.FileUtils;

import app.core.Internal;

import java.io.File;
import java.io.IOException;

/**
 * 用于下载视频的线程
 */

public class VideoCacheThread extends Thread {


    private String videoUrl;
    private String videoName;
    private String videoFilePath;
    private String imgUrl;
    private String imgName;
    private String imgFilePath;
    private String cacheDir;

    public VideoCacheThread(String videoUrl, String videoName, String imgUrl, String imgName,
            String cacheDir, String localVideoPath, String imgFilePath) {
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        // localVideoPath is the currently stored video path, compared below with the target
        // cacheDir + videoName.
        this.videoFilePath = localVideoPath;

        this.imgUrl = imgUrl;
        this.imgName = imgName;
        this.imgFilePath = imgFilePath;

        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {

        Internal.getInstance().setLoginCache(true);
        boolean imgDownloading = false;
        boolean videoDownloading = false;
        try {
            // A download is needed when the stored path differs from the target or the target file
            // does not exist yet.
            if (!imgFilePath.equals(cacheDir + imgName) ||
                    !FileUtils.exists(cacheDir + imgName)) {
                imgDownloading = true;
                FileUtils.download(imgUrl, imgName, cacheDir);
            }

            if (!videoFilePath.equals(cacheDir + videoName) ||
                    !FileUtils.exists(cacheDir + videoName)) {
                videoDownloading = true;
                FileUtils.download(videoUrl, videoName, cacheDir);
            }

            File file = new File(videoFilePath);
            // The old file is deleted only when it lies at a different path from the new target,
            // so a freshly downloaded file is never removed.
            if (!videoFilePath.equals(cacheDir + videoName)) {
                if (file.exists()) {
                    file.delete();
                }
            }

            File imgFile = new File(imgFilePath);
            if (!imgFilePath.equals(cacheDir + imgName)) {
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }

            Internal.getInstance().getAppProxy().setLoginVideoUri(cacheDir + videoName);
            Internal.getInstance().getAppProxy().setLoginVideoImageUri(cacheDir + imgName);
        } catch (IOException e) {

            // Files that existed before this run, and were not re-downloaded, are kept.
            File file = new File(cacheDir + videoName);
            if (videoDownloading && file.exists()) {
                file.delete();
            }

            File imgFile = new File(cacheDir + imgName);
            if (imgDownloading && imgFile.exists()) {
                imgFile.delete();
            }

            e.printStackTrace();
        } finally {
            // Cleared even after a failure, so LoginBgView can start a later download.
            Internal.getInstance().setLoginCache(false);
        }

    }
}
