package com.quarinex.component.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text with an optional label picture (e.g. "global" / "self-run" tag of a product title) drawn
 * inline, before the text or after it, sized to its own bounds.
 */
public class QuariNexLabelView extends AppCompatTextView {

    public QuariNexLabelView(Context context) {
        super(context);
    }

    public QuariNexLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuariNexLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param labelAtEnd true puts the label after the text, false in front of it
     * @param labelRes   drawable of the label, 0 for the plain text
     */
    public void setResource(boolean labelAtEnd, String text, int labelRes) {
        Drawable label = labelRes == 0 ? null : ContextCompat.getDrawable(getContext(), labelRes);
        if (label == null) {
            setText(text);
            return;
        }
        label.setBounds(0, 0, label.getIntrinsicWidth(), label.getIntrinsicHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // a placeholder character carries the picture, a space keeps it off the text
        if (labelAtEnd) {
            builder.append(" \uFFFC");
            builder.setSpan(new ImageSpan(label, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.insert(0, "\uFFFC ");
            builder.setSpan(new ImageSpan(label, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
