/*
 * Each factory method fills an argument bundle and passes it, with the two click listeners, to
 * build. build creates the dialog and sets the bundle and listeners on it, and the parent dialog
 * reads the bundle when it binds its views. The int overloads set only the keys messageRes, posRes
 * and negRes, and the String overloads set only message, pos and neg. Every other factory name
 * forwards to one of the two five-argument newInstance methods. Restyling goes through
 * customizeViews, which is reached from the parent's onBindViews.
 */
package com.quarinex.component.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirm dialog of the component screens: the FL confirm dialog (same layout, same argument
 * keys) with the component factory names. A 0 id or null text leaves that part out; the
 * negative button shows only when it has text. Subclasses restyle through customizeViews.
 */
public class ConfirmDialog extends com.quarinex.freshlegend.ui.dialog.ConfirmDialog {

    public static ConfirmDialog newInstance(int messageResId, int posResId, DialogInterface.OnClickListener posListener) {
        // Passing 0 and null leaves the dialog with no negative button.
        return newInstance(messageResId, posResId, posListener, 0, null);
    }

    public static ConfirmDialog newInstance(int messageResId, int posResId, DialogInterface.OnClickListener posListener,
                                            int negResId, DialogInterface.OnClickListener negListener) {
        Bundle args = new Bundle();
        args.putInt("messageRes", messageResId);
        args.putInt("posRes", posResId);
        args.putInt("negRes", negResId);
        // The bundle carries only ids and texts; the listeners are set on the instance itself.
        return build(args, posListener, negListener);
    }

    public static ConfirmDialog newInstance(String message, String posText, DialogInterface.OnClickListener posListener) {
        // The null arguments resolve to the String five-argument overload, because message is a
        // String.
        return newInstance(message, posText, posListener, null, null);
    }

    public static ConfirmDialog newInstance(String message, String posText, DialogInterface.OnClickListener posListener,
                                            String negText, DialogInterface.OnClickListener negListener) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("pos", posText);
        args.putString("neg", negText);
        return build(args, posListener, negListener);
    }

    public static ConfirmDialog getInstance(String message, String posText, DialogInterface.OnClickListener posListener,
                                            String negText, DialogInterface.OnClickListener negListener) {
        return newInstance(message, posText, posListener, negText, negListener);
    }

    public static ConfirmDialog newInstanceWithNegative(int messageResId, int posResId, DialogInterface.OnClickListener posListener,
                                                        int negResId, DialogInterface.OnClickListener negListener) {
        // This alias and the ones around it pass their arguments unchanged to the five-argument
        // int newInstance.
        return newInstance(messageResId, posResId, posListener, negResId, negListener);
    }

    public static ConfirmDialog createConfirm(int messageResId, int posResId, DialogInterface.OnClickListener posListener,
                                              int negResId, DialogInterface.OnClickListener negListener) {
        return newInstance(messageResId, posResId, posListener, negResId, negListener);
    }

    public static ConfirmDialog newInstanceFromRes(int messageResId, int posResId, DialogInterface.OnClickListener posListener,
                                                   int negResId, DialogInterface.OnClickListener negListener) {
        return newInstance(messageResId, posResId, posListener, negResId, negListener);
    }

    public static ConfirmDialog newResInstance(int messageResId, int posResId, DialogInterface.OnClickListener posListener,
                                               int negResId, DialogInterface.OnClickListener negListener) {
        return newInstance(messageResId, posResId, posListener, negResId, negListener);
    }

    private static ConfirmDialog build(Bundle args, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    @Override
    protected void onBindViews(String negText, TextView okButton, TextView titleView, TextView messageView, TextView cancelButton) {
        // Puts the parent's arguments into the order customizeViews takes. The message is read
        // back from the message view, so it is the text already bound there; negText is not passed
        // on.
        customizeViews(messageView.getText().toString(), titleView, messageView, okButton, cancelButton);
    }

    /**
     * Empty by default, so the parent's styling stays as it is.
     */
    protected void customizeViews(String message, TextView tvTitle, TextView tvMessage, TextView tvPos, TextView tvNeg) {
    }
}
