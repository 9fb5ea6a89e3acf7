/*
 * Title bar action whose view is a single-line, centred text label. Subclasses supply
 * performAction and may override the text size and colour.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import androidx.annotation.ColorInt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;

/**
 * Title bar action showing text
 */
public abstract class TextAction implements IAction {

    /**
     * Read only when a view is built, not tracked afterwards.
     */
    String text;

    public TextAction(String text) {
        super();
        this.text = text;
    }

    @Override
    public View getActionView(Context mContext) {
        TypeFaceTextView titleBtn = new TypeFaceTextView(mContext);
        titleBtn.setGravity(Gravity.CENTER);
        titleBtn.setText(text);
        titleBtn.setMaxLines(1);
        // The size is in sp. An override that returns zero or less falls back to 15.
        titleBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize() <= 0 ? 15 : getTextSize());
        int color = getTextColor();
        titleBtn.setTextColor(color);
        return titleBtn;
    }

    public int getTextSize() {
        return 15;
    }

    @ColorInt
    public int getTextColor() {
        // Opaque dark grey in ARGB form. Subclasses override this to change the label colour.
        return 0xff333333;
    }

    /**
     * Only views built by later getActionView calls show the new text. A label that already exists
     * keeps its old text.
     */
    public void replaceText(String newText) {
        this.text = newText;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        // The same 48 square slot as ImageAction, passed through TitleBarLayout.dip2px.
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }

}
