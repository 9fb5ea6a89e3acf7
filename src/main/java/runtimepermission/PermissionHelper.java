/*
 * Runtime permission requests built in a chain: with() takes the activity, permissions() and
 * callback() fill the request, and request() must come last. request() checks each permission
 * itself and answers the callback directly when all are held or the platform is older than Android
 * 6. Otherwise a RequestFragment asks the system and reports to the same callback.
 */
package runtimepermission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for runtime permissions from an activity without touching its onRequestPermissionsResult:
 * a headless fragment makes the request and hands the result to the callback.
 * <pre>
 * PermissionHelper.with(activity).permissions(...).callback(callback).request();
 * </pre>
 * Permissions that are all held already are reported as granted at once.
 */
public class PermissionHelper {
    private static final String TAG = "runtime_permission_request";
    /**
     * Request code the fragment sends with its request and checks in onRequestPermissionsResult,
     * so answers to other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x5A1;

    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private PermissionCallback callback;

    private PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permissions(String... permissions) {
        // A null array becomes empty; with nothing to check, request() then calls onGranted with
        // empty arrays.
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            // Results keep each check's code in the order of permissions; one missing permission
            // makes allGranted false.
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        // Before Android 6 nothing can be asked at run time, so a missing permission goes to
        // onDenied at once.
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                if (allGranted) {
                    callback.onGranted(permissions, results);
                } else {
                    callback.onDenied(permissions, results);
                }
            }
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.setup(permissions, callback);
        // The commit runs now, not later, so the fragment is attached before requestPermissions on
        // the next line needs it.
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Headless fragment that owns one request and removes itself when the answer arrives.
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionCallback callback;

        void setup(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied;
            // otherwise every result must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                // The system's array is passed when it has entries, else the array given at setup.
                String[] asked = permissions.length > 0 ? permissions : this.permissions;
                if (granted) {
                    callback.onGranted(asked, grantResults);
                } else {
                    callback.onDenied(asked, grantResults);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
