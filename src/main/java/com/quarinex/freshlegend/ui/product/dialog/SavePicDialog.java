/*
 * Bottom-anchored, full-width dialog with a save button and a cancel button for a bitmap handed in
 * through getInstance. Save writes the bitmap with BitmapUtil.saveBitmapToSD, reports the result
 * through an optional ICallBack, and then dismisses. Cancel only dismisses. After any click
 * mHideDialog is set, so onStart hides the dialog if it starts again. It reuses the
 * fragment_show_avatar layout, relabelling tv_camera as save and tv_photo as cancel.
 */
package com.quarinex.freshlegend.ui.product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.BitmapUtil;

public class SavePicDialog extends KidDialogFragment implements View.OnClickListener {
    private TextView mSave;
    private TextView mCancle;
    private ICallBack cb;
    /**
     * Kept in a field rather than in arguments, so it is set only when the dialog is built through
     * getInstance.
     */
    private Bitmap bitmap;
    /**
     * Set after any click; onStart reads it to hide the dialog instead of showing it again.
     */
    private boolean mHideDialog;

    public static SavePicDialog getInstance(Bitmap bitmap) {
        SavePicDialog pickerDialog = new SavePicDialog();
        pickerDialog.setBitmap(bitmap);
        return pickerDialog;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for example when the fragment is not shown as a dialog, hence the
        // check.
        if (mHideDialog && getDialog() != null) {
            getDialog().hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_avatar, null, false);
        // The minimum width equals the screen width, so the sheet spans the whole display.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tv_camera serves as save and tv_photo as cancel; onClick switches on these same ids.
        mSave = (TextView) view.findViewById(R.id.tv_camera);
        mCancle = (TextView) view.findViewById(R.id.tv_photo);

        mSave.setText("保存图片");
        mCancle.setText("取消");
        mSave.setOnClickListener(this);
        mCancle.setOnClickListener(this);

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Applies the bottom gravity to the window. Tapping outside the dialog cancels it.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                savePicure();
                break;
            case R.id.tv_photo:
                dismissAllowingStateLoss();
                break;
        }
        // Runs after either branch, and also for any id that matches no case.
        mHideDialog = true;
    }


    private void savePicure() {
        // The callback gets true or false to match the save result, and is skipped when none is
        // registered.
        if (BitmapUtil.saveBitmapToSD(getActivity(), bitmap, true)) {
            if (cb != null) {
                cb.callBack(true);
            }
        } else {
            if (cb != null) {
                cb.callBack(false);
            }
        }
        // Dismisses after either outcome. Allowing state loss lets this run even after the host's
        // state has been saved.
        this.dismissAllowingStateLoss();
    }

    /**
     * Returns this so it can be chained after getInstance.
     */
    public SavePicDialog setCallBack(ICallBack cb) {
        this.cb = cb;
        return this;
    }


    public interface ICallBack {
        /**
         * flag is true when the bitmap was saved and false when saving failed.
         */
        void callBack(Boolean flag);
    }
}
