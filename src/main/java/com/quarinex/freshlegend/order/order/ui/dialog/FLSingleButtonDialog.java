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

    private DialogInterface.OnClickListener listener;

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
        View view = inflater.inflate(R.layout.order_dialog_single_button, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
        TextView button = (TextView) view.findViewById(R.id.tv_button);
        button.setText(getArguments().getString("button"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
