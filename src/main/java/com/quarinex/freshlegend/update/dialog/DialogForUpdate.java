/*
 * Shows an update prompt with a message, an OK button and, unless the update is forced, a cancel
 * button. Tapping OK calls the positive listener and reveals a progress bar. Download progress
 * then reaches the dialog as DownloadEvent objects from the event bus, which it joins in onCreate
 * and leaves in onDestroy. Progress events move the bar and record the file path. Success, failure
 * or cancel hides the bar again. Cancel calls the negative listener and dismisses the dialog.
 */
package com.quarinex.freshlegend.update.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.update.model.DownloadInfo;
import com.quarinex.freshlegend.update.model.DownloadState;

import download.DownloadEvent;

public class DialogForUpdate extends KidDialogFragment implements View.OnClickListener {
    private ProgressBar progressBar;
    private View cancelBtn;
    private View okBtn;
    private TextView messageView;
    private String message;
    /**
     * When true, onViewCreated hides the cancel button, so OK is the only button left on the
     * dialog.
     */
    private boolean force = false;
    private DialogInterface.OnClickListener posListener;
    private DialogInterface.OnClickListener negListener;
    /**
     * Last file path reported by a progress or success event; failure and cancel events leave it
     * unchanged.
     */
    private String filePath;

    /**
     * Only message and force go into the arguments Bundle; the two listeners are plain fields and
     * are not part of it, so onCreate retains the instance to keep them when the host is recreated.
     */
    public static DialogForUpdate newInstance(String message, DialogInterface.OnClickListener posListener, boolean force, DialogInterface.OnClickListener negListener) {

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("force", force);
        DialogForUpdate fragment = new DialogForUpdate();
        fragment.setArguments(args);
        fragment.setPosListener(posListener);
        fragment.setNegListener(negListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        setRetainInstance(true);
        Bundle args = getArguments();
        message = args.getString("message");
        force = args.getBoolean("force");
        // Because the instance is retained, onCreate and onDestroy run once across host
        // recreation, so this registration is not repeated and is balanced by the unregister in
        // onDestroy.
        EventBusHelper.register(this);
    }

    /**
     * Events are delivered on the main thread, as the method name requests, so the progress bar
     * can be updated directly here; events without a DownloadInfo are ignored.
     */
    public void onEventMainThread(DownloadEvent event) {
        DownloadInfo downloadInfo = event.getDownloadInfo();
        if (downloadInfo == null) {
            return;
        }

        // Cases are the DownloadState codes; any other value falls to default and changes nothing.
        switch (downloadInfo.getState()) {
            case DownloadState.DOWN_UPDATE_PROGRESS:
                filePath = downloadInfo.getFilePath();
                progressBar.setProgress(downloadInfo.getProgress());
                break;
            case DownloadState.DOWN_SUCCESS:
                filePath = downloadInfo.getFilePath();
                // Reset to 0 before hiding, so a later OK tap reveals an empty bar rather than the
                // last value.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case DownloadState.DOWN_FAILED:
            case DownloadState.DOWN_CANCEL:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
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
        return inflater.inflate(R.layout.confirm_dialog_forupdate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        okBtn = view.findViewById(R.id.ok_btn);
        messageView = (TextView) view.findViewById(R.id.message);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        messageView.setText(message);
        // GONE rather than INVISIBLE, so the layout closes the gap the button leaves.
        cancelBtn.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok_btn) {
            if (posListener != null) {
                // The listener gets the dialog and a fixed 0 as the button argument; a null
                // listener is skipped and the bar is still shown.
                posListener.onClick(getDialog(), 0);
            }
            // The dialog stays open after OK so that later download events can fill this bar.
            progressBar.setVisibility(View.VISIBLE);
        } else if (i == R.id.cancel_btn) {
            if (negListener != null) {
                negListener.onClick(getDialog(), 0);
            }
            // The state-loss variant does not throw if the host has already saved its state.
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
