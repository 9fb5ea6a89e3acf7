/*
 * Keeps one download notification in step with a download's state. enable registers the shared
 * instance with Events and posts an indeterminate entry. Each DownloadEvent that reaches
 * onEventMainThread then goes to updateNotification, which rewrites the shared builder and
 * re-posts it under the same ID, so the entry is replaced rather than added. Success, failure or
 * cancellation ends in destroy, which unregisters and clears the shared instance so the next
 * getInstance starts fresh.
 */
package com.quarinex.freshlegend.update.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.update.event.DownloadEvent;
import com.quarinex.freshlegend.update.model.DownloadInfo;
import com.quarinex.freshlegend.util.AppUtils;

import java.io.File;

/**
 * 通知栏管理类
 *
 */

public class NotifyManager {

    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * One builder is reused for every progress post. It stays null until enable runs
     * createNotification, so enable must come before any updateNotification call.
     */
    private NotificationCompat.Builder mNotification;


    /**
     * Every post and cancel in this class uses this ID, so at most one of its notifications is
     * visible at a time.
     */
    private static final int NOTIFY_ID = 1;

    public NotifyManager(Context context) {
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static NotifyManager instance;

    /**
     * Built lazily on the first call. Later calls ignore their context argument and return the
     * same object until destroy resets it.
     */
    public static synchronized NotifyManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyManager(context);
        }
        return instance;
    }

    public void enable() {
        Events.register(this);
        createNotification();
    }

    public void onEventMainThread(DownloadEvent event) {
        DownloadInfo downloadInfo = event.getDownloadInfo();
        if (downloadInfo != null) {
            updateNotification(downloadInfo);
        }
    }

    public void updateNotification(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // 1：下载中，2：下载完成，3：下载失败，4：已取消
            switch (downloadInfo.getState()) {
                case 1:
                    // Auto-cancel is set only once progress reaches 100, so a tap then clears the
                    // entry. For progress 42 the text reads 下载进度：42% and the bar shows 42 of 100,
                    // replacing the indeterminate bar from createNotification.
                    if (downloadInfo.getProgress() == 100) {
                        mNotification.setAutoCancel(true);
                    }
                    mNotification.setContentText("下载进度：" + downloadInfo.getProgress() + "%");
                    mNotification.setProgress(100, downloadInfo.getProgress(), false);
                    mNotificationManager.notify(NOTIFY_ID, mNotification.build());
                    break;
                case 2:
                    // The progress entry is removed and replaced by one from a fresh builder whose
                    // tap opens the downloaded file.
                    mNotificationManager.cancel(NOTIFY_ID);
                    createSuccessNotification(downloadInfo.getFilePath());
                    destroy();
                    break;
                case 3:
                    mNotification.setAutoCancel(true);
                    mNotification.setContentText("下载失败, 请检查网络");
                    mNotificationManager.notify(NOTIFY_ID, mNotification.build());
                    destroy();
                    break;
                // A cancelled download removes the notification and stops listening; nothing is re-posted here.
                case 4:
                    mNotification.setAutoCancel(true);
                    mNotificationManager.cancel(NOTIFY_ID);
                    destroy();
                    break;
                default:
                    break;
            }
        }
    }

    private void createNotification() {
        mNotification = new NotificationCompat.Builder(mContext);
        mNotification.setContentTitle(AppUtils.getAppName(mContext));
        mNotification.setContentText("正在下载");
        mNotification.setOngoing(true);

        mNotification.setSmallIcon(R.mipmap.ic_launcher);
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), pendingFlags); //点击空
        mNotification.setContentIntent(pendingIntent);
        mNotification.setProgress(100, 0, true);

        mNotificationManager.notify(NOTIFY_ID, mNotification.build());
    }

    private void createSuccessNotification(String filePath) {
        mNotification = new NotificationCompat.Builder(mContext);
        mNotification.setContentTitle(AppUtils.getAppName(mContext));
        mNotification.setContentText("下载成功");
        mNotification.setAutoCancel(true);
        mNotification.setSmallIcon(R.mipmap.ic_launcher);

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent with the same
        // code is updated to carry the newest file path.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, getIntent(filePath), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.setContentIntent(pendingIntent);

        mNotificationManager.notify(NOTIFY_ID, mNotification.build());
    }

    private Intent getIntent(String downloadApkPath) {
        File file = new File(downloadApkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Wraps the path as a file URI typed as an Android package archive, so ACTION_VIEW is
        // routed to an app that can install it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public void destroy() {
        Events.unregister(this);
        instance = null;
    }

}
