/*
 * Title-bar action drawn as one centered line of text in a 48-by-48 square. Subclasses supply
 * performAction and may override getTextSize and getTextColor to restyle the text.
 */
package com.quarinex.kidsoder.view.title;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.ColorInt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;

public abstract class TextAction implements IAction {

    String text;

    public TextAction(String text) {
        this.text = text;
    }

    @Override
    public View getActionView(Context mContext) {
        TypeFaceTextView textView = new TypeFaceTextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setMaxLines(1);
        // Sizes are in sp; an override that returns zero or less falls back to
        // TitleBarLayout.DEFAULT_ACTION_TEXT_SIZE.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize() <= 0 ? TitleBarLayout.DEFAULT_ACTION_TEXT_SIZE : getTextSize());
        int color = getTextColor();
        textView.setTextColor(color);
        return textView;
    }

    public int getTextSize() {
        return TitleBarLayout.DEFAULT_ACTION_TEXT_SIZE;
    }

    @ColorInt
    public int getTextColor() {
        // The default color is #333333 gray, parsed again on each call.
        return Color.parseColor("#333333");
    }

    /**
     * Affects only text views built by later getActionView calls.
     */
    public void replaceText(String text) {
        this.text = text;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }
}
