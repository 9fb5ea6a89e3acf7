package app.toast;

import android.content.Context;

/**
 * Shows a toast for the components (app.util.ToastUtils); Internal.setToastConfig adapts the
 * app's ToastCallback to it.
 */
public interface ToastProvider {

    void show(Context context, String msg);
}
