/*
 * Adds button styling setters on top of the inherited overlay. Each setter looks the button up by
 * R.id.button in the inflated layout and changes one property directly.
 */
package com.quarinex.freshlegend.view.empty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

/**
 * The loading / empty / error / hidden overlay (states 1-4, see the kidsoder EmptyViewLayout),
 * with setters to restyle its button.
 */
public class EmptyViewLayout extends com.quarinex.kidsoder.view.empty.EmptyViewLayout {

    public EmptyViewLayout(Context context) {
        super(context);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView getButton() {
        // Looked up on every call rather than cached; if the layout has no such id, this returns
        // null and the setter throws NullPointerException.
        return (TextView) findViewById(R.id.button);
    }

    public void setButtonBackground(Drawable background) {
        getButton().setBackground(background);
    }

    /**
     * The button sits in the layout's vertical LinearLayout.
     */
    public void setButtonLayoutParams(LinearLayout.LayoutParams params) {
        getButton().setLayoutParams(params);
    }

    public void setButtonTextColor(int color) {
        getButton().setTextColor(color);
    }

    public void setButtonTextSize(float size) {
        // TextView.setTextSize(float) takes scaled pixels, so a value of 14 means 14 sp.
        getButton().setTextSize(size);
    }
}
