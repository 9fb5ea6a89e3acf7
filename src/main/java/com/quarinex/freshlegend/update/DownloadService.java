/*
 * Downloads an update APK on a worker thread and, when the package name and signatures match the
 * installed app, launches the system installer. START and RETRY intents start the download thread
 * unless one is already running, INTERCEPT cancels it, and NOTIFICATION only re-registers the
 * notifier while a download runs. The thread writes to a temp file, renames it to the APK at end
 * of stream and reports progress and outcome as messages to a Handler created on the service's
 * thread. The Handler clears the `downloading` flag, stops the service and republishes each
 * message as a `DownloadEvent` on the `EventBus`. The `cancelled`, `downloading`, `apkPath` and
 * `lastProgress` fields are shared between the thread and the Handler.
 */
package com.quarinex.freshlegend.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.update.model.DownloadInfo;
import com.quarinex.freshlegend.update.model.DownloadState;
import com.quarinex.freshlegend.update.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import download.DownloadEvent;
import update.UpdateNotifier;

public class DownloadService extends Service {

    /**
     * Callers choose behaviour by setting one of these as the intent action; `ACTION_NOTIFICATION`
     * is checked before the extra is read, so it needs no `UpdateInfo`.
     */
    public static final String ACTION_START = "com.quarinex.freshlegend.DWONLOAD_START";
    public static final String ACTION_INTERCEPT = "com.quarinex.freshlegend.DWONLOAD_INTERCEPT";
    public static final String ACTION_RETRY = "com.quarinex.freshlegend.DWONLOAD_RETRY";
    public static final String ACTION_NOTIFICATION = "com.quarinex.freshlegend.DWONLOAD_NOTIFICATION";
    /**
     * Key for the serializable `UpdateInfo`; any other action arriving without it, or with an
     * empty download link, stops the service.
     */
    public static final String EXTRA_DOWNLOAD_INFO = "key_download_info";
    private UpdateInfo updateInfo;
    /**
     * Read by the download loop after every chunk, so cancelling takes effect once the current
     * read returns; set by INTERCEPT, by onDestroy and by every terminal Handler message.
     */
    private boolean cancelled;

    /**
     * Set by prepareFiles on the download thread and later read by the Handler to install and to
     * fill the success event.
     */
    private String apkPath;
    private String tmpPath;
    /**
     * Last percentage sent, used to throttle progress messages to whole-percent steps.
     */
    private int lastProgress;

    /**
     * Set before a thread starts and cleared only by non-progress Handler messages, which keeps
     * repeated START or RETRY intents from starting a second thread.
     */
    private Boolean downloading = false;
    private UpdateNotifier notifier;

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = UpdateNotifier.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // Handled before the extra is read, so a notification tap works without `UpdateInfo` and
        // does nothing when no download is running.
        if (ACTION_NOTIFICATION.equals(action)) {
            if (downloading) {
                if (notifier != null) {
                    notifier.register();
                }
            }
            return START_REDELIVER_INTENT;
        }

