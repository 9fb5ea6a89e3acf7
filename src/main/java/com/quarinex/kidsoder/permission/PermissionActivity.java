/*
 * Runs a permission request for a caller and reports the outcome as a PermissionEvent carrying the
 * caller's event id. The caller starts it through startActivity with an id and permission names,
 * which onCreate reads back. checkPermissions then reports success at once, shows a rationale
 * dialog, or asks the system directly. The system answer reaches onRequestPermissionsResult, which
 * posts success, posts failure or offers the app settings page. The requesting flag and the finish
 * override keep the activity alive between the rationale dialog closing and that answer arriving.
 */
package com.quarinex.kidsoder.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.collection.SimpleArrayMap;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.BaseActivity;

public class PermissionActivity extends BaseActivity {

    /**
     * onRequestPermissionsResult matches this code to recognise answers to this activity's own
     * requests.
     */
    private final int REQUEST_CODE = 1000;
    private static final String EVENT_ID = "event_id";

    /**
     * Sent back in every PermissionEvent so the caller can tell which request an answer belongs
     * to; -1 means none was supplied.
     */
    private int eventId;
    private String[] permissions;
    private PermissionDialog rationaleDialog;
    private PermissionDialog permissionDialog;
    /**
     * True from the rationale dialog's allow button until the permission result arrives, so the
     * dialog's dismissal does not finish the activity before the result.
     */
    private boolean requesting;
    /**
     * Maps permission names to the labels shown in the dialogs; it is filled in onCreate, and
     * names without an entry are left out of the dialog text.
     */
    private SimpleArrayMap<String, String> permissionsText = new SimpleArrayMap<>(4);

    /**
     * The id travels under EVENT_ID and the names under "permissions", the keys onCreate reads
     * back; since -1 is the missing-id default, passing -1 as eventId means no check is run.
     */
    public static void startActivity(Context context, int eventId, String... permissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EVENT_ID, eventId);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsText.put(Manifest.permission.CAMERA, getString(R.string.permission_camera));
        permissionsText.put(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_external_storage));
        // Read and write storage share one label, so asking for both repeats that label in the
        // dialog text.
        permissionsText.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_external_storage));
        permissionsText.put(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_location));
        permissionsText.put(Manifest.permission.CALL_PHONE, getString(R.string.permission_call));
        permissionsText.put(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_phone_state));

        Intent intent = getIntent();
        if (intent != null) {
            eventId = intent.getIntExtra(EVENT_ID, -1);
            permissions = intent.getStringArrayExtra("permissions");
        }
        // With no id or no permissions, no check runs and no event is posted.
        if (eventId != -1 && permissions != null && permissions.length > 0) {
            checkPermissions(permissions);
        }
    }

    /**
     * 检测权限是否可用
     */
    private void checkPermissions(String[] permissions) {

        // If the permissions are already held, no prompt is shown and success is reported straight
        // away.
        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            post();
        } else {
            // The rationale dialog comes first when an explanation is due; otherwise the system
            // prompt is shown at once.
            if (PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                showRationaleDialog(permissions);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        }
    }

    /**
     * 请求权限回调
     * @param requestCode  请求权限时传入的请求码，用于区别性状权限来源
     * @param permissions  请求的权限名称数组
     * @param grantResults 请求权限结果对应{@param permissions}参数的下标
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //如果是同一个权限申请
        if (requestCode == REQUEST_CODE) {
            // Cleared before any outcome so that post, fail or a dialog dismissal can really
            // finish the activity.
            requesting = false;
            //targetSdkVersion 小于 23 时，以当前是否已有权限判断结果
            if (PermissionUtils.getTargetSdkVersion(this) < 23 && !PermissionUtils.hasSelfPermissions(this, permissions)) {
                fail();
            } else {
                // Check if all required permissions have been granted
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    post();
                } else {
                    // Permission request was denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                        // Show dialog to explain why the permission is not granted and allow user to enable it in Settings
                        showPermissionDialog(permissions);
                    } else {
                        // The request was denied while a rationale is still due, so failure is
                        // reported without offering the settings page.
                        fail();
                    }
                }
            }
        }
    }

    /**
     * 显示权限说明对话框，解释为什么需要这些权限
     */
    private void showRationaleDialog(String[] permissions) {
        // The guard keeps a second copy from being stacked over one already added, and shows
        // nothing on an activity that is finishing.
        if ((rationaleDialog == null || !rationaleDialog.isAdded()) && !isFinishing()) {
            // Example: CAMERA and ACCESS_FINE_LOCATION give "<camera label> | <location label>"; a
            // name with no label adds nothing, and with no labels at all an empty string fills the
            // format.
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                if (permissionsText.get(permission) != null) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(permissionsText.get(permission));
                }
            }
            rationaleDialog = PermissionDialog.getInstance(
                    String.format(getString(R.string.permission_rationale), sb.toString()),
                    getString(R.string.permission_allow),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Set before the request so that this dialog's dismissal, which calls
                            // finish through PermissionDialog.onDismiss, leaves the activity open
                            // for the result.
                            requesting = true;
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_CODE);
                        }
                    },
                    getString(R.string.permission_deny),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This listener only reports failure; PermissionDialog.onDismiss
                            // finishes the activity when the dialog closes, because requesting
                            // stays false on this path.
                            Events.post(new PermissionEvent(eventId, false));
                        }
                    });
            rationaleDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 显示权限申请对话框；选中：去应用设置手动开启权限；取消：请求失败
     */
    private void showPermissionDialog(String[] permissions) {
        if ((permissionDialog == null || !permissionDialog.isAdded()) && !isFinishing()) {
            StringBuilder sb = new StringBuilder();
            for (String permission : permissions) {
                if (permissionsText.get(permission) != null) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(permissionsText.get(permission));
                }
            }
            // Reached after a denial with no rationale due; the message lists the same labels as
            // the rationale dialog.
            permissionDialog = PermissionDialog.getInstance(
                    getString(R.string.permission_apply),
                    String.format(getString(R.string.permission_msg), sb.toString()),
                    getString(R.string.permission_set),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This only opens the settings page; no PermissionEvent is posted on
                            // this path.
                            startAppSettings();
                        }
                    },
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Events.post(new PermissionEvent(eventId, false));
                        }
                    });
            permissionDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 启动应用的设置
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_permission;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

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
    public void finish() {
        // While a request started from the rationale dialog is pending, calls to finish are
        // ignored; they take effect again once onRequestPermissionsResult clears the flag.
        if (!requesting) {
            super.finish();
        }
    }

    /**
     * The event is posted before finish, so the caller hears the result even though the activity
     * goes away.
     */
    private void post() {
        Events.post(new PermissionEvent(eventId, true));
        finish();
    }

    private void fail() {
        Events.post(new PermissionEvent(eventId, false));
        finish();
    }
}
