package com.quarinex.kidsoder.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order module's pull-to-refresh layout: the app's RefreshLayout (same listener type).
 */
public class RefreshLayout extends com.quarinex.freshlegend.view.refresh.RefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