        updateInfo = (UpdateInfo) intent.getSerializableExtra(EXTRA_DOWNLOAD_INFO);
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getDownlink())) {
            stopSelf();
            return START_REDELIVER_INTENT;
        }

        // Callers must set an action, because a switch on a null String throws
        // `NullPointerException`; an unrecognised action does nothing.
        switch (action){
            case ACTION_START:
                cancelled = false;
                if (!downloading) {
                    downloading = true;
                    startDownload();
                }
                break;
            case ACTION_INTERCEPT:
                // The cancel message is sent right away, so the Handler stops the service without
                // waiting for the thread to see the flag.
                cancelled = true;
                handler.sendEmptyMessage(DownloadState.DOWN_CANCEL);
                break;
            case ACTION_RETRY:
                // Like START, this starts a new download thread only when none is running.
                cancelled = false;
                if (!downloading) {
                    downloading = true;
                    startDownload();
                }
                break;
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the Handler makes any thread that starts afterwards return at once, while a
        // running thread keeps its own local reference.
        cancelled = true;
        handler = null;
    }

    private void startDownload() {
        new Thread(downloadTask).start();
    }

    /**
     * Does nothing if the file is missing; `FLAG_ACTIVITY_NEW_TASK` is needed because the context
     * may be a service rather than an activity.
     */
    public static void installApk(Context context, String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context,
                    context.getApplicationInfo().packageName + ".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    // what: 1 progress, 2 finished, 3 failed, anything else stopped
    private Handler handler = new Handler() {

        // Runs on the looper of the thread that built the service. Progress messages change no
        // state, while success, failure and any other code all end the download and stop the
        // service. Every message, progress included, is then forwarded to `notifyEventBus`.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadState.DOWN_UPDATE_PROGRESS:
                    break;
                case DownloadState.DOWN_SUCCESS:
                    downloading = false;
                    cancelled = true;
                    // `apkPath` here names the renamed, signer-checked file, and the installer is
                    // launched before the service stops.
                    installApk(DownloadService.this, apkPath);
                    stopSelf();
                    break;
                case DownloadState.DOWN_FAILED:
                    downloading = false;
                    cancelled = true;
                    stopSelf();
                    break;
                // Also receives `DOWN_CANCEL` sent directly by the INTERCEPT branch.
                default:// interrupt
                    downloading = false;
                    cancelled = true;
                    stopSelf();
                    break;
            }
            notifyEventBus(msg);
        }
    };


    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            // A local copy keeps messages deliverable even if onDestroy nulls the field
            // mid-download.
            final Handler handler = DownloadService.this.handler;
            if (handler == null) {
                return;
            }
            InputStream is = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // Must run before the output stream opens, since it deletes old `.apk` and `.tmp`
                // files and sets both paths.
                prepareFiles();
                File apkFile = new File(apkPath);
                File tmpFile = new File(tmpPath);
                output = new FileOutputStream(tmpFile);
                connection = openConnection(updateInfo.getDownlink());
                connection.connect();
                // The server-reported length, used only as the divisor for the percentage.
                int total = connection.getContentLength();
                is = connection.getInputStream();
                int downloadSize = 0;
                byte[] buffer = new byte[2 * 1024];
                int count;
                do {
                    count = is.read(buffer);
                    downloadSize += count;
                    // Example: 5,120 bytes read out of 20,480 gives 25.
                    int progress = (int) (((float) downloadSize / total) * 100);
                    Message message = handler.obtainMessage();
                    message.what = DownloadState.DOWN_UPDATE_PROGRESS;
                    message.arg1 = progress;
                    // With `lastProgress` at 25, a computed 25 is not sent but 26 is; the obtained
                    // message is simply dropped when not sent.
                    if (progress >= lastProgress + 1) {
                        handler.sendMessage(message);
                        lastProgress = progress;
                    }
                    // A non-positive count, which is -1 at end of stream, takes the else branch,
                    // which finalises the file and leaves the loop.
                    if (count > 0) {
                        output.write(buffer, 0, count);
                    } else {
                        // only a fully read download becomes the apk
                        if (tmpFile.renameTo(apkFile)) {
                            // On a signer mismatch the APK is deleted so it can never be
                            // installed, and failure is reported.
                            if (hasSameSigner(apkFile)) {
                                handler.sendEmptyMessage(DownloadState.DOWN_SUCCESS);
                            } else {
                                apkFile.delete();
                                handler.sendEmptyMessage(DownloadState.DOWN_FAILED);
                            }
                        }
                        break;
                    }

                } while (!cancelled);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including connection, I/O or timeout errors, is reported as a
                // failed download.
                handler.sendEmptyMessage(DownloadState.DOWN_FAILED);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private HttpURLConnection openConnection(String urlConnection)
                throws IOException {
            URL url = new URL(urlConnection);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect may take up to 30 s, and any single read blocking over 10 s throws
            // `SocketTimeoutException`, which ends up as a failure.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            return connection;
        }
    };


    /**
     * Returns false if the archive cannot be parsed or has no signatures. It returns true only
     * when the archive's package name equals this app's and its signature array equals the
     * installed one element by element, in the same order.
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a fresh `DownloadInfo` for each message, with the state copied from `what`. Progress
     * is `arg1` for progress messages, 100 plus the file path on success, -1 on failure, and 0 for
     * cancel or any other code.
     */
    private void notifyEventBus(Message msg) {
        DownloadEvent event = new DownloadEvent(new DownloadInfo());
        event.getDownloadInfo().setState(msg.what);
        switch (msg.what) {
            case DownloadState.DOWN_UPDATE_PROGRESS:
                int progress = msg.arg1;
                event.getDownloadInfo().setProgress(progress);
                break;
            case DownloadState.DOWN_SUCCESS:
                event.getDownloadInfo().setProgress(100);
                event.getDownloadInfo().setFilePath(apkPath);
                break;
            case DownloadState.DOWN_FAILED:
                event.getDownloadInfo().setProgress(-1);
                break;
            default:
                event.getDownloadInfo().setProgress(0);
                break;
        }
        EventBus.post(event);
    }

    /**
     * Example: version name "2.1" gives `freshlegend_2.1.apk` and `freshlegend_2.1.tmp`. Every
     * `.apk` and `.tmp` file already in the directory is removed, whatever version it belongs to.
     */
    private void prepareFiles() {
        String apkName = "freshlegend_" + updateInfo.getVersionname() + ".apk";
        String tmpName = "freshlegend_" + updateInfo.getVersionname() + ".tmp";

        String diskCacheDir = getDiskCacheDir();
        File dir = new File(diskCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.getName().endsWith(".apk") || file.getName().endsWith(".tmp")) {
                    file.delete();
                }
            }
        }
        apkPath = diskCacheDir + File.separator + apkName;
        tmpPath = diskCacheDir + File.separator + tmpName;
    }

    /**
     * Prefers the app-specific external Downloads directory when external storage is mounted or
     * not removable, and falls back to the internal files directory when it is unavailable or
     * null.
     */
    public String getDiskCacheDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            } else {
                cachePath = getFilesDir().getPath();
            }
        } else {
            cachePath = getFilesDir().getPath();
        }
        return cachePath;
    }

}
