/*
 * Title-bar action shown as a single line of centred text. Subclasses supply the click handling
 * and may override getTextColor and getTextSize to restyle the view that createView builds.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;

public abstract class TextActionItem implements TitleAction {

    String text;

    public TextActionItem(String text) {
        this.text = text;
    }

    @Override
    public View createView(Context context) {
        TypeFaceTextView textView = new TypeFaceTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setMaxLines(1);
        // A size of zero or below falls back to 15 sp, so an override that returns 0 still yields
        // 15.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize() <= 0 ? 15 : getTextSize());
        textView.setTextColor(getTextColor());
        return textView;
    }

    /**
     * Only updates the field, so a view already returned by createView keeps its old text.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        int minSize = TitleBarLayout.dpToPx(48);
        return new LinearLayout.LayoutParams(minSize, minSize);
    }

    public int getTextColor() {
        // A fully opaque ARGB colour.
        return 0xff333333;
    }

    public int getTextSize() {
        return 15;
    }
}
