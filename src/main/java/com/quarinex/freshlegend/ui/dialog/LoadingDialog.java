/*
 * Shows a cancelable dialog with one line of loading text. create stores the text in the arguments
 * and onCreate reads it back. onCreateView removes the title bar, inflates the layout and sets the
 * text.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;

public class LoadingDialog extends KidDialogFragment {

    private TypeFaceTextView messageView;
    private String loadingText;

    public static LoadingDialog create(String loading) {
        Bundle bundle = new Bundle();
        bundle.putString("loading", loading);
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingText = getArguments().getString("loading");
        // Lets the user cancel the dialog, for example with the back key.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, and the
        // dialog fragment sets that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View loadingView = inflater.inflate(R.layout.dialog_loading, container);
        // The height of 45 is in raw pixels, since LayoutParams takes pixel sizes, so it does not
        // scale with screen density.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 45));

        messageView = (TypeFaceTextView) loadingView.findViewById(R.id.tv_loading);
        messageView.setText(loadingText);

        return loadingView;
    }
}
