package com.quarinex.freshlegend.ui.address.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that sees the Back key before the soft keyboard does: Back while typing closes the screen
 * it is on (the label screen lives only as long as its keyboard).
 */
public class EditTextPreime extends AppCompatEditText {

    public EditTextPreime(Context context) {
        super(context);
    }

    public EditTextPreime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
