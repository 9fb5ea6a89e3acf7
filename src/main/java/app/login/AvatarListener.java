/*
 * Load callback that also receives a loaded avatar Bitmap.
 */
package app.login;

import android.graphics.Bitmap;

public interface AvatarListener extends LoadCallback {

    void onImageLoaded(Bitmap bitmap);
}
