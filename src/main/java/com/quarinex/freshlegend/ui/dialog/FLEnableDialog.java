/*
 * Builds a two-button prompt whose title, message and button labels come from strings or from
 * string resource ids, with optional text colours for the two buttons. The create overloads end
 * either in the resource-id builder or in the string builder with colours. onCreate reads the
 * arguments and resolves the ids, and onViewCreated applies colours, text and visibility. onStart
 * sizes the window to 70% of the display width, and onClick runs the matching listener and then
 * dismisses. The listeners are kept only in fields and are cleared in onDismiss, so a reused
 * instance needs them set again.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

public class FLEnableDialog extends KidDialogFragment implements View.OnClickListener {

    private DialogInterface.OnClickListener posListener;
    private DialogInterface.OnClickListener negListener;

    private int titleResId;
    private int messageResId;
    private int posResId;
    private int negResId;

    private String title;
    private String message;
    private String posText;
    private String negText;

    /**
     * Button text colours as colour ints, where -1 means keep the layout's colour. Because -1
     * equals 0xFFFFFFFF, opaque white is treated as unset.
     */
    private int posTextColor, negTextColor;

    private TextView cancelButton;
    private TextView okButton;
    private TextView titleView;
    private EditText messageView;
    private View divider;
    /**
     * Line shown together with the cancel button and hidden together with it.
     */
    private View bottomDivider;

    public static FLEnableDialog create(int messageResId, int posResId, DialogInterface.OnClickListener posListener) {
        return create(messageResId, posResId, posListener, 0, null);
    }

    public static FLEnableDialog create(int messageResId, int posResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        return create(0,messageResId, posResId, posListener, negetiveResId, negListener);
    }

    /**
     * Resource-id builder. It writes no colour keys, so onCreate reads both colours as -1 and the
     * layout colours stay.
     */
    public static FLEnableDialog create(int titleResId, int messageResId, int posResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleRes", titleResId);
        bundle.putInt("messageRes", messageResId);
        bundle.putInt("posRes", posResId);
        bundle.putInt("negRes", negetiveResId);

        FLEnableDialog dialog = new FLEnableDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static FLEnableDialog create(int titleResId, int messageResId,int posResId, DialogInterface.OnClickListener posListener) {
        return create(titleResId,messageResId, posResId,posListener, 0, null);
    }

    /**
     * Passes 0 as the message id and posResId as the positive label, so only the button texts are
     * set. Title and message resolve to null.
     */
    public static FLEnableDialog create(int posResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        return create(0, posResId, posListener, negetiveResId, negListener);
    }

    public static FLEnableDialog create(int posResId, DialogInterface.OnClickListener posListener) {
        return create(0,0, posResId, posListener);
    }

    public static FLEnableDialog create(String title,String message, DialogInterface.OnClickListener posListener) {
        return create(title,message, null, posListener);
    }
    public static FLEnableDialog create(String message, DialogInterface.OnClickListener posListener) {
        return create(null,message,null,posListener);
    }
    public static FLEnableDialog create(String title,String message, String posText, DialogInterface.OnClickListener posListener) {
        return create(title,message, posText, posListener, null, null);
    }

    /**
     * String form without colours. It forwards -1 for both colours, so neither button is
     * recoloured.
     */
    public static FLEnableDialog create(String title,String message, String posText, DialogInterface.OnClickListener posListener,
                                        String negetiveText, DialogInterface.OnClickListener negListener) {
        return create(title, message, posText, -1, posListener, negetiveText, -1, negListener);
    }

    /**
     * Full string builder, where any string may be null. If all four strings are empty, onCreate
     * looks for the resource keys. Those keys are absent here and read as 0, so all texts become
     * null.
     */
    public static FLEnableDialog create(String title,String message, String posText, int posTextColor, DialogInterface.OnClickListener posListener,
                                        String negetiveText, int negTextColor, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("pos", posText);
        bundle.putString("neg", negetiveText);
        bundle.putInt("posTextColor", posTextColor);
        bundle.putInt("negTextColor", negTextColor);

        FLEnableDialog dialog = new FLEnableDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static FLEnableDialog create(String message, String posText, DialogInterface.OnClickListener posListener, String negetiveText, DialogInterface.OnClickListener negListener) {
        return create(null,message,posText,posListener,negetiveText,negListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);

        Bundle bundle = getArguments();
        title = bundle.getString("title");
        message = bundle.getString("message");
        posText = bundle.getString("pos");
        negText = bundle.getString("neg");
        // The default of -1 covers bundles from the resource-id builder, which have no colour
        // keys.
        posTextColor = bundle.getInt("posTextColor", -1);
        negTextColor = bundle.getInt("negTextColor", -1);

        // Resource ids are used only when every string argument is empty. A bundle with any string
        // text never reads the Res keys.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && TextUtils.isEmpty(posText) && TextUtils.isEmpty(negText)){
            titleResId = bundle.getInt("titleRes");
            messageResId = bundle.getInt("messageRes");
            posResId = bundle.getInt("posRes");
            negResId = bundle.getInt("negRes");

            title = titleResId == 0 ? null : getString(titleResId);
            message = messageResId == 0 ? null:getString(messageResId);
            posText = posResId == 0 ? null:getString(posResId);
            negText = negResId == 0 ? null:getString(negResId);
        }

    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        this.posListener = posListener;
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        this.negListener = negListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_pay_dialog, container, false);
        // The minimum content width is three fifths of the screen in integer math: 1080 px gives
        // 648. onStart later sets the window itself wider than this.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 3 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = (TextView) view.findViewById(R.id.cacel_btn);
        okButton = (TextView) view.findViewById(R.id.ok_btn);
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (EditText) view.findViewById(R.id.message);
        divider = view.findViewById(R.id.line);
        bottomDivider = view.findViewById(R.id.bottom_line);

        // A colour is applied only when it is not -1, so the layout's colour is kept otherwise.
        if(posTextColor != -1){
            okButton.setTextColor(posTextColor);
        }

        if(negTextColor != -1){
            cancelButton.setTextColor(negTextColor);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);
        okButton.setText(posText);
        cancelButton.setText(negText);
        // An empty title hides the title and the top divider. An empty negative text hides both
        // the cancel button and the bottom line. The OK button is left as it is.
        titleView.setVisibility(TextUtils.isEmpty(title)? View.GONE:View.VISIBLE);
        divider.setVisibility(TextUtils.isEmpty(title)? View.GONE:View.VISIBLE);
        cancelButton.setVisibility(TextUtils.isEmpty(negText)? View.GONE:View.VISIBLE);
        bottomDivider.setVisibility(TextUtils.isEmpty(negText)? View.GONE:View.VISIBLE);

        // Hook for subclasses, called after the default binding. The base version does nothing.
        onBindViews(negText, okButton, titleView, messageView,cancelButton);
    }

    protected void onBindViews(String negText, TextView okButton, TextView titleView, TextView messageView, TextView cancelButton) {
    }

    /**
     * The window is sized here because the dialog window exists by onStart. Its width is 70% of
     * the display width, so 1080 px gives (int) 756.0 = 756, and its height wraps the content.
     * With no dialog or no window, nothing is resized.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window window = dialog.getWindow();
            window.setLayout((int) (dm.widthPixels * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
    /**
     * Clears both listeners after dismissal, so the fragment no longer holds them. onClick calls
     * the listener before dismissing, so the listener is still set while the click runs.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.negListener = null;
        this.posListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons follow the same flow: the listener is called with a which value of 0, then
        // dismissAllowingStateLoss closes the dialog, even after the host has saved its state.
        if (id == R.id.ok_btn) {
            if (posListener != null) {
                posListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();

        } else if (id == R.id.cacel_btn) {
            if (negListener != null) {
                negListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();

        }
    }
}
