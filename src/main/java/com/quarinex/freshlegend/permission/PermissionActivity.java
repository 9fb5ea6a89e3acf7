/*
 * Runs one permission request and reports how it ended. start passes an event id and permission
 * names as extras, onCreate reads them and hands them to checkPermissions, which then reports
 * success at once, shows a rationale dialog or asks the system. Each outcome is posted on EventBus
 * as a PermissionResultEvent carrying the same event id, so the caller matches results by id.
 * PermissionDialog finishes this activity when it is dismissed, and the requesting flag holds that
 * finish back while a system request started from the rationale dialog is pending. With no event
 * id or no permissions nothing is requested and the activity stays open.
 */
package com.quarinex.freshlegend.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;

public class PermissionActivity extends BaseActivity {
    /**
     * The literal 1000 checked in onRequestPermissionsResult and passed by the rationale dialog's
     * allow button must keep the same value, because results with any other code are ignored.
     */
    private final int requestCode = 1000;
    /**
     * The caller's id, echoed in every PermissionResultEvent this activity posts; -1 means the
     * extra was missing and nothing is requested.
     */
    private int eventId;
    private String[] permissions;
    private PermissionDialog permissionDialog;
    private PermissionDialog rationaleDialog;
    /**
     * True from the rationale dialog's allow button until the permission result arrives, so the
     * dialog's dismissal does not finish the activity before the result.
     */
    private boolean requesting;
    /**
     * Maps permission names to display text for both dialogs, and permissions missing from this
     * map are left out of the joined text; both storage permissions share one string.
     */
    private SimpleArrayMap<String, String> permissionNames = new SimpleArrayMap<>(4);

    /**
     * Pass an event id other than -1 and at least one permission, otherwise onCreate skips the
     * check entirely.
     */
    public static void start(Context context, int eventId, String... permissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoadingProgress() {
        super.hideLoadingProgress();
    }

    @Override
    public void showLoadingProgress() {
        super.showLoadingProgress();
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public int provideId() {
        return hashCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before the check runs, since either dialog may read it while checkPermissions is
        // still on the stack.
        this.permissionNames.put("android.permission.CAMERA", getString(R.string.permission_camera));
        this.permissionNames.put("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.permission_external_storage));
        this.permissionNames.put("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.permission_external_storage));
        this.permissionNames.put("android.permission.ACCESS_FINE_LOCATION", getString(R.string.permission_location));
        this.permissionNames.put("android.permission.CALL_PHONE", getString(R.string.permission_call));
        this.permissionNames.put("android.permission.READ_PHONE_STATE", getString(R.string.permission_phone_state));
        Intent intent = getIntent();
        if (intent != null) {
            this.eventId = intent.getIntExtra("event_id", -1);
            this.permissions = intent.getStringArrayExtra("permissions");
        }
        // Covers missing extras: getIntExtra falls back to -1 and getStringArrayExtra returns
        // null.
        if (this.eventId != -1 && this.permissions != null && this.permissions.length > 0) {
            checkPermissions(this.permissions);
        }
    }

    /**
     * Three outcomes. If everything is already held, true is posted and the activity finishes. If
     * PermissionUtil reports that a rationale is needed, the explanation is shown first. Otherwise
     * the system prompt opens and its answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions(String[] permissions) {
        if (PermissionUtil.hasPermissions((Context) this, permissions)) {
            EventBus.post(new PermissionResultEvent(this.eventId, true));
            finish();
        } else if (PermissionUtil.shouldShowRationale(this, permissions)) {
            showRationaleDialog(permissions);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's code is handled, and requesting is cleared first so the finish
        // calls below are not swallowed by the finish override.
        if (requestCode == 1000) {
            requesting = false;
            // Below API 23 the outcome is taken from the current permission state
            if (PermissionUtil.getSdkInt(this) >= 23 || PermissionUtil.hasPermissions((Context) this, permissions)) {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    EventBus.post(new PermissionResultEvent(this.eventId, true));
                    finish();
                } else if (!PermissionUtil.shouldShowRationale(this, permissions)) {
                    showSettingsDialog(permissions);
                } else {
                    EventBus.post(new PermissionResultEvent(this.eventId, false));
                    finish();
                }
            } else {
                EventBus.post(new PermissionResultEvent(this.eventId, false));
                finish();
            }
        }
    }

    /**
     * Skipped when a rationale dialog is already attached or the activity is finishing, so
     * repeated calls do not stack dialogs. Known names are joined with " | ". For example, CAMERA
     * and ACCESS_FINE_LOCATION give "<camera text> | <location text>", which fills the rationale
     * string's format slot.
     */
    private void showRationaleDialog(final String[] permissions) {
        if ((this.rationaleDialog == null || !this.rationaleDialog.isAdded()) && !isFinishing()) {
            StringBuilder sb = new StringBuilder();
            for (String p : permissions) {
                if (this.permissionNames.get(p) != null) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(this.permissionNames.get(p));
                }
            }
            this.rationaleDialog = PermissionDialog.newInstance(String.format(getString(R.string.permission_rationale), new Object[]{sb.toString()}), getString(R.string.permission_allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before requesting so that the dialog's own dismissal, which calls
                    // finish, does not close the activity before the result comes back.
                    requesting = true;
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 1000);
                }
            }, getString(R.string.permission_deny), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No finish here; dismissing the dialog finishes the activity.
                    EventBus.post(new PermissionResultEvent(PermissionActivity.this.eventId, false));
                }
            });
            this.rationaleDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void showSettingsDialog(final String[] permissions) {
        if ((this.permissionDialog == null || !this.permissionDialog.isAdded()) && !isFinishing()) {
            StringBuilder sb = new StringBuilder();
            for (String p : permissions) {
                if (this.permissionNames.get(p) != null) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(this.permissionNames.get(p));
                }
            }
            // The set button sends the user to this app's page in Settings, and cancel reports a
            // denial.
            this.permissionDialog = PermissionDialog.newInstance(getString(R.string.permission_apply), String.format(getString(R.string.permission_msg), new Object[]{sb.toString()}), getString(R.string.permission_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionActivity.this.openAppSettings();
                }
            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.post(new PermissionResultEvent(PermissionActivity.this.eventId, false));
                }
            });
            this.permissionDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void finish() {
        // A finish that arrives while requesting is true is dropped, not deferred, so the result
        // handler has to call finish again itself.
        if (!requesting) {
            super.finish();
        }
    }

    public void openAppSettings() {
        // Opens the system app-details screen for this package, where the user can switch
        // permissions on by hand.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
