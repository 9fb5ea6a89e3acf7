/*
 * Builds confirm dialogs for the login screens. The static factories put the title, message and
 * button text resource ids into the fragment arguments and attach the click listeners, and
 * customizeViews restyles only the negative button.
 */
package com.quarinex.applogin.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.quarinex.applogin.R;
import com.quarinex.component.dialog.ConfirmDialog;

public class LoginConfirmDialog extends ConfirmDialog {

    public static ConfirmDialog createMessageDialog(int messageResId,
                                                  int posResId, final DialogInterface.OnClickListener posListener,
                                                  int negResId, final DialogInterface.OnClickListener negListener) {
        // Passes 0 as the title resource to make a message-only dialog.
        return createDialog(0, messageResId, posResId, posListener, negResId, negListener);
    }

    public static ConfirmDialog createDialog(int titleResId, int messageResId,
                                           int posResId, final DialogInterface.OnClickListener posListener,
                                           int negResId, final DialogInterface.OnClickListener negListener) {
        // Resource ids go into the arguments Bundle, which the fragment keeps across recreation;
        // the listeners are set on the instance through setters instead.
        Bundle args = new Bundle();
        args.putInt("titleRes", titleResId);
        args.putInt("messageRes", messageResId);
        args.putInt("posRes", posResId);
        args.putInt("negRes", negResId);

        ConfirmDialog dialog = new LoginConfirmDialog();
        dialog.setArguments(args);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    @Override
    protected void customizeViews(String message, TextView tvTitle, TextView tvMessage, TextView tvPos, TextView tvNeg) {
        // Skipped when there is no negative view or no activity, because the color lookup needs an
        // activity.
        if (tvNeg != null && getActivity() != null) {
            tvNeg.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color._444444));
            tvNeg.setBackgroundResource(R.drawable.button_solid_lightgray_selector);
        }
    }
}
