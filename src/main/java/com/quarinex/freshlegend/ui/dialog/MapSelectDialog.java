/*
 * Shows a full-width dialog pinned to the bottom of the screen with two choices, each reported to
 * an OnMapSelectListener. create attaches the listener to a new instance. onCreateView and
 * onViewCreated inflate the layout and wire both buttons to onClick. onCreateDialog sets bottom
 * gravity and lets a tap outside cancel the dialog. The listener is kept only in a field, not in
 * the arguments.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

/**
 * 选择地图Dailog
 */

public class MapSelectDialog extends com.quarinex.component.dialog.KidDialogFragment implements View.OnClickListener {
    private OnMapSelectListener listener;

    private TextView baiduButton, gaodeButton;

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in onViewCreated. The dialog
        // does not dismiss itself here, so the listener has to close it if needed.
        if (v == baiduButton) {
            if (listener != null) {
                listener.onBaiduSelected();
            }
        } else if (v == gaodeButton) {
            if (listener != null) {
                listener.onGaodeSelected();
            }
        }
    }

    public interface OnMapSelectListener {
        void onGaodeSelected();

        void onBaiduSelected();
    }

    public static MapSelectDialog create(OnMapSelectListener listener) {
        MapSelectDialog dialog = new MapSelectDialog();
        dialog.setSelectedListener(listener);
        return dialog;
    }

    public void setSelectedListener(OnMapSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied. The minimum
        // width equal to the full screen width makes the view span the window.
        View view = inflater.inflate(R.layout.map_select, null, false);
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baiduButton = (TextView) view.findViewById(R.id.baidu);
        gaodeButton = (TextView) view.findViewById(R.id.gaode);
        baiduButton.setOnClickListener(this);
        gaodeButton.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The attributes are changed after super.onCreateDialog builds the dialog, and
        // onWindowAttributesChanged applies the bottom gravity to the window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
