/*
 * Keeps an optional callback that a Builder sets and build() fixes into an immutable ToastConfig.
 * Each showToast overload checks that one field on every call, so a config built without
 * setCallback, or with null, takes the fallback path for every toast.
 */
package toast;

import android.content.Context;

/**
 * The app's toast callback for the components (Internal.setToastConfig). Without a callback
 * messages go to util.ToastUtil.
 */
public class ToastConfig implements ToastCallback {

    /**
     * Set once at build time. Null is allowed and selects the fallback in both overloads.
     */
    private final ToastCallback callback;

    private ToastConfig(Builder builder) {
        callback = builder.callback;
    }

    @Override
    public void showToast(Context context, String message) {
        if (callback != null) {
            callback.showToast(context, message);
        } else {
            util.ToastUtil.show(context, message);
        }
    }

    @Override
    public void showToast(Context context, int resId) {
        if (callback != null) {
            callback.showToast(context, resId);
        } else {
            util.ToastUtil.show(context, resId);
        }
    }

    public static class Builder {
        private ToastCallback callback;

        public Builder setCallback(ToastCallback callback) {
            this.callback = callback;
            return this;
        }

        public ToastConfig build() {
            return new ToastConfig(this);
        }
    }
}
