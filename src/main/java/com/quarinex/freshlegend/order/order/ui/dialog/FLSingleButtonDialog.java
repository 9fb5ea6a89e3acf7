/*
 * A one-button dialog fragment; subclasses can swap the layout and body through layout() and
 * bind(), while the button wiring stays here. newInstance puts the texts in the arguments and the
 * listener in a field. onCreateView inflates and binds the view, then labels the button and sends
 * taps to the listener, or dismisses when there is none.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;

/**
 * A message with one button; the button hands the dialog to its listener (which dismisses it).
 */
public class FLSingleButtonDialog extends KidDialogFragment {

    /**
     * Set only by newInstance or a subclass's factory, outside the arguments bundle; when null,
     * the button dismisses the dialog itself.
     */
    protected DialogInterface.OnClickListener listener;

    public static FLSingleButtonDialog newInstance(String message, String button, DialogInterface.OnClickListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("button", button);
        FLSingleButtonDialog dialog = new FLSingleButtonDialog();
        dialog.setArguments(bundle);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(layout(), container, false);
        // bind runs before the button is set up, so an override fills the body while the button
        // handling below still applies.
        bind(view);
        TextView button = (TextView) view.findViewById(R.id.tv_button);
        button.setText(getArguments().getString("button"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the dialog and BUTTON_POSITIVE and must dismiss it;
                    // nothing here closes the dialog on this path.
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    // Allows state loss, so a tap that arrives after the host has saved its state
                    // does not throw.
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    /** The dialog's layout: bind fills it, its tv_button is the button. */
    protected int layout() {
        return R.layout.order_dialog_single_button;
    }

    /**
     * A subclass that overrides this without calling super never reads the message argument.
     */
    protected void bind(View view) {
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
    }
}
