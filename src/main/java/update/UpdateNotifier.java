/*
 * Shows app-update download progress as a single system notification and reacts to DownloadEvents
 * from the event bus. register subscribes and posts an indeterminate progress notification,
 * creating the builder that handleDownloadInfo later updates, so register must run before any
 * event arrives. Each terminal state unsubscribes and clears the shared instance. On success the
 * progress notification is replaced with an install notification and the package installer is
 * opened straight away.
 */
package update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.update.model.DownloadInfo;

import download.DownloadEvent;
import utils.AppUtils;

import java.io.File;

public class UpdateNotifier {

    private static UpdateNotifier instance;
    /**
     * One id is used for every notify and cancel, so the progress, failure and install
     * notifications replace each other rather than stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private Context context;

    public UpdateNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The context is used only on the first call; later calls return the existing notifier
     * whatever context they pass.
     */
    public static synchronized UpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateNotifier(context);
        }
        return instance;
    }

    public void register() {
        EventBus.register(this);
        showProgressNotification();
    }

    public void onEventMainThread(DownloadEvent downloadEvent) {
        DownloadInfo downloadInfo = downloadEvent.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }
        handleDownloadInfo(downloadInfo);
    }

    public void handleDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // State 1 updates progress, 3 reports failure, 2 swaps in the install notification, and 4
        // removes the notification; any other state is ignored. States 2, 3 and 4 each unregister.
        switch (downloadInfo.getState()) {
            case 1:
                // At 100 percent the notification becomes dismissable on tap. For example,
                // progress 40 shows 40% in the text and a bar at 40 of 100.
                if (downloadInfo.getProgress() == 100) {
                    builder.setAutoCancel(true);
                }
                builder.setContentText("下载进度：" + downloadInfo.getProgress() + "%");
                builder.setProgress(100, downloadInfo.getProgress(), false);
                manager.notify(NOTIFICATION_ID, builder.build());
                break;
            case 3:
                builder.setAutoCancel(true);
                builder.setContentText("下载失败, 请检查网络");
                manager.notify(NOTIFICATION_ID, builder.build());
                unregister();
                break;
            case 2:
                manager.cancel(NOTIFICATION_ID);
                showInstallNotification(downloadInfo.getFilePath());
                unregister();
                break;
            case 4:
                builder.setAutoCancel(true);
                manager.cancel(NOTIFICATION_ID);
                unregister();
                break;
        }
    }

    /**
     * Low importance with sound, lights and vibration turned off keeps repeated progress updates
     * silent. Android allows a channel to be created again with an existing id.
     */
    private void createChannel(NotificationManager manager, String updateChannel, String updateChannelName) {
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(updateChannel, updateChannelName, NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
    }

    private void showProgressNotification() {
        // Notification channels exist only from Android O, so older versions build the
        // notification without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.channel_name_version_update);
            createChannel(manager, "com.quarinex.freshlegend.update.notify.NotifyManager", channelName);
            builder = new NotificationCompat.Builder(context, "com.quarinex.freshlegend.update.notify.NotifyManager")
                    .setSmallIcon(R.mipmap.ic_launcher).setContentText("正在下载").setContentTitle(AppUtils.getAppName(context)).setOngoing(true);
        } else {
            builder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentText("正在下载").setContentTitle(AppUtils.getAppName(context)).setOngoing(true);
        }
        // FLAG_IMMUTABLE is added from Android M, where the flag is available.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), pendingFlags);
        builder.setContentIntent(pendingIntent);
        // The bar stays indeterminate until the first state-1 event supplies a real percentage.
        builder.setProgress(100, 0, true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void showInstallNotification(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.channel_name_version_update);
            createChannel(manager, "com.quarinex.freshlegend.update.notify.NotifyManager", channelName);
            builder = new NotificationCompat.Builder(context, "com.quarinex.freshlegend.update.notify.NotifyManager")
                    .setSmallIcon(R.mipmap.ic_launcher).setContentText("下载成功").setContentTitle(AppUtils.getAppName(context)).setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setContentText("下载成功").setContentTitle(AppUtils.getAppName(context)).setAutoCancel(true);
        }
        // Two intents are built, one behind the notification tap and one started immediately. Each
        // resolves the file Uri itself, so each gets its own read grant.
        File file = new File(filePath);
        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
        installAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installAppIntent.setDataAndType(getFileUri(context, installAppIntent, file), "application/vnd.android.package-archive");
        builder.setContentIntent(PendingIntent.getActivity(context, 0, installAppIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(NOTIFICATION_ID, builder.build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getFileUri(context, intent, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * From Android N, a file Uri cannot be shared with other apps. The file therefore goes through
     * the FileProvider at the package name plus .provider, and the intent gets read permission;
     * older versions use a plain file Uri. A null context or file returns before any file is
     * resolved.
     */
    private Uri getFileUri(Context context, Intent intent, File file) {
        Uri fileUri = Uri.parse("");
        if (context == null || file == null) {
            return fileUri;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(this.context) + ".provider", file);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public void unregister() {
        EventBus.unregister(this);
        // Clearing the singleton lets the next getInstance create a fresh notifier for another
        // download.
        instance = null;
    }

}
