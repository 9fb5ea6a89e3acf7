/*
 * Builds the confirm dialogs used by PermissionActivity, either from string resource ids or from
 * ready strings, and ends the host activity when one closes. Each factory puts the texts in the
 * arguments Bundle and hands over the two button listeners through setters. The shorter overloads
 * forward to the full ones without a title.
 */
package com.quarinex.kidsoder.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.StringRes;

import com.quarinex.kidsoder.ui.dialog.ConfirmDialog;

/**
 * Confirm dialog for PermissionActivity. Closing it by any path ends the request flow, because
 * dismissing it finishes the hosting PermissionActivity (after the result of a request that its
 * allow button started).
 */
public class PermissionDialog extends ConfirmDialog {

    /**
     * In this variant the resource ids are stored under titleRes, messageRes, posRes and negRes.
     */
    public static PermissionDialog getInstance(@StringRes int titleRes, @StringRes int messageRes,
                                               @StringRes int posRes, DialogInterface.OnClickListener posListener,
                                               @StringRes int negRes, DialogInterface.OnClickListener negListener) {
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putInt("messageRes", messageRes);
        args.putInt("posRes", posRes);
        args.putInt("negRes", negRes);

        PermissionDialog dialog = new PermissionDialog();
        dialog.setArguments(args);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }


    public static PermissionDialog getInstance(@StringRes int messageRes, @StringRes int posRes,
                                               DialogInterface.OnClickListener posListener,
                                               @StringRes int negRes, DialogInterface.OnClickListener negListener) {
        // Passes 0 as the title resource.
        return getInstance(0, messageRes, posRes, posListener, negRes, negListener);
    }

    /**
     * PermissionActivity uses this string variant; the texts are stored under title, message, pos
     * and neg.
     */
    public static PermissionDialog getInstance(String title, String message, String posRes, DialogInterface.OnClickListener posListener,
                                               String negRes, DialogInterface.OnClickListener negListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("pos", posRes);
        args.putString("neg", negRes);

        PermissionDialog dialog = new PermissionDialog();
        dialog.setArguments(args);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static PermissionDialog getInstance(String message, String posRes, DialogInterface.OnClickListener posListener,
                                        String negRes, DialogInterface.OnClickListener negListener) {
        // Passes a null title.
        return getInstance(null, message, posRes, posListener, negRes, negListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // Other hosts are left running; for PermissionActivity the finish call is ignored while
        // its requesting flag is set.
        if (activity instanceof PermissionActivity) {
            activity.finish();
        }
    }
}
