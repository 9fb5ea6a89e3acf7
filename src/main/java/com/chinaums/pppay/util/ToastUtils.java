/*
 * Shows toasts, a single shared loading dialog with a spinner, and alert dialogs. The static
 * loading field holds that dialog: showLoading dismisses any earlier one before creating a new
 * one, showProgressMessage rewrites its text only while it is showing, and dismissLoading and its
 * aliases close it and clear the field. Toasts and alerts keep no state between calls.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts, the one loading dialog of the plugin and its alert dialogs.
 */
public class ToastUtils {

    /** Toast kinds of show(context, text, long, type). */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;

    /** Loading dialog widths. */
    public static final int styleNarrow = 0;
    public static final int styleWide = 1;

    /**
     * Null when no loading dialog has been shown or after dismissLoading; at most one exists at a
     * time.
     */
    private static LoadingDialog loading;

    public static void show(Context context, String message) {
        // A null context or a null or empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    /** TYPE_SPECIAL toasts in the middle of the screen, the others at the bottom. */
    public static void show(Context context, int resId, boolean longTime, int type) {
        if (context == null) {
            return;
        }
        // longTime picks LENGTH_LONG over LENGTH_SHORT.
        Toast toast = Toast.makeText(context, resId, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (type == TYPE_SPECIAL) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    /** The progress of a request, by step (sending, waiting, receiving): shown on the loading dialog. */
    public static void showProgressMessage(Context context, int resId, String suffix) {
        // With no loading dialog showing, the message is dropped rather than opening a new dialog.
        // A null suffix adds nothing; a resource text "Sending" with suffix "..." shows
        // "Sending...".
        if (loading != null && loading.isShowing() && context != null) {
            loading.setMessage(context.getString(resId) + (suffix == null ? "" : suffix));
        }
    }

    public static void showLoading(Activity activity, int resId, boolean cancelable, int style) {
        // The resource id is resolved to text and passed to the string overload; cancelable
        // decides whether the back key closes the dialog.
        showLoading(activity, activity.getString(resId), cancelable);
    }

    public static void showLoading(Activity activity, String message, boolean cancelable) {
        // Dismissing first keeps the static field from losing track of an older dialog still on
        // screen; a finishing activity gets no dialog and leaves the field null.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new LoadingDialog(activity, message, cancelable);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            // Exceptions from dismiss are swallowed and the field is cleared regardless, so the
            // next showLoading starts fresh.
            try {
                loading.dismiss();
            } catch (Exception ignored) {
            }
            loading = null;
        }
    }

    public static void dismiss() {
        dismissLoading();
    }

    /** Closes the loading dialog the request showed. */
    public static void toggleLoading() {
        dismissLoading();
    }

    /**
     * A dialog with a title, a message and up to two buttons; a button with a null text is left
     * out, and either button closes the dialog before its listener runs.
     */
    public static Dialog showAlertDialog(Activity activity, String title, String message, int gravity,
                                         String cancelText, String confirmText,
                                         final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        // setCancelable(false) keeps the back key from closing the dialog, so the buttons are the
        // way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmListener != null) {
                        // The listener receives null as its View, so it must not rely on that
                        // argument.
                        confirmListener.onClick(null);
                    }
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // On a finishing activity the dialog is built but not shown, and it is still returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A small modal dialog with a spinner and a message.
     */
    public static class LoadingDialog extends Dialog {

        private final TextView messageView;

        public LoadingDialog(Context context, String message, boolean cancelable) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Padding is 16 dp turned into pixels by screen density, e.g. density 2.0 gives 32 px,
            // used around the layout and between spinner and text.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setPadding(padding, 0, 0, 0);
            messageView.setText(message);
            layout.addView(messageView);
            setContentView(layout);
            setCancelable(cancelable);
            // Touches outside never close it; only the back key can, and only when cancelable.
            setCanceledOnTouchOutside(false);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }
    }
}
