/*
 * Checks and requests runtime permissions for a host BaseActivity and reports the outcome through
 * PermissionCallback. requestPermissions collects the missing permissions and passes them to
 * requestWithRationale. That method either asks the system with code 12 or, after an earlier
 * round, shows a dialog that points to the app's Settings page. The host must forward its
 * onRequestPermissionsResult here for the answer to reach the callback. The requested and
 * allGranted flags carry state between calls and, with the options from setOptions, decide whether
 * a later call asks again or only notifies.
 */
package com.quarinex.freshlegend.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequester {
    /**
     * The literal 12 passed in requestPermissions and checked in onRequestPermissionsResult
     * carries the same value and must stay equal to it.
     */
    private final int requestCode = 12;
    private final String packagePrefix = "package:";
    private BaseActivity activity;
    private PermissionCallback callback;
    /**
     * True once a check or a result found every permission granted. With notifyOnGranted false, it
     * limits the granted callback to the change from not granted to granted.
     */
    private boolean allGranted;
    private ConfirmDialog rationaleDialog;
    private Map<String, String> permissionNames;
    /**
     * Set at the end of every requestPermissions call; from then on, permissions without a
     * rationale go to the Settings dialog instead of the system prompt.
     */
    private boolean requested;
    /**
     * When false, a later call with permissions still missing reports a denial without asking
     * again.
     */
    private boolean askAgain = true;
    private boolean notifyOnGranted = true;

    public interface PermissionCallback {
        /**
         * Returning true from a denial stops onRequestPermissionsResult from opening Settings, and
         * the other call sites ignore the value.
         */
        boolean onResult(boolean granted);
    }

    public PermissionRequester(BaseActivity activity, PermissionCallback callback) {
        if (activity == null || callback == null) {
            throw new IllegalArgumentException();
        }
        this.activity = activity;
        this.callback = callback;
        this.permissionNames = new HashMap<>();
        // Only these four permissions get a name in the Settings dialog; any other permission is
        // left out of its text.
        this.permissionNames.put("android.permission.CAMERA", activity.getString(R.string.permission_camera));
        this.permissionNames.put("android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(R.string.permission_external_storage));
        this.permissionNames.put("android.permission.ACCESS_FINE_LOCATION", activity.getString(R.string.permission_location));
        this.permissionNames.put("android.permission.CALL_PHONE", activity.getString(R.string.permission_call));
        this.askAgain = true;
    }

    public void setOptions(boolean askAgain, boolean notifyOnGranted) {
        this.askAgain = askAgain;
        this.notifyOnGranted = notifyOnGranted;
    }

    public void requestPermissions(String... permissions) {
        List<String> unauthorizedList = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(p)) {
                unauthorizedList.add(p);
            }
        }
        if (unauthorizedList.size() > 0) {
            // Example: after setOptions(false, true) and one earlier call, a call with CAMERA
            // still missing goes straight to onResult(false).
            if (this.askAgain || !this.requested) {
                this.allGranted = false;
                requestWithRationale(unauthorizedList, 12);
            } else if (this.callback != null) {
                this.callback.onResult(false);
            }
        } else {
            // With notifyOnGranted false, two calls while everything is held notify only on the
            // first, because allGranted is true afterwards.
            if (this.notifyOnGranted || !this.allGranted) {
                if (this.callback != null) {
                    this.callback.onResult(true);
                }
            }
            this.allGranted = true;
        }
        this.requested = true;
    }

    public boolean hasPermission(String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(this.activity, permission) == 0;
    }

    public void requestWithRationale(List<String> permissions, int requestCode) {
        if (permissions != null && !permissions.isEmpty()) {
            // After an earlier request, permissions with no rationale route to the Settings dialog,
            // which covers do-not-ask-again. Otherwise the system request runs.
            List<String> withoutRationaleList = new ArrayList<>();
            for (String p : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, p)) {
                    withoutRationaleList.add(p);
                }
            }
            // If even one permission lacks a rationale, no permission is requested and the dialog
            // names only the permissions lacking one.
            if (withoutRationaleList.size() > 0 && this.requested) {
                showRationaleDialog(withoutRationaleList);
            } else {
                // The code passed here must be 12 for onRequestPermissionsResult to handle the
                // answer.
                ActivityCompat.requestPermissions(this.activity, permissions.toArray(new String[permissions.size()]), requestCode);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = false;
        if (requestCode == 12) {
            boolean granted = false;
            // Empty arrays, which the system delivers when the request is interrupted, count as
            // denied.
            if (permissions.length <= 0 || grantResults.length <= 0) {
                granted = false;
            } else {
                // Stops at the first non-zero entry, so results [0, -1] leave granted false.
                for (int r = 0; r < grantResults.length; r++) {
                    granted = grantResults[r] == 0;
                    if (!granted) {
                        break;
                    }
                }
            }
            boolean handle = false;
            this.allGranted = granted;
            if (this.callback != null) {
                handle = this.callback.onResult(granted);
            }
            // A denial opens Settings directly unless the callback returned true to say it handled
            // the denial itself.
            if (granted || handle) {
                result = true;
            }
            if (!result) {
                openAppSettings();
            }
        }
    }

    /**
     * Despite the name, this dialog sends the user to Settings, and it is skipped if one is
     * already attached or the activity is finishing. Names are joined with "|" and no spaces, and
     * permissions with no name or an empty name are skipped.
     */
    public void showRationaleDialog(List<String> permissions) {
        if ((this.rationaleDialog == null || !this.rationaleDialog.isAdded()) && !this.activity.isFinishing()) {
            StringBuilder sb = new StringBuilder();
            if (permissions != null) {
                for (String permission : permissions) {
                    String name = this.permissionNames.get(permission);
                    if (!TextUtils.isEmpty(name)) {
                        if (sb.length() > 0) {
                            sb.append("|");
                        }
                        sb.append(name);
                    }
                }
            }
            this.rationaleDialog = ConfirmDialog.create(this.activity.getString(R.string.permission_apply), String.format(this.activity.getString(R.string.permission_msg), new Object[]{sb.toString()}), this.activity.getString(R.string.permission_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequester.this.openAppSettings();
                }
            }, this.activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PermissionRequester.this.callback != null) {
                        PermissionRequester.this.callback.onResult(false);
                    }
                }
            });
            this.rationaleDialog.show(this.activity.getSupportFragmentManager(), null);
        }
    }

    public void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
    }
}
