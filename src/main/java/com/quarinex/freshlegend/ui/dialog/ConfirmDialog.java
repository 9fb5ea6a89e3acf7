/*
 * Builds a two-button confirmation dialog whose title, message and button labels come either from
 * plain strings or from string resource ids. Each static create overload ends in one of two
 * builders, which put the values into the arguments bundle and attach the click listeners to the
 * new instance. onCreate then reads the bundle and turns resource ids into text. onViewCreated
 * pushes that text into the inflated views and hides the empty parts, and onClick calls the
 * matching listener before dismissing. The listeners are kept only in fields, not in the
 * arguments.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

public class ConfirmDialog extends KidDialogFragment implements View.OnClickListener {

    /**
     * Called from onClick with the shown dialog and a which value of 0. Either listener may be
     * null, in which case a click only dismisses the dialog.
     */
    private DialogInterface.OnClickListener posListener;
    private DialogInterface.OnClickListener negListener;

    /**
     * Resource ids read in onCreate. An id of 0 means there is no text for that part, and it maps
     * to null.
     */
    private int titleResId;
    private int messageResId;
    private int posResId;
    private int negResId;

    /**
     * Final texts bound in onViewCreated, taken either from the string arguments or from the
     * resolved resource ids.
     */
    private String title;
    private String message;
    private String posText;
    private String negText;

    private TextView cancelButton;
    private TextView okButton;
    private TextView titleView;
    private EditText messageView;
    private View divider;

    public static ConfirmDialog create(int messageResId, int posResId, DialogInterface.OnClickListener posListener) {
        return create(messageResId, posResId, posListener, 0, null);
    }

    /**
     * Leaves out the title by passing resource id 0, which onCreate turns into a null title.
     */
    public static ConfirmDialog create(int messageResId, int posResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        return create(0,messageResId, posResId, posListener, negetiveResId, negListener);
    }

    /**
     * Resource-id builder. The ids go into the bundle under the Res keys and no string keys are
     * written, so onCreate takes the resource branch. Passing 0 for negetiveResId hides the cancel
     * button.
     */
    public static ConfirmDialog create(int titleResId, int messageResId, int posResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleRes", titleResId);
        bundle.putInt("messageRes", messageResId);
        bundle.putInt("posRes", posResId);
        bundle.putInt("negRes", negetiveResId);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static ConfirmDialog create(int titleResId, int messageResId,int posResId, DialogInterface.OnClickListener posListener) {
        return create(titleResId,messageResId, posResId,posListener, 0, null);
    }

    /**
     * No positive label is given: posResId is 0, so the OK button has null text. It still stays
     * visible and still fires posListener.
     */
    public static ConfirmDialog create(int messageResId, DialogInterface.OnClickListener posListener, int negetiveResId, DialogInterface.OnClickListener negListener) {
        return create(0,messageResId, 0, posListener, negetiveResId, negListener);
    }

    /**
     * Sets only a positive label. Title, message and negative ids are all 0 and resolve to null.
     */
    public static ConfirmDialog create(int posResId, DialogInterface.OnClickListener posListener) {
        return create(0,0, posResId, posListener);
    }

    public static ConfirmDialog create(String title,String message, DialogInterface.OnClickListener posListener) {
        return create(title,message, null, posListener, null, null);
    }
    public static ConfirmDialog create(String message, DialogInterface.OnClickListener posListener) {
        return create(null,message,null,posListener);
    }
    public static ConfirmDialog create(String title,String message, String posText, DialogInterface.OnClickListener posListener) {
        return create(title,message, posText, posListener, null, null);
    }

    /**
     * String builder that stores the texts as given. A null negetiveText hides the cancel button.
     * If all four strings are empty, onCreate falls back to the resource keys. Those keys are
     * absent here and read as 0, so every text ends up null.
     */
    public static ConfirmDialog create(String title,String message, String posText, DialogInterface.OnClickListener posListener, String negetiveText, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("pos", posText);
        bundle.putString("neg", negetiveText);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static ConfirmDialog create(String message, String posText, DialogInterface.OnClickListener posListener, String negetiveText, DialogInterface.OnClickListener negListener) {
        return create(null,message,posText,posListener,negetiveText,negListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless DialogNoFrame style, set in onCreate so that it applies when the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);

        Bundle bundle = getArguments();
        title = bundle.getString("title");
        message = bundle.getString("message");
        posText = bundle.getString("pos");
        negText = bundle.getString("neg");

        // Resource ids are used only when no string argument has content. For example,
        // create("Delete?", l) has a message, so it skips this branch. create(R.string.x, l)
        // stores no strings, so it takes this branch.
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
        View view = inflater.inflate(R.layout.fl_confirm_dialog, container, false);
        // The minimum width is four fifths of the screen width, computed in integer math: 1080 px
        // gives 1080 * 4 / 5 = 864.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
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

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);
        okButton.setText(posText);
        cancelButton.setText(negText);
        // An empty title hides both the title view and the divider under it. An empty negative
        // text hides the cancel button. The OK button always stays visible.
        titleView.setVisibility(TextUtils.isEmpty(title)? View.GONE:View.VISIBLE);
        divider.setVisibility(TextUtils.isEmpty(title)? View.GONE:View.VISIBLE);
        cancelButton.setVisibility(TextUtils.isEmpty(negText)? View.GONE:View.VISIBLE);

        // Hook called after all default texts and visibilities are set, so an override sees the
        // final state and can change it. The base version does nothing.
        onBindViews(negText, okButton, titleView, messageView,cancelButton);
    }

    protected void onBindViews(String negText, TextView okButton, TextView titleView, TextView messageView, TextView cancelButton) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismissal, so it still receives the live dialog.
        // dismissAllowingStateLoss lets a click close the dialog even after the host has saved its
        // state.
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
