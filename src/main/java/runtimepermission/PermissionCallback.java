package runtimepermission;

/**
 * Result of one PermissionHelper request: onGranted when every permission was granted, else
 * onDenied, both with the requested permissions and their results.
 */
public interface PermissionCallback {

    void onGranted(String[] permission, int[] result);

    void onDenied(String[] permission, int[] result);
}
