/*
 * Builds a two-button alert and shows it through show(Activity, FragmentManager, String) only when
 * the activity can host it and the app's notifications are currently off. The turn-on button calls
 * openNotificationSettings, which picks the settings screen by Android version and starts it from
 * the hosting activity.
 */
package com.quarinex.component.dialog.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.quarinex.component.R;
import com.quarinex.component.dialog.KidDialogFragment;

/**
 * Asks the user to turn on the app's notifications (to hear about the order); shown only while
 * they are off. "Turn on" opens the app's notification settings.
 */
public class PushNotifyDialog extends KidDialogFragment {

    public static PushNotifyDialog newInstance(PushNotifyConfig config) {
        return new PushNotifyDialog();
    }

    public void show(Activity activity, FragmentManager manager, String tag) {
        // Checked on each call, so callers can call show on every visit; if notifications are
        // already on, or the activity is null or finishing, nothing is shown.
        if (activity == null || activity.isFinishing()
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.push_notify_title)
                .setMessage(R.string.push_notify_message)
                .setPositiveButton(R.string.push_notify_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings();
                    }
                })
                .setNegativeButton(R.string.push_notify_later, null)
                .create();
    }

    private void openNotificationSettings() {
        Activity activity = getActivity();
        // Null once the fragment is detached; a tap arriving then does nothing.
        if (activity == null) {
            return;
        }
        Intent intent;
        // API 26 and up open the per-app notification screen by package name; older versions get
        // the app's details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // startActivity throws when nothing handles the intent; the exception is only printed.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
