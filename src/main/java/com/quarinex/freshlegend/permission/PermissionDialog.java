/*
 * Builds PermissionDialog instances from either resource ids or plain strings and ties them to
 * PermissionActivity's lifecycle through onDismiss. Each full factory puts the title, message and
 * button labels into the argument Bundle, under keys ending in Res for resource ids or under plain
 * keys for strings. It also attaches both button listeners, and the shorter overloads pass 0 or
 * null as the title. Because dismissal finishes a hosting PermissionActivity, a button handler
 * only needs to post its result.
 */
package com.quarinex.freshlegend.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quarinex.freshlegend.ui.dialog.ConfirmDialog;

/**
 * Confirm dialog whose dismissal, for any reason, finishes a hosting PermissionActivity (after the
 * result of a request that its allow button started). Button handlers there therefore need not call
 * finish.
 */
public class PermissionDialog extends ConfirmDialog {
    public static PermissionDialog newInstance(int title, int msg, int pos, DialogInterface.OnClickListener posListener, int neg, DialogInterface.OnClickListener negListener) {
        Bundle param = new Bundle();
        param.putInt("titleRes", title);
        param.putInt("messageRes", msg);
        param.putInt("posRes", pos);
        param.putInt("negRes", neg);
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setArguments(param);
        permissionDialog.setPosListener(posListener);
        permissionDialog.setNegListener(negListener);
        return permissionDialog;
    }

    /**
     * The title slot receives 0 in place of a resource id.
     */
    public static PermissionDialog newInstance(int msg, int pos, DialogInterface.OnClickListener posListener, int neg, DialogInterface.OnClickListener negListener) {
        return newInstance(0, msg, pos, posListener, neg, negListener);
    }

    public static PermissionDialog newInstance(String title, String msg, String pos, DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        Bundle param = new Bundle();
        param.putString("title", title);
        param.putString("message", msg);
        param.putString("pos", pos);
        param.putString("neg", neg);
        PermissionDialog permissionDialog = new PermissionDialog();
        permissionDialog.setArguments(param);
        permissionDialog.setPosListener(posListener);
        permissionDialog.setNegListener(negListener);

        return permissionDialog;

    }

    /**
     * Passes a null title, for message-only dialogs such as the rationale prompt in
     * PermissionActivity.
     */
    public static PermissionDialog newInstance(String msg, String pos, DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        return newInstance(null, msg, pos, posListener, neg, negListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, and hosts other than PermissionActivity are left open.
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity instanceof PermissionActivity) {
            activity.finish();
        }
    }
}
