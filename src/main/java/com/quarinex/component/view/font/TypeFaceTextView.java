/*
 * AppCompatTextView under the app's own class name for use in layouts. Its three constructors only
 * pass their arguments on, so it behaves as the AppCompat widget does.
 */
package com.quarinex.component.view.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used across the app's layouts; it keeps the theme's typeface.
 */
public class TypeFaceTextView extends AppCompatTextView {

    public TypeFaceTextView(Context context) {
        super(context);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
