/*
 * Checks and requests runtime permissions for a BaseActivity and reports the outcome through a
 * single boolean callback. checkPermissions collects the missing permissions and either calls back
 * at once or hands them to requestPermissions. requestPermissions shows a settings dialog if an
 * explanation is due and otherwise asks the system. The host must forward its
 * onRequestPermissionsResult here, where the combined result goes to the callback and, unless the
 * callback returns true, the settings page opens. mChecked and mHavePermission remember earlier
 * checks, so setAlwaysProperty can suppress repeat prompts and repeat success calls.
 */
package com.quarinex.kidsoder.permission;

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

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.BaseActivity;
import com.quarinex.kidsoder.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    /**
     * Prefix for the URI that selects this app's page in the system settings.
     */
    private final String PACKAGE = "package:";
    /**
     * Only answers carrying this code are handled in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 12;

    private BaseActivity mContext;
    private ConfirmDialog mConfirmDialog;
    /**
     * Labels for the settings dialog text; READ_EXTERNAL_STORAGE and READ_PHONE_STATE have no
     * entry, so they never appear there.
     */
    private Map<String, String> dangerousPermissions;
    private OnPermissionCallback mOnPermissionCallback;
    /**
     * With the defaults, every check with missing permissions goes on to requestPermissions, and
     * every fully granted check calls back with true.
     */
    private boolean mAlwaysCheck = true;
    private boolean mAlwaysSuccessCallback = true;
    /**
     * mChecked turns true after the first checkPermissions call; mHavePermission records whether
     * the last check or request result found everything granted.
     */
    private boolean mChecked, mHavePermission;

    public interface OnPermissionCallback {
        /**
         * The return value matters only after a failed system request, where returning true keeps
         * the helper from opening the settings page.
         */
        boolean onPermissionResult(boolean isSuccess);
    }

    public PermissionHelper(BaseActivity context, OnPermissionCallback onPermissionCallback) {
        // Both arguments are required, so the callback is never null afterwards.
        if (context == null || onPermissionCallback == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        mOnPermissionCallback = onPermissionCallback;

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

    public void checkPermissions(String... permissions) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                permissionsList.add(permission);
            }
        }
        if (permissionsList.size() > 0) {
            // Example with both properties false: the first call with CAMERA missing requests it,
            // and a later call with it still missing calls back false without any prompt.
            if (mAlwaysCheck || !mChecked) {
                mHavePermission = false;
                requestPermissions(permissionsList, REQUEST_CODE);
            } else {
                if (mOnPermissionCallback != null) {
                    mOnPermissionCallback.onPermissionResult(false);
                }
            }
        } else {
            // Continuing the example, the first fully granted check calls back true; later ones
            // stay silent because mHavePermission is then true, as they do after a request that
            // already reported success.
            if ((mAlwaysSuccessCallback || !mHavePermission)
                && mOnPermissionCallback != null) {
                mOnPermissionCallback.onPermissionResult(true);
            }
            mHavePermission = true;
        }
        mChecked = true;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * resultCode becomes the system request code, but onRequestPermissionsResult handles only
     * REQUEST_CODE, so any other value gets no callback; a null or empty list does nothing.
     */
    public void requestPermissions(List<String> permissionsList, int resultCode) {
        if (permissionsList != null && !permissionsList.isEmpty()) {
            List<String> permissionsNeeded = new ArrayList<>();
            for (String permission : permissionsList) {
                // Any missing permission with a rationale due was denied before and sends the
                // user to the settings dialog. The system request is made only when no missing
                // permission is rationale-due.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                    permissionsNeeded.add(permission);
                }
            }
            if (permissionsNeeded.size() > 0) {
                showMissingPermissionDialog(permissionsNeeded);
            } else {
                ActivityCompat.requestPermissions(mContext,
                        permissionsList.toArray(new String[permissionsList.size()]),
                        resultCode);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                boolean isSuccess = false;
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults.length > 0) {
                    // Succeeds only if every permission was granted.
                    for (int i = 0; i < grantResults.length; i++) {
                        // Each pass overwrites isSuccess, and the loop stops at the first denial:
                        // GRANTED then DENIED gives true, then false, and ends false; empty arrays
                        // leave it false.
                        isSuccess = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                        if (!isSuccess) break;
                    }
                }

                mHavePermission = isSuccess;

                boolean intercept = false;
                if (mOnPermissionCallback != null) {
                    intercept = mOnPermissionCallback.onPermissionResult(isSuccess);
                }
                // A failure that the callback does not intercept sends the user to the settings
                // page.
                if (!isSuccess && !intercept) {
                    startAppSettings();
                }
                break;
            default:
                break;
        }
    }

    public void showMissingPermissionDialog(List<String> permissionsNeeded) {

        // As in PermissionActivity, this shows no second dialog while one is added and none on a
        // finishing activity.
        if ((mConfirmDialog == null || !mConfirmDialog.isAdded()) && !mContext.isFinishing()) {
            StringBuilder stringBuilder = new StringBuilder();
            if (permissionsNeeded != null) {
                for (String permission : permissionsNeeded) {
                    String s = dangerousPermissions.get(permission);
                    if (!TextUtils.isEmpty(s)) {
                        if (stringBuilder.length() > 0) {
                            // Labels are joined with "|" and no spaces; names with no label or an
                            // empty one are skipped.
                            stringBuilder.append("|");
                        }
                        stringBuilder.append(s);
                    }
                }
            }
            mConfirmDialog = ConfirmDialog.getInstance(
                    mContext.getString(R.string.permission_apply),
                    String.format(mContext.getString(R.string.permission_msg), stringBuilder.toString()),
                    mContext.getString(R.string.permission_set),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens settings and does not call back.
                            startAppSettings();
                        }
                    },
                    mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnPermissionCallback != null) {
                                mOnPermissionCallback.onPermissionResult(false);
                            }
                        }
                    });
            mConfirmDialog.show(mContext.getSupportFragmentManager(), null);
        }
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

}
