/*
 * Checks and requests Android runtime permissions for an activity, then reports the outcome
 * through one boolean callback. checkPermissions finds the missing permissions. It then either
 * fails at once, requests them through the system, or shows a dialog that leads to the app
 * settings screen. The system answer comes back only through onRequestPermissionsResult, which the
 * activity must forward here. The shared flags mChecked and mHavePermission carry state between
 * calls and decide whether a result is reported again.
 */
package com.quarinex.freshlegend.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限申请辅助类，在activity中每调用一次checkPermissions，会向系统请求所有未通过的权限，
 * 每次未通过时调用一次回调。
 * <p>
 * 使用：<br/>
 * 1.在activity中初始化  mPermissionHelper = new PermissionHelper(context, this);<br/>
 * 2.在回调方法onPermissionResult中处理部分权限未通过情况，因为在checkPermissions使用多个权限申请时，有权限未通过也会调用回调<br/>
 * 3.在onRequestPermissionsResult方法中回调mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)办法<br/>
 * <p>
 * 可通过 mPermissionHelper.setAlwaysProperty(false, true); 进行设置<br/>
 * alwaysCheck为false时，首次检查后不再请求未通过的权限，直接回调失败；alwaysSuccessCallback为true时，每次权限已通过都调用成功回调<br/>
 */
public class PermissionHelper {
    private BaseActivity mContext;
    private OnPermissionCallback mOnPermissionCallback;

    /**
     * URI scheme prefix that, with the package name, targets this app's settings page.
     */
    private final String PACKAGE = "package:";
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; any other code is
     * ignored.
     */
    private final int REQUEST_CODE = 12;

    /**
     * Maps a permission to its readable label for the dialog; a permission missing from this map
     * is left out of the message.
     */
    private Map<String, String> dangerousPermissions;
    private ConfirmDialog mConfirmDialog;

    private boolean mAlwaysCheck = true;
    private boolean mAlwaysSuccessCallback = true;
    /**
     * Becomes true after the first checkPermissions call and is never reset here.
     */
    private boolean mChecked;
    /**
     * Last known outcome, used to fire a success callback only on a change from denied to granted
     * when repeated success callbacks are off.
     */
    private boolean mHavePermission;

    /**
     * Both arguments are required; null for either throws IllegalArgumentException.
     */
    public PermissionHelper(BaseActivity context, OnPermissionCallback onPermissionCallback) {
        if (context == null || onPermissionCallback == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        this.mOnPermissionCallback = onPermissionCallback;
        dangerousPermissions = new HashMap<>();
        dangerousPermissions.put(Manifest.permission.CAMERA, context.getString(R.string.permission_camera));
        dangerousPermissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.permission_external_storage));
        dangerousPermissions.put(Manifest.permission.ACCESS_FINE_LOCATION, context.getString(R.string.permission_location));
        dangerousPermissions.put(Manifest.permission.CALL_PHONE, context.getString(R.string.permission_call));
        mAlwaysCheck = true;
    }

    public void setAlwaysProperty(boolean alwaysCheck, boolean alwaysSuccessCallback) {
        mAlwaysCheck = alwaysCheck;
        mAlwaysSuccessCallback = alwaysSuccessCallback;
    }

    /**
     * Example with repeated success callbacks off: CALL_PHONE missing, so a request is made and
     * mHavePermission becomes false. After it is granted, the next call reports success and sets
     * the flag true, and the call after that reports nothing.
     */
    public void checkPermissions(String... permissions) {
        List<String> permissionsList = new ArrayList<>();

        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.size() > 0) {
            if (!mAlwaysCheck && mChecked) {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(false);
                }
            } else {
                // Cleared so that a later all-granted check reports success even when repeated
                // success callbacks are off.
                mHavePermission = false;
                requestPermissions(permissionsList, REQUEST_CODE);
            }
        } else {
            if (mAlwaysSuccessCallback || !mHavePermission) {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(true);
                }
            }
            mHavePermission = true;
        }
        // Set on every path, so even a call where everything was already granted counts as the
        // first check.
        mChecked = true;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty list does nothing, and no callback is fired.
     */
    public void requestPermissions(List<String> permissionsList, int requestCode) {
        if (permissionsList != null && !permissionsList.isEmpty()) {
            List<String> permissionsNeeded = new ArrayList<>();

            for (String permission : permissionsList) {
                // A permission with a rationale was denied before. One such permission sends the
                // whole list to the dialog, and the system prompt shows only when no missing
                // permission has a rationale.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                    permissionsNeeded.add(permission);
                }
            }
            if (permissionsNeeded.size() > 0) {
                showMissingPermissionDialog(permissionsNeeded);
            } else {
                // The answer arrives asynchronously in the activity's onRequestPermissionsResult,
                // not as a return value.
                ActivityCompat.requestPermissions(mContext, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            }
        }
    }

    /**
     * An empty result array, as for a cancelled request, leaves success false.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                boolean success = false;
                if (permissions.length > 0 && grantResults.length > 0) {
                    // Stops at the first denial, so success stays true only when every result is
                    // granted.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            success = true;
                        } else {
                            success = false;
                        }
                        if (!success) {
                            break;
                        }
                    }
                }
                mHavePermission = success;

                boolean handle = false;
                if (mOnPermissionCallback != null) {
                    handle = mOnPermissionCallback.onPermissionResult(success);
                }
                // A callback returning true means the caller has handled the denial; otherwise the
                // settings screen is opened.
                if (!success && !handle) {
                    startAppSettings();
                }
                break;
        }
    }

    /**
     * Labels are joined with "|", for example the camera and location labels become
     * "camera|location", inserted into the permission_msg format.
     */
    public void showMissingPermissionDialog(List<String> permissionsNeeded) {
        // Prevents stacking a second dialog while one is attached, and avoids showing one on a
        // closing activity.
        if (mConfirmDialog != null && mConfirmDialog.isAdded()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        StringBuilder permissions = new StringBuilder();
        if (permissionsNeeded != null) {
            for (String permission : permissionsNeeded) {
                String name = dangerousPermissions.get(permission);
                if (!TextUtils.isEmpty(name)) {
                    if (permissions.length() > 0) {
                        permissions.append("|");
                    }
                    permissions.append(name);
                }
            }
        }
        mConfirmDialog = ConfirmDialog.create(mContext.getString(R.string.permission_apply),
                String.format(mContext.getString(R.string.permission_msg), permissions.toString()),
                mContext.getString(R.string.permission_set),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only opens settings and reports nothing; the outcome
                        // is learned on the next check.
                        startAppSettings();
                    }
                }, mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports failure but does not open settings.
                        if (mOnPermissionCallback != null) {
                            mOnPermissionCallback.onPermissionResult(false);
                        }
                    }
                });
        mConfirmDialog.show(mContext.getSupportFragmentManager(), null);
    }

    /**
     * Opens the system app details screen for this package, where the user can grant permissions
     * by hand.
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    /**
     * The return value matters only after a system request: true suppresses the automatic jump to
     * settings on denial.
     */
    public interface OnPermissionCallback {
        boolean onPermissionResult(boolean success);
    }
}
