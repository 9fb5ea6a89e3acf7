package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import runtimepermission.PermissionCallback;

/**
 * 权限结果中转：KidBaseActivity 把每次 onRequestPermissionsResult 都转到这里，
 * 由 request(...) 发起的请求按 requestCode 找回自己的回调，回调一次后移除。
 */
public class PermissionHelper {
    private static final SparseArray<PermissionCallback> sPending = new SparseArray<>();

    /**
     * Already held permissions are reported as granted at once; otherwise the system dialog is
     * shown and the answer arrives through onRequestPermissionsResult.
     */
    public static void request(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            if (callback != null) {
                callback.onGranted(permissions, results);
            }
            return;
        }
        synchronized (sPending) {
            sPending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Results for codes nobody registered are ignored. An empty result (request cancelled)
     * counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (sPending) {
            callback = sPending.get(requestCode);
            sPending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.onGranted(permissions, grantResults);
        } else {
            callback.onDenied(permissions, grantResults);
        }
    }
}
