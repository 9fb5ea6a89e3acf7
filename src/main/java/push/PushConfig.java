/*
 * Carries push settings copied once from the Builder into final fields, with started as the only
 * mutable state. start() does its work on the first call only, and on Android 8 and later it
 * should run before deliver(), since notifications are posted to the channel it creates.
 * PushManager holds the instance and routes each arriving message to deliver(), which either hands
 * it to the handler or builds a notification that reopens targetActivity with the message as an
 * extra.
 */
package push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quarinex.kidpush.model.PushMessage;

import pushstat.CallUrls;

/**
 * Push settings of the app and what they drive: start() registers the device once per process
 * (notification channel, then the active-host call with uid, device id and app code), and
 * deliver() turns an arriving message into a notification whose tap opens the target activity,
 * or hands it straight to the message handler when the handler overrides the display.
 */
public class PushConfig {

    /**
     * Key of the extra holding the PushMessage in the tap intent; the receiving activity has to
     * read it with this same key.
     */
    public static final String EXTRA_MESSAGE = "push_message";
    /**
     * Id of the one channel created in start() and used by every notification built in deliver().
     */
    private static final String CHANNEL_ID = "push";

    private final Context context;
    private final String uid;
    private final int smallIcon;
    private final String appName;
    private final String appCode;
    private final String deviceId;
    private final boolean soundEnabled;
    private final boolean vibrateEnabled;
    private final boolean lightEnabled;
    private final PushCallback messageHandler;
    private final Class<?> targetActivity;
    private boolean started;

    private PushConfig(Builder b) {
        // Only the application context is kept, so a config stored statically in PushManager does
        // not hold on to an activity.
        context = b.context.getApplicationContext();
        uid = b.uid;
        smallIcon = b.smallIcon;
        appName = b.appName;
        appCode = b.appCode;
        deviceId = b.deviceId;
        soundEnabled = b.soundEnabled;
        vibrateEnabled = b.vibrateEnabled;
        lightEnabled = b.lightEnabled;
        messageHandler = b.messageHandler;
        targetActivity = b.targetActivity;
    }

    /**
     * Uses the passed context for the channel rather than the stored one; started is set before
     * any work, so later calls return at once.
     */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // The channel is named after appName. Android keeps a channel's sound, vibration
                // and light choices once it exists, so changing these flags later has no effect
                // where the channel was already created.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
                if (!soundEnabled) {
                    channel.setSound(null, null);
                }
                channel.enableVibration(vibrateEnabled);
                channel.enableLights(lightEnabled);
                nm.createNotificationChannel(channel);
            }
        }
        // Sent once per PushConfig instance; PushManager.post skips it while the url is empty and
        // ignores the reply.
        PushManager.post(CallUrls.activeHostUrl, "uid", uid, "deviceid", deviceId, "appcode", appCode);
    }

    public PushCallback getMessageHandler() {
        return messageHandler;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    void deliver(PushMessage message) {
        // An overriding handler gets the message at once and no notification is shown; without a
        // handler every message becomes a notification.
        if (messageHandler != null && messageHandler.shouldOverride(message.getTitle(), message.getContent())) {
            messageHandler.handleMessage(message.getType(), context, message);
            return;
        }
        Intent intent = new Intent(context, targetActivity).putExtra(EXTRA_MESSAGE, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same id is the PendingIntent request code and the notification id, so a repeated
        // msgId replaces the earlier notification and, with FLAG_UPDATE_CURRENT, its extras. A
        // null msgId takes the low 32 bits of the current time, which can be negative.
        int id = message.getMsgId() == null ? (int) System.currentTimeMillis() : message.getMsgId().hashCode();
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // These defaults decide sound, vibration and lights only below Android 8; from there on
        // the channel settings apply. Example: sound and lights on, vibration off gives
        // DEFAULT_SOUND | DEFAULT_LIGHTS.
        int defaults = (soundEnabled ? NotificationCompat.DEFAULT_SOUND : 0)
                | (vibrateEnabled ? NotificationCompat.DEFAULT_VIBRATE : 0)
                | (lightEnabled ? NotificationCompat.DEFAULT_LIGHTS : 0);
        // An empty or null title is replaced by appName; auto-cancel removes the notification once
        // it is tapped.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(TextUtils.isEmpty(message.getTitle()) ? appName : message.getTitle())
                .setContentText(message.getContent())
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(tap);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, notification.build());
        }
    }

    /**
     * Every setter is optional: unset strings stay null, smallIcon 0 and the flags false, and
     * build() copies the values without checking them.
     */
    public static class Builder {
        private final Context context;
        private String uid;
        private int smallIcon;
        private String appName;
        private String appCode;
        private String deviceId;
        private boolean soundEnabled;
        private boolean vibrateEnabled;
        private boolean lightEnabled;
        private PushCallback messageHandler;
        private Class<?> targetActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }

        public Builder setVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public Builder setLightEnabled(boolean lightEnabled) {
            this.lightEnabled = lightEnabled;
            return this;
        }

        public Builder setMessageHandler(PushCallback messageHandler) {
            this.messageHandler = messageHandler;
            return this;
        }

        public Builder setTargetActivity(Class<?> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
