/*
 * A DialogFragment whose whole content is a bare ProgressBar on an untitled window made
 * transparent in onStart; callers register one listener with setOnDismissListener, and onDismiss
 * forwards to it after the fragment's own dismissal handling has run.
 */
package com.quarinex.component.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Small spinner shown while something loads. Back cancels it; the dismiss listener hears every
 * way it goes away.
 */
public class LoadingDialogSmall extends KidDialogFragment {

    /**
     * Held only in this fragment instance; a later setOnDismissListener replaces it, and null
     * means nothing is forwarded.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart, once the dialog window exists, so only the spinner shows, with no
            // dialog frame behind it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
