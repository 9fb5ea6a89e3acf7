/*
 * Text view whose Checkable support only recolors its text: setChecked picks color resource
 * fl_color_44BF3B when checked and fl_color_333333 otherwise. No checked flag is kept, so
 * isChecked reports false whatever was set, and toggle changes nothing.
 */
package com.quarinex.kidsoder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;

public class ReasonCheckableTextView extends TypeFaceTextView implements Checkable {

    public ReasonCheckableTextView(Context context) {
        this(context, null);
    }

    public ReasonCheckableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReasonCheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            setTextColor(getResources().getColor(R.color.fl_color_44BF3B));
        } else {
            setTextColor(getResources().getColor(R.color.fl_color_333333));
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {

    }
}
