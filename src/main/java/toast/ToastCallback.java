package toast;

import android.content.Context;

/**
 * How the components show a toast; the app supplies it through ToastConfig.
 */
public interface ToastCallback {

    void showToast(Context context, String message);

    void showToast(Context context, int resId);
}
