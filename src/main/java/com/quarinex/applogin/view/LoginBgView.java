/*
 * Background view for the login screen that plays a muted, looping video on a SurfaceView and
 * shows a still image. Both files are read from local paths. Paths come from URIs stored through
 * the app proxy, or are built from the download URLs inside the cache directory. When a file is
 * missing, a VideoCacheThread is started to download it. The MediaPlayer is created in
 * surfaceCreated, and play, pause and stop only act once it exists.
 */
package com.quarinex.applogin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarinex.applogin.R;

import app.common.util.FileUtils;

import app.core.Internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 登录界面 Video 设置背景
 */
public class LoginBgView extends ConstraintLayout implements SurfaceHolder.Callback {

    /**
     * Created lazily in surfaceCreated. stop releases it and sets it to null, so the next
     * surfaceCreated builds a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private FrameLayout bgImageView;

    /**
     * Path passed to setDataSource. loadVideoSources fills it in before any surface callback is
     * registered.
     */
    private String videoUri = "";

    public LoginBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after initViews, because loadVideoSources looks up views from the inflated
        // layout.
        initViews();
        loadVideoSources();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_video_view_bg, this);
        bgImageView = (FrameLayout) findViewById(R.id.iv_login_bg_img);
    }

    private void loadVideoSources() {
        String loginVideoUrl = Internal.getInstance().getAppProxy().getLoginVideoUrl();
        String loginVideoImageUrl = Internal.getInstance().getAppProxy().getLoginVideoImageUrl();

        videoUri = Internal.getInstance().getAppProxy().getLoginVideoUri();
        String loginVideoImageUri = Internal.getInstance().getAppProxy().getLoginVideoImageUri();

        // VideoCacheThread sets this flag true for the length of its run and false in its finally
        // block. It is used here to avoid starting a second download.
        boolean loginCache = Internal.getInstance().isLoginCache();

        final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceView.setBackgroundColor(0);
        ImageView imageView = (ImageView) findViewById(R.id.img_login);

        // 从地址中获取文件名，拼装本地数据源地址
        String videoName = "";
        String videoFilePath = "";
        // The substring starts at the last slash and keeps it, so the name joins straight onto the
        // cache directory. For example, "a/b/intro.mp4" gives "/intro.mp4" and then
        // "<cacheDir>/public/intro.mp4". When a URL has no slash, the name and path stay empty,
        // and the guard below then shows and downloads nothing.
        if (loginVideoUrl.contains("/")) {
            videoName = loginVideoUrl
                    .substring(loginVideoUrl.lastIndexOf("/"), loginVideoUrl.length());
            videoFilePath = getVideoCacheDir(getContext()) + videoName;

        }

        String imgName = "";
        String imgFilePath = "";
        if (loginVideoImageUrl.contains("/")) {
            imgName = loginVideoImageUrl
                    .substring(loginVideoImageUrl.lastIndexOf("/"), loginVideoImageUrl.length());
            imgFilePath = getVideoCacheDir(getContext()) + imgName;

        }

        // The stored URIs fall back to the derived cache paths when they are empty.
        if (TextUtils.isEmpty(videoUri)) {
            videoUri = videoFilePath;
        }

        if (TextUtils.isEmpty(loginVideoImageUri)) {
            loginVideoImageUri = imgFilePath;
        }

        // 首先加载固定地址mp4文件和图片，不行再从下载地址获取数据
        if (!TextUtils.isEmpty(videoFilePath) && !TextUtils.isEmpty(imgFilePath)) {
            // First case: the stored video and image both exist, so they are shown right away. A
            // download then runs in the background only if the files at the derived cache paths
            // are missing.
            if (FileUtils.exists(videoUri) && FileUtils.exists(loginVideoImageUri)) {
                surfaceView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(decodeBitmapFile(loginVideoImageUri));

                SurfaceHolder holder = surfaceView.getHolder();
                holder.setKeepScreenOn(true);
                // Registering the callback is what starts playback, through surfaceCreated.
                holder.addCallback(this);

                if (!TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(imgName)) {
                    // The stored files are present but the derived targets are not. The thread
                    // receives videoUri as the old path and deletes it after a successful download
                    // if it differs from the new path.
                    if (!FileUtils.exists(videoFilePath) || !FileUtils.exists(imgFilePath)) {
                        // 通过线程下载mp4文件到本地
                        startVideoCache(loginVideoUrl, videoName, loginVideoImageUrl, imgName,
                                getVideoCacheDir(getContext()), videoUri, imgFilePath, loginCache);
                    }
                }

            } else {
                // 动态配置的URL
                if (!TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(imgName)) {
                    // The stored files are missing but the derived ones exist. The derived paths
                    // are adopted and saved through the app proxy, so the next load takes the
                    // first case.
                    if (FileUtils.exists(videoFilePath) && FileUtils.exists(imgFilePath)) {
                        surfaceView.setVisibility(View.VISIBLE);
                        Internal.getInstance().getAppProxy().setLoginVideoUri(videoFilePath);
                        Internal.getInstance().getAppProxy().setLoginVideoImageUri(imgFilePath);
                        videoUri = videoFilePath;

                        imageView.setImageBitmap(decodeBitmapFile(imgFilePath));
                        SurfaceHolder holder = surfaceView.getHolder();
                        holder.setKeepScreenOn(true);
                        holder.addCallback(this);
                    } else {
                        // 通过线程下载mp4文件到本地
                        startVideoCache(loginVideoUrl, videoName, loginVideoImageUrl, imgName,
                                getVideoCacheDir(getContext()), videoUri, imgFilePath, loginCache);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until surfaceCreated has built the player.
     */
    public void play() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Releases the player and nulls the field, so later play or pause calls do nothing until a new
     * surface is created.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (this.mediaPlayer == null) {

            this.mediaPlayer = new MediaPlayer();
            // Volume 0 on both channels keeps the background video silent.
            this.mediaPlayer.setVolume(0, 0);
            this.mediaPlayer.setDisplay(holder);
            try {
                mediaPlayer.setDataSource(videoUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    // Once playback has started, the bgImageView frame is hidden so the video
                    // shows.
                    bgImageView.setVisibility(View.GONE);
                }
            });

        } else {
            // If the surface is recreated while the player exists, the player is rebound to the
            // new holder and resumed when not playing.
            this.mediaPlayer.setDisplay(holder);
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startVideoCache(String videoUrl, String videoName, String imgUrl, String imgName,
            String cacheDir, String localVideoPath, String imgFilePath, boolean loginCache) {

        // A download starts only on a connected Wi-Fi network and when no cache run is in
        // progress.
        if (isNetworkConnected(getContext()) && !loginCache) {
            VideoCacheThread cacheThread = new VideoCacheThread(videoUrl, videoName, imgUrl, imgName,
                    cacheDir, localVideoPath, imgFilePath);
            cacheThread.start();
        }
    }

    private static String getVideoCacheDir(Context context) {
        // Uses the app's external files directory when storage is mounted or not removable,
        // otherwise the internal files directory. "public" is appended without a trailing
        // separator, which is why file names begin with a slash.
        final File cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable() ?
                        context.getExternalFilesDir(null) : context.getFilesDir();
        return cachePath + File.separator + "public";
    }

    /**
     * Returns null when the file cannot be opened or read. A null result from decodeStream also
     * passes through.
     */
    private static Bitmap decodeBitmapFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is checked, so a device on mobile data alone reports false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mNetworkInfo != null && mNetworkInfo.isConnected();
        }
        return false;
    }
}
